/*
 * Serves chat reads and writes through a ChatDao, one DAO call per method. Most methods run on the
 * caller's thread and return the DAO's result directly. removeChat, deleteByVisitor, updateHide,
 * clearAll, countAsync and insertAllWithCallback instead hand a BackgroundTask to the inherited
 * execute and return at once, reaching the DAO through the static getChatDao. Only countAsync and
 * insertAllWithCallback pass their task's result back, through a TaskCallback; the other four
 * discard it.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

public class ChatLocalDataSource
        extends BackgroundTaskExecutor
        implements ChatDao2 {

    public static volatile ChatLocalDataSource instance;
    public final ChatDao chatDao;

    public ChatLocalDataSource(@NonNull ChatDao chatDao) {
        this.chatDao = ObjectUtils.requireNonNull(chatDao);
    }

    /**
     * Double-checked lock on the class; the DAO passed on the first call is kept, and any later
     * argument is ignored.
     */
    public static ChatLocalDataSource getInstance(@NonNull final ChatDao chatDao) {
        if (instance == null) {
            synchronized (ChatLocalDataSource.class) {
                if (instance == null) {
                    instance = new ChatLocalDataSource(chatDao);
                }
            }
        }
        return instance;
    }

    @Override
    public List<Chat> getAllChats() {
        return chatDao.findAllChats();
    }

    @Override
    public List<Chat> getChatsByVisitor(@Nullable final String visitorId) {
        return chatDao.findActiveChatsByVisitor(visitorId);
    }

    /**
     * Runs the same query as getAllChats, findAllChats, with no further filtering here.
     */
    @Override
    public List<Chat> getPendingChats() {
        return chatDao.findAllChats();
    }

    @Override
    public List<Chat> getChatsByCompany(@Nullable final String visitorId, final long after) {
        return chatDao.findChatsByCompany(visitorId, after);
    }

    /**
     * Reads findChatsByVisitor, not findActiveChatsByVisitor as getChatsByVisitor does.
     */
    @Override
    public List<Chat> getUnsentChats(@Nullable final String visitorId) {
        return chatDao.findChatsByVisitor(visitorId);
    }

    @Override
    public void insertChat(@NonNull Chat value) {
        chatDao.insertOrReplaceChat(value);
    }

    @Override
    public int deleteChat(@NonNull Chat chat) {
        return chatDao.deleteChat(chat);
    }

    @Override
    public void updateChat(@NonNull final Chat value) {
        ObjectUtils.requireNonNull(value);
        chatDao.updateChat(value);
    }

    /**
     * Passes the visitor and the id list unchanged to resetChatStatusExcept on the caller's
     * thread.
     */
    @Override
    public void deleteByIds(@Nullable final String visitorId, final List<Long> ids) {
        chatDao.resetChatStatusExcept(visitorId, ids);
    }

    /**
     * Queues clearUnreadCount for this visitor and company and returns before it runs, so a count
     * read straight afterwards may still see the old value.
     */
    @Override
    public void removeChat(@Nullable final String visitorId, final long companyId) {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                getChatDao(ChatLocalDataSource.this)
                        .clearUnreadCount(visitorId, companyId);
                return null;
            }
        });
    }

    /**
     * Queues clearAllUnread with only the visitor id and returns at once.
     */
    @Override
    public void deleteByVisitor(@Nullable final String visitorId) {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                getChatDao(ChatLocalDataSource.this)
                        .clearAllUnread(visitorId);
                return null;
            }
        });
    }

    @Override
    public void updateChats(@NonNull List<Chat> chats) {
        chatDao.updateChats(chats);
    }

    @Override
    public void deleteChats(@NonNull List<Chat> chats) {
        chatDao.deleteChats(chats);
    }

    @Override
    public int countUnread(@Nullable String visitorId,
                           long companyId) {
        return chatDao.getUnreadCount(visitorId, companyId);
    }

    /**
     * Reads the visitor's total through getTotalUnreadCount, the same query countAsync runs inside
     * a background task.
     */
    @Override
    public int countByVisitor(@Nullable String visitorId) {
        return chatDao.getTotalUnreadCount(visitorId);
    }

    /**
     * Runs getTotalUnreadCount inside a BackgroundTask and forwards the Integer from
     * TaskCallback.onResult to callback.onCount; the method itself returns nothing.
     */
    @Override
    public void countAsync(@Nullable String visitorId,
                           @NonNull CountCallback callback) {
        execute(new BackgroundTask<Integer>() {
            @Override
            public Integer run() {
                return getChatDao(ChatLocalDataSource.this)
                        .getTotalUnreadCount(visitorId);
            }
        }, new TaskCallback<Integer>() {
            @Override
            public void onResult(Integer count) {
                callback.onCount(count);
            }
        });
    }

    /**
     * The LiveData comes straight from the DAO, with no thread change or caching here.
     */
    @Override
    public LiveData<Integer> observeCount(String visitorId) {
        return chatDao.observeUnreadCount(visitorId);
    }

    @Override
    public LiveData<List<Chat>> observeChats(@NonNull String visitorId) {
        return chatDao.observeVisibleChats(visitorId);
    }

    @Override
    public Chat findChat(@Nullable String visitorId,
                         long companyId) {
        return chatDao.findLatestChat(visitorId, companyId);
    }

    @Override
    public Chat getChatById(@Nullable Integer id) {
        return chatDao.findById(id);
    }

    @Override
    public void updateStatus(@Nullable String visitorId,
                             long companyId, int status) {
        chatDao.updateChatStatus(visitorId, companyId, status);
    }

    @Override
    public void updateCount(@Nullable String visitorId,
                           long companyId, int flag) {
        chatDao.addUnreadCount(visitorId, companyId, flag);
    }

    /**
     * Queued like removeChat; show is passed unchanged to the DAO's updateHide.
     */
    @Override
    public void updateHide(@Nullable String visitorId,
                           long companyId, int show) {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                getChatDao(ChatLocalDataSource.this)
                        .updateHide(visitorId, companyId, show);
                return null;
            }
        });
    }

    /**
     * Queues deleteAllChats and returns at once, so a synchronous insert made right after this
     * call can reach the DAO before the queued delete does.
     */
    @Override
    public void clearAll() {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                getChatDao(ChatLocalDataSource.this)
                        .deleteAllChats();
                return null;
            }
        });
    }

    @Override
    public void updateContent(@Nullable String visitorId, long companyId,
                              int unread, String lastContent, long lastTime) {
        chatDao.updateUnreadAndMessage(visitorId, companyId, unread, lastContent, lastTime);
    }

    /**
     * Inserts inside the background task and hands the DAO's id list to callback.onIds;
     * upsertChats makes the same insertChats call synchronously and drops the ids.
     */
    @Override
    public void insertAllWithCallback(@NonNull List<Chat> chats, @NonNull IdsCallback callback) {
        execute(new BackgroundTask<List<Long>>() {
            @Override
            public List<Long> run() {
                return getChatDao(ChatLocalDataSource.this)
                        .insertChats(chats);
            }
        }, new TaskCallback<List<Long>>() {
            @Override
            public void onResult(List<Long> ids) {
                callback.onIds(ids);
            }
        });
    }

    @Override
    public void upsertChats(@NonNull List<Chat> chats) {
        chatDao.insertChats(chats);
    }

    // Accessor used by the background tasks above
    public static ChatDao getChatDao(ChatLocalDataSource dataSource) {
        return dataSource.chatDao;
    }
}
