package com.landaria.echatsdk.sdk.pro;

import static com.blankj.utilcode.util.ObjectUtils.requireNonNull;
import static com.blankj.utilcode.util.ObjectUtils.requireNonNulls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存缓存的聊天消息数据源
 */
public class ChatMessageCache implements ChatMessageDao {
    /**
     * The one shared instance, created on the first getInstance call. Volatile means other threads
     * see it only once fully built.
     */
    public static volatile ChatMessageCache instance;
    public final ChatMessageDao dataSource;

    /**
     * Per-visitor caches keyed by visitor id. The clear...IfDirty methods create them lazily, so
     * they stay null until the first cache read or write.
     */
    public Map<String, Integer> lastMidByVisitor;
    public Map<String, Long> lastTimeByVisitor;
    public Map<Integer, ChatMessage> messageById;

    /**
     * Set by bulk operations whose effect on single visitors is not tracked. The next access then
     * empties the whole map instead of patching entries.
     */
    public boolean midCacheDirty;
    public boolean timeCacheDirty;

    public ChatMessageCache(@NonNull ChatMessageDao dataSource) {
        this.dataSource = requireNonNull(dataSource);
    }

    /**
     * Double-checked lazy creation: the first caller's data source is kept, and arguments from
     * later calls are ignored.
     */
    public static ChatMessageCache getInstance(ChatMessageDao localDataSource) {
        if (instance == null) {
            synchronized (ChatMessageCache.class) {
                if (instance == null) {
                    instance = new ChatMessageCache(localDataSource);
                }
            }
        }

        return instance;
    }

    @Override
    public void insert(@NonNull ChatMessage message) {
        requireNonNull(message);
        // The caches are patched before the data source write, so if that write throws, the cached
        // value may already include this message.
        updateCaches(message);
        dataSource.insert(message);
    }

    @Override
    public void update(@NonNull ChatMessage message) {
        requireNonNull(message);
        updateCaches(message);
        dataSource.update(message);
    }

    @Override
    public void delete(@NonNull ChatMessage message) {
        requireNonNull(message);
        updateCaches(message);
        dataSource.delete(message);
    }

    public final void updateCaches(@NonNull ChatMessage message) {
        updateLastMid(message);
        updateLastTime(message);
    }

    /**
     * Only raises an entry that is already cached. A visitor with no entry stays absent, so the
     * next getLatestTime loads it. Non-positive times are ignored. Example: cached 1000, message
     * 1500 gives 1500; message 900 leaves 1000.
     */
    public final void updateLastTime(ChatMessage message) {
        clearTimeCacheIfDirty();

        Long cacheTime = lastTimeByVisitor.get(message.getVisitorId());
        if (cacheTime != null) {
            if (message.getCreateTime() > cacheTime && message.getCreateTime() > 0) {
                lastTimeByVisitor.put(message.getVisitorId(), message.getCreateTime());
            }

        }
    }

    /**
     * Same rule as updateLastTime: it only raises an existing entry and ignores mids of zero or
     * below. Example: cached 10, mid 12 gives 12.
     */
    public final void updateLastMid(ChatMessage message) {
        clearMidCacheIfDirty();

        Integer cacheMid = lastMidByVisitor.get(message.getVisitorId());
        if (cacheMid != null) {
            if (message.getMid() > cacheMid && message.getMid() > 0) {
                lastMidByVisitor.put(message.getVisitorId(), message.getMid());
            }
        }
    }

    @Override
    public List<ChatMessage> listByIdentityKey(@NonNull String ek) {
        requireNonNull(ek);
        return dataSource.listByIdentityKey(ek);
    }

    @Override
    public ChatMessage findFirstMessage(String ek, Long companyId, String bridgeMsgId) {
        return dataSource.findFirstMessage(ek, companyId, bridgeMsgId);
    }

    @Override
    public void deleteAll() {
        // Marks both caches stale instead of clearing them now. They are emptied on the next
        // access.
        midCacheDirty = true;
        timeCacheDirty = true;
        dataSource.deleteAll();
    }

    @Override
    public void insertAll(@NonNull List<ChatMessage> messages) {
        requireNonNull(messages);
        dataSource.insertAll(messages);
    }

    @Override
    public LiveData<List<ChatMessage>> observeMessages(String ek, Long companyId) {
        return dataSource.observeMessages(ek, companyId);
    }

    @Override
    public LiveData<Integer> observeUnreadCount(String ek, Long companyId) {
        return dataSource.observeUnreadCount(ek, companyId);
    }

