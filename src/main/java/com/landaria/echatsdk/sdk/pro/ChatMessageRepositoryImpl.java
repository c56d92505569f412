/*
 * Stores and reads chat messages by handing each call to the injected MessageDao, with one shared
 * repository held in a volatile static field. Some methods call the DAO directly and return its
 * result. Others wrap the DAO call in a BackgroundTask and pass it to the inherited execute, where
 * a TaskCallback turns the outcome into onEmpty or onLoaded on the caller's MessageCallback or
 * MessageListCallback. Many queries are keyed by visitorId and companyId. queryMessages builds raw
 * SQL to find the lower mid bound of a page of visible messages, then fetches that page through
 * the DAO.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageRepositoryImpl extends BackgroundTaskExecutor implements ChatMessageDao {

    /**
     * Published through double-checked locking in getInstance; volatile makes a thread that sees a
     * non-null value also see a fully constructed repository.
     */
    public static volatile ChatMessageRepositoryImpl instance;
    public final MessageDao messageDao;

    public ChatMessageRepositoryImpl(@NonNull MessageDao messageDao) {
        // ObjectUtils.requireNonNull throws at construction, so a null DAO is rejected here rather
        // than at the first query.
        this.messageDao = ObjectUtils.requireNonNull(messageDao);
    }

    /**
     * Only the first call's messageDao is used: once instance is set, later arguments are ignored
     * and the fast path skips the lock. The second null check inside the lock stops two racing
     * first callers from each building an instance.
     */
    public static ChatMessageRepositoryImpl getInstance(@NonNull MessageDao messageDao) {
        if (instance != null) {
            return instance;
        }
        synchronized (ChatMessageRepositoryImpl.class) {
            if (instance == null) {
                instance = new ChatMessageRepositoryImpl(messageDao);
            }
        }
        return instance;
    }

    @Override
    public void insert(@NonNull ChatMessage message) {
        ObjectUtils.requireNonNull(message);
        // The replace is wrapped as a task for the inherited execute with no callback, so the
        // caller gets no signal of when or whether it finished; update below makes the same DAO
        // call directly.
        this.execute(new BackgroundTask<Object>() {

            @Override
            public Object run() {
                messageDao.replaceMessage(message);
                return null;
            }
        });
    }

    @Override
    public void deleteMessages(@NonNull List<ChatMessage> messages) {
        ObjectUtils.requireNonNull(messages);
        // Called directly in the caller's call, unlike insert and deleteAll, which go through
        // execute.
        messageDao.deleteMessages(messages);
    }

    @Override
    public void update(@NonNull ChatMessage message) {
        ObjectUtils.requireNonNull(message);
        // INSERT OR REPLACE: the data stream saves each message it receives or sends through here
        // (a new row), others rewrite a stored row
        messageDao.replaceMessage(message);
    }

    @Override
    public void delete(@NonNull final ChatMessage message) {
        ObjectUtils.requireNonNull(message);
        messageDao.replaceMessage(message);
    }

    @Override
    public void insertAll(@NonNull List<ChatMessage> message) {
        messageDao.insertMessageList(message);
    }

    @Override
    public void deleteAll() {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                messageDao.deleteAllMessages();
                return null;
            }
        });
    }

    @Override
    public void loadAllAsync(@NonNull final MessageListCallback callback) {
        ObjectUtils.requireNonNull(callback);
        execute(new BackgroundTask<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> run() {
                return messageDao.findAllMessages();
            }
        }, new TaskCallback<List<ChatMessage>>() {
            @Override
            public void onResult(List<ChatMessage> result) {
                // An empty list goes to onEmpty and any other list to onLoaded, so onLoaded never
                // receives an empty list.
                if (result.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(result);
                }
            }
        });
    }

    @Override
    public List<ChatMessage> listMessages(String visitorId, Long companyId) {
        return messageDao.findUnforwardedOrdered(visitorId, companyId);
    }

    @Override
    public void findMessageAsync(final String visitorId, final Long companyId, final String bridgeMsgId, final @androidx.annotation.Nullable MessageCallback callback) {
        // The callback must be non-null: requireNonNull throws before execute is reached.
        ObjectUtils.requireNonNull(callback);
        execute(new BackgroundTask<ChatMessage>() {
            @Override
            public ChatMessage run() {
                return messageDao.findByBridgeMsgId(visitorId, companyId, bridgeMsgId);
            }
        }, new TaskCallback<ChatMessage>() {
            @Override
            public void onResult(ChatMessage result) {
                if (result == null) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(result);
                }
            }
        });
    }

    @Override
    public void queryAsync(final Integer mid, final String visitorId, final Long companyId, final Integer selectCount, @NonNull final MessageListCallback callback) {
        ObjectUtils.requireNonNull(callback);
        execute(new BackgroundTask<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> run() {
                List<ChatMessage> chatMessages;
                // A null mid loads the latest selectCount rows. Any other mid, including 0, goes
                // to findRecentByMid, whereas queryMessages treats 0 as having no anchor.
                if (mid == null) {
                    chatMessages = messageDao.findRecentLimit(visitorId, companyId, selectCount);
                } else {
                    chatMessages = messageDao.findRecentByMid(mid, visitorId, companyId, selectCount);
                }

                return chatMessages;
            }
        }, new TaskCallback<List<ChatMessage>>() {
            @Override
            public void onResult(List<ChatMessage> result) {
                if (result.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(result);
                }
            }
        });
    }

    @Override
    public Integer getMessageIdByCompany(String visitorId, Long companyId, Integer rowId) {
        return messageDao.countUnforwardedAfterRow(visitorId, companyId, rowId);
    }

    @Override
    public int countMessages(Integer rowId, String visitorId, Long companyId) {
        return messageDao.deleteByRowId(rowId, visitorId, companyId);
    }

    @Override
    public int countUnread(String visitorId, Long companyId, String mt) {
        return messageDao.deleteByMt(visitorId, companyId, mt);
    }

    @Override
    public ChatMessage findMessage(String visitorId, Long companyId, String clientFileId) {
        return messageDao.findByClientFileId(visitorId, companyId, clientFileId);
    }

    @Override
    public ChatMessage findFirstMessage(String visitorId, Long companyId, String bridgeMsgId) {
        return messageDao.findByBridgeMsgId(visitorId, companyId, bridgeMsgId);
    }

    @Override
    public List<ChatMessage> queryByIdentityKeys(String... ets) {
        return messageDao.findBySendStatusAndEts(ets);
    }

    @Override
    public Long getLatestTime(String visitorId) {
        return messageDao.findLastCreateTime(visitorId);
    }

    @Override
    public int countUnreadMessages(String visitorId, Long companyId) {
        return messageDao.findLastMid(visitorId, companyId);
    }

    @Override
    public ChatMessage findMessageByMid(String visitorId, Long companyId, Integer rowId) {
        return messageDao.findByRowIdAndVisitor(visitorId, companyId, rowId);
    }

    @Override
    public ChatMessage findLatestMessage(String visitorId, Long companyId, String identityKey) {
        return messageDao.findByIdentityKey(visitorId, companyId, identityKey);
    }

    @Override
    public LiveData<List<ChatMessage>> observeMessages(String visitorId, Long companyId) {
        return messageDao.findLiveMessages(visitorId, companyId);
    }

    @Override
    public LiveData<Integer> observeUnreadCount(String visitorId, Long companyId) {
        return messageDao.countUnforwardedLive(visitorId, companyId);
    }

    @Override
    public ChatMessage getMessageById(Integer rowId) {
        return messageDao.findByRowId(rowId);
    }

    @Override
    public Integer findMaxMid(int isForward, List<Long> echatIdList) {
        // Returns the Integer from updateForwardFlag straight to the caller; deleteByIds issues
        // the same call inside a task.
        return messageDao.updateForwardFlag(isForward, echatIdList);
    }

    @Override
    public void deleteByIds(int isForward, List<Long> echatId) {
        // Sets the forward flag on the listed echatIds through a task. The returned count is only
        // written to the EChat_Db log, so the caller cannot observe it.
        execute(new BackgroundTask<Integer>() {
            @Override
            public Integer run() {
                return messageDao.updateForwardFlag(isForward, echatId);
            }
        }, new TaskCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                Log.i("EChat_Db", "setForwardAsync result -> " + result);
            }
        });
    }

    @Override
    public List<ChatMessage> listByIdentityKey(@NonNull String visitorId) {
        return messageDao.findByVisitor(visitorId);
    }

    @Override
    public List<ChatMessage> queryMessages(Integer mid, String visitorId, Long companyId, Integer selectCount) {
        // Placeholder values are collected in the same order as the ? marks: companyId, visitorId,
        // then mid if present, then the limit.
        List<Object> params = new ArrayList<>();
        // The inner select takes the newest visible rows (show == 1, mid not null) for this
        // company and visitor. The outer MIN gives the oldest mid in that page, which becomes the
        // lower bound of the second query.
        StringBuilder query = new StringBuilder("select MIN(mid) from (select mid from messages where mid not null ")
                .append("and show == 1 ")
                .append("and companyId == ? ")
                .append("and visitorId == ?");

        params.add(companyId);
        params.add(visitorId);

        // Both null and 0 mean start from the newest message, so no upper bound is added.
        if (mid != null && mid != 0) {
            query.append("and mid < ? ");
            params.add(mid);
        }

        query.append("order by mid DESC, createTime DESC, echatId DESC limit ?)");

        // A missing selectCount defaults to a page of 20.
        if (selectCount != null) {
            params.add(selectCount);
        } else {
            params.add(20);
        }

        androidx.sqlite.db.SimpleSQLiteQuery sqlQueryArgs = new androidx.sqlite.db.SimpleSQLiteQuery(query.toString(), params.toArray(new Object[params.size()]));

        // Runs the built query through the DAO's raw-query method. SQL MIN over no rows yields
        // NULL, which arrives here as null.
        Integer minMid = messageDao.updateMessage(sqlQueryArgs);

        // When no rows match, a new empty list is returned rather than null.
        if (minMid == null) {
            return new ArrayList<>();
        }

        // Example: with mid 100, selectCount 20 and stored mids 60 to 99, the inner select keeps
        // 99 down to 80, so minMid is 80 and findByMidRange(80, 100, ...) fetches that page.
        // Without an anchor, findFromMid(minMid, ...) fetches from the oldest mid of the newest
        // page onward.
        if (mid != null && mid != 0) {
            return messageDao.findByMidRange(minMid, mid, visitorId, companyId);
        } else {
            return messageDao.findFromMid(minMid, visitorId, companyId);
        }
    }

}
