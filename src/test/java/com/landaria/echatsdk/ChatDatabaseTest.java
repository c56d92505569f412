package com.landaria.echatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.landaria.echatsdk.datalib.EChatDatabase;
import com.landaria.echatsdk.datalib.LogDataBase;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.datalib.entity.LogModel;
import com.landaria.echatsdk.sdk.pro.ChatDao;
import com.landaria.echatsdk.sdk.pro.ChatLocalDataSource;
import com.landaria.echatsdk.sdk.pro.ChatMessageRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.FileDao;
import com.landaria.echatsdk.sdk.pro.LocalFileDataSource;
import com.landaria.echatsdk.sdk.pro.LogDao;
import com.landaria.echatsdk.sdk.pro.MessageDao;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's two databases: chat messages (Room-generated) and the crash log (hand-written impl). */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Room refuses queries on the main thread, as the SDK's callers run them on its IO pool. */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void visitorMessageIsStoredAndReadBackByBridgeId() throws Exception {
        MessageDao messages = EChatDatabase.getInstance(context).chatMessageDao();
        ChatMessage message = new ChatMessage();
        message.setVisitorId("v1");
        message.setCompanyId(7);
        message.setEt("105");
        message.setBridgeMsgId("b-1");
        ChatMessage listed = new ChatMessage();
        listed.setVisitorId("v1");
        listed.setCompanyId(7);
        listed.setBridgeMsgId("b-list");
        onWorker(() -> {
            messages.replaceMessage(message);
            messages.insertMessageList(java.util.Collections.singletonList(listed));
            return null;
        });

        ChatMessage stored = onWorker(() -> messages.findByBridgeMsgId("v1", 7L, "b-1"));
        assertNotNull(stored);
        assertEquals("105", stored.getEt());
        assertNull(onWorker(() -> messages.findByBridgeMsgId("v2", 7L, "b-1")));
        assertNotNull(onWorker(() -> messages.findByBridgeMsgId("v1", 7L, "b-list")));
    }

    /** Paging back from a message: the page holds the ones before it, newest first. */
    @Test
    public void olderPageHoldsTheMessagesBeforeTheGivenOne() throws Exception {
        MessageDao messages = EChatDatabase.getInstance(context).chatMessageDao();
        for (int mid = 1; mid <= 5; mid++) {
            ChatMessage message = new ChatMessage();
            message.setVisitorId("v1");
            message.setCompanyId(7);
            message.setMid(mid);
            message.setShow(1);
            message.setBridgeMsgId("b-" + mid);
            onWorker(() -> {
                messages.replaceMessage(message);
                return null;
            });
        }
        ChatMessageRepositoryImpl repository = new ChatMessageRepositoryImpl(messages);
        java.util.List<ChatMessage> page = onWorker(() -> repository.queryMessages(4, "v1", 7L, 2));
        assertEquals(2, page.size());
        assertEquals(3, (int) page.get(0).getMid());
        assertEquals(2, (int) page.get(1).getMid());
    }

    @Test
    public void crashLogIsCountedAndFoundByUploadState() throws Exception {
        LogDao logs = LogDataBase.getInstance(context).getLogDao();
        onWorker(() -> logs.insert(new LogModel("crash.txt", "log.txt", "boom", true, false, "1", "1", "1", 1L)));

        assertEquals(1, (int) onWorker(logs::getCount));
        assertEquals(1, onWorker(() -> logs.findByUploadStatus(false)).size());
        assertEquals(0, onWorker(() -> logs.findByUploadStatus(true)).size());
    }

    @Test
    public void updatedChatsAreKeptAndDeletedChatsAreGone() throws Exception {
        ChatDao chats = EChatDatabase.getInstance(context).chatDao();
        ChatLocalDataSource store = new ChatLocalDataSource(chats);
        Chat chat = new Chat();
        chat.setVisitorId("v1");
        chat.setCompanyId(7L);
        chat.setLastMessage("hello");
        int id = (int) (long) onWorker(() -> chats.insertOrReplaceChat(chat));
        chat.setEchatId(id);

        chat.setLastMessage("bye");
        onWorker(() -> {
            store.updateChats(java.util.Collections.singletonList(chat));
            return null;
        });
        assertEquals("bye", onWorker(() -> chats.findById(id)).getLastMessage());

        onWorker(() -> {
            store.deleteChats(java.util.Collections.singletonList(chat));
            return null;
        });
        assertNull(onWorker(() -> chats.findById(id)));
    }

    /** Clearing a file type's local copies keeps its records but drops their paths; delete drops the records. */
    @Test
    public void updateStatusClearsPathsAndDeleteDropsRecords() throws Exception {
        FileDao files = EChatDatabase.getInstance(context).fileDataDao();
        LocalFileDataSource store = new LocalFileDataSource(files);
        FileData image = new FileData();
        image.setIdentityKey("img-1");
        image.setUrl("http://example.com/a.png");
        image.setFilePath("/data/a.png");
        image.setType(1);
        onWorker(() -> {
            files.insertFile(image);
            return null;
        });

        onWorker(() -> {
            store.updateStatus(1);
            return null;
        });
        FileData kept = onWorker(() -> files.load("img-1"));
        assertNotNull(kept);
        assertEquals("http://example.com/a.png", kept.getUrl());
        assertNull(kept.getFilePath());

        onWorker(() -> {
            store.delete(1);
            return null;
        });
        assertNull(onWorker(() -> files.load("img-1")));
    }

    /** Every chat is listed, ended ones too; a message list passed to deleteMessages is gone. */
    @Test
    public void allChatsIncludeEndedOnesAndDeletedMessagesAreGone() throws Exception {
        ChatDao chats = EChatDatabase.getInstance(context).chatDao();
        Chat ended = new Chat();
        ended.setVisitorId("v1");
        ended.setCompanyId(8L);
        int id = (int) (long) onWorker(() -> chats.insertOrReplaceChat(ended));
        assertEquals(1, onWorker(() -> new ChatLocalDataSource(chats).getAllChats()).stream()
                .filter(chat -> chat.getEchatId() == id).count());

        MessageDao messages = EChatDatabase.getInstance(context).chatMessageDao();
        ChatMessage message = new ChatMessage();
        message.setVisitorId("v1");
        message.setCompanyId(8);
        message.setBridgeMsgId("b-gone");
        onWorker(() -> {
            messages.replaceMessage(message);
            return null;
        });
        ChatMessage stored = onWorker(() -> messages.findByBridgeMsgId("v1", 8L, "b-gone"));
        onWorker(() -> {
            new ChatMessageRepositoryImpl(messages).deleteMessages(java.util.Collections.singletonList(stored));
            return null;
        });
        assertNull(onWorker(() -> messages.findByBridgeMsgId("v1", 8L, "b-gone")));
    }
}