    @Override
    public void queryAsync(Integer disPlayId, String ek, Long companyId, Integer countInPage, @NonNull MessageListCallback callback) {
        requireNonNull(callback);
        dataSource.queryAsync(disPlayId, ek, companyId, countInPage, new MessageListCallback() {
            @Override
            public void onLoaded(List<ChatMessage> messages) {
                callback.onLoaded(messages);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

    @Override
    public void findMessageAsync(String ek, Long companyId, String chatId, @androidx.annotation.Nullable MessageCallback callback) {
        requireNonNull(callback);
        dataSource.findMessageAsync(ek, companyId, chatId, new MessageCallback() {
            @Override
            public void onLoaded(ChatMessage message) {
                callback.onLoaded(message);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

    @Override
    public void loadAllAsync(@NonNull MessageListCallback callback) {
        requireNonNull(callback);
        dataSource.loadAllAsync(new MessageListCallback() {
            @Override
            public void onLoaded(List<ChatMessage> messages) {
                callback.onLoaded(messages);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

    @Override
    public List<ChatMessage> listMessages(String ek, Long companyId) {
        return dataSource.listMessages(ek, companyId);
    }

    /**
     * Must run before every use of lastMidByVisitor. It creates the map on first use and drops all
     * entries after a bulk change.
     */
    public final void clearMidCacheIfDirty() {
        if (lastMidByVisitor == null) {
            lastMidByVisitor = new LinkedHashMap<>();
        }

        if (midCacheDirty) {
            midCacheDirty = false;
            lastMidByVisitor.clear();
        }
    }

    public final void clearTimeCacheIfDirty() {
        if (lastTimeByVisitor == null) {
            lastTimeByVisitor = new LinkedHashMap<>();
        }

        if (timeCacheDirty) {
            timeCacheDirty = false;
            lastTimeByVisitor.clear();
        }
    }

    @Override
    public Integer findMaxMid(int isForward, List<Long> forwardReqMid) {
        return dataSource.findMaxMid(isForward, forwardReqMid);
    }

    @Override
    public int countUnreadMessages(String ek, Long companyId) {
        clearMidCacheIfDirty();

        Integer val = lastMidByVisitor.get(ek);
        if (val == null) {
            val = dataSource.countUnreadMessages(ek, companyId);
            lastMidByVisitor.put(ek, val);
        }
        return val;
    }

    @Override
    public Long getLatestTime(String ek) {
        clearTimeCacheIfDirty();
        // Read-through: a miss is loaded from the data source and stored. A stored null reads back
        // as null, so it is fetched again next time.
        Long val = lastTimeByVisitor.get(ek);
        if (val == null) {
            val = dataSource.getLatestTime(ek);
            lastTimeByVisitor.put(ek, val);
        }

        return val;
    }

    @Override
    public ChatMessage getMessageById(Integer id) {
        requireNonNull(id);
        return dataSource.getMessageById(id);
    }

    @Override
    public Integer getMessageIdByCompany(String ek, Long companyId, Integer messageId) {
        return dataSource.getMessageIdByCompany(ek, companyId, messageId);
    }

    @Override
    public List<ChatMessage> queryMessages(Integer disPlayId, String ek, Long companyId, Integer countInPage) {
        return dataSource.queryMessages(disPlayId, ek, companyId, countInPage);
    }

    @Override
    public int countMessages(Integer id, String ek, Long companyId) {
        midCacheDirty = true;
        timeCacheDirty = true;
        return dataSource.countMessages(id, ek, companyId);
    }

    @Override
    public void deleteMessages(@NonNull List<ChatMessage> requests) {
        requireNonNull(requests);
        // Both caches are invalidated before delegating, because the per-visitor values can no
        // longer be patched one message at a time.
        midCacheDirty = true;
        timeCacheDirty = true;
        dataSource.deleteMessages(requests);
    }

    @Override
    public List<ChatMessage> queryByIdentityKeys(String... keys) {
        return dataSource.queryByIdentityKeys(keys);
    }

    @Override
    public int countUnread(String ek, Long companyId, String mt) {
        requireNonNulls(ek, companyId, mt);
        midCacheDirty = true;
        timeCacheDirty = true;
        return dataSource.countUnread(ek, companyId, mt);
    }

    @Override
    public void deleteByIds(int isForward, List<Long> forwardReqMid) {
        dataSource.deleteByIds(isForward, forwardReqMid);
    }

    @Override
    public ChatMessage findMessage(String ek, Long companyId, String clientFileId) {
        return dataSource.findMessage(ek, companyId, clientFileId);
    }

    @Override
    public ChatMessage findLatestMessage(String ek, Long companyId, String identityKey) {
        return dataSource.findLatestMessage(ek, companyId, identityKey);
    }

    @Override
    public ChatMessage findMessageByMid(String id, Long companyId, Integer mid) {
        return dataSource.findMessageByMid(id, companyId, mid);
    }
}
