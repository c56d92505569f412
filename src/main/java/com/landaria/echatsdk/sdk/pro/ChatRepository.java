/*
 * Wraps a ChatDao2 as a process-wide singleton and forwards every chat query and write to it,
 * adding argument checks on the way in. The checks differ by method. A null visitorId or chat is
 * rejected by ObjectUtils before the call in the methods that check it. A companyId of zero or
 * less makes findChat return null and makes updateStatus return silently. It makes updateCount,
 * removeChat, updateContent and countUnread throw IllegalArgumentException. Methods without checks
 * pass their arguments through unchanged, so null handling there is up to the data source.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

public class ChatRepository implements ChatDao2 {

    /**
     * All work is delegated to this source; it is set once in the constructor and cannot be null.
     */
    public final ChatDao2 localDataSource;

    /**
     * Holds the single shared repository; volatile so that the double-checked lock in getInstance
     * publishes a fully built object to other threads.
     */
    public static volatile ChatRepository instance = null;

    public ChatRepository(@NonNull ChatDao2 localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * Creates the instance on the first call only. The data source passed on any later call is
     * ignored, so the first caller decides which ChatDao2 backs the repository for the whole
     * process.
     */
    public static ChatRepository getInstance(ChatDao2 localDataSource) {
        if (instance == null) {
            synchronized (ChatRepository.class) {
                if (instance == null) {
                    instance = new ChatRepository(localDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    @androidx.annotation.WorkerThread
    public void insertChat(@NonNull Chat chat) {
        // Annotated for worker threads; a null chat is rejected before delegating.
        localDataSource.insertChat(ObjectUtils.requireNonNull(chat));
    }

    @Override
    public void updateChat(@NonNull Chat chat) {
        localDataSource.updateChat(ObjectUtils.requireNonNull(chat));
    }

    @Override
    public int deleteChat(@NonNull Chat chat) {
        return localDataSource.deleteChat(ObjectUtils.requireNonNull(chat));
    }

    @Override
    public Chat findChat(@androidx.annotation.Nullable String visitorId, long companyId) {
        ObjectUtils.requireNonNull(visitorId);
        // Non-positive ids never reach the data source. For example, companyId 0 yields null
        // exactly as if no chat existed, so callers cannot tell the two cases apart.
        if (companyId <= 0L) {
            return null;
        }
        return localDataSource.findChat(visitorId, companyId);
    }

    @Override
    public int countByVisitor(@androidx.annotation.Nullable String visitorId) {
        return localDataSource.countByVisitor(visitorId);
    }

    @Override
    public List<Chat> getChatsByVisitor(@androidx.annotation.Nullable String visitorId) {
        return localDataSource.getChatsByVisitor(visitorId);
    }


    @Override
    public List<Chat> getAllChats() {
        return localDataSource.getAllChats();
    }

    @Override
    public List<Chat> getPendingChats() {
        return localDataSource.getPendingChats();
    }

    @Override
    public Chat getChatById(@androidx.annotation.Nullable Integer echatId) {
        return localDataSource.getChatById(ObjectUtils.requireNonNull(echatId));
    }

    @Override
    public void updateStatus(@androidx.annotation.Nullable String visitorId, long companyId, int chatStatus) {
        ObjectUtils.requireNonNull(visitorId);
        // Unlike updateCount below, an invalid companyId here is a silent no-op rather than an
        // exception.
        if (companyId <= 0L) {
            return;
        }
        localDataSource.updateStatus(visitorId, companyId, chatStatus);
    }

    @Override
    public void updateCount(@androidx.annotation.Nullable String visitorId, long companyId, int count) {
        // With a single argument, requireNonNulls acts like requireNonNull: a null visitorId
        // throws before the companyId check runs.
        ObjectUtils.requireNonNulls(visitorId);
        if (companyId <= 0L) {
            throw new IllegalArgumentException("The companyId must be greater than 0");
        }
        localDataSource.updateCount(visitorId, companyId, count);
    }

    @Override
    public LiveData<Integer> observeCount(String visitorId) {
        return localDataSource.observeCount(visitorId);
    }

    @Override
    public void insertAllWithCallback(@NonNull List<Chat> chats, @NonNull IdsCallback callback) {
        ObjectUtils.requireNonNulls(chats, callback);
        // Wraps the caller's callback in a forwarding one, so the data source only sees this
        // anonymous IdsCallback; the row ids it reports are handed on unchanged.
        localDataSource.insertAllWithCallback(chats, new IdsCallback() {
            @Override
            public void onIds(List<Long> rowIds) {
                callback.onIds(rowIds);
            }
        });
    }

    @Override
    public void countAsync(@androidx.annotation.Nullable String visitorId, @NonNull CountCallback callback) {
        // Only the callback is checked; a null visitorId is passed through to the data source.
        ObjectUtils.requireNonNulls(callback);
        localDataSource.countAsync(visitorId, new CountCallback() {
            @Override
            public void onCount(int count) {
                callback.onCount(count);
            }
        });
    }

    @Override
    public void clearAll() {
        localDataSource.clearAll();
    }

    @Override
    public List<Chat> getUnsentChats(@androidx.annotation.Nullable String visitorId) {
        return localDataSource.getUnsentChats(visitorId);
    }

    @Override
    public void removeChat(@androidx.annotation.Nullable String visitorId, long companyId) {
        ObjectUtils.requireNonNulls(visitorId);
        if (companyId <= 0L) {
            throw new IllegalArgumentException("The companyId must be greater than 0");
        }
        localDataSource.removeChat(visitorId, companyId);
    }

    @Override
    public List<Chat> getChatsByCompany(@androidx.annotation.Nullable String visitorId, long companyId) {
        // visitorId is checked but companyId is not, so zero or negative ids are queried as given.
        return localDataSource.getChatsByCompany(ObjectUtils.requireNonNull(visitorId), companyId);
    }

    @Override
    public LiveData<List<Chat>> observeChats(@NonNull String visitorId) {
        return localDataSource.observeChats(visitorId);
    }

    @Override
    public void updateHide(@androidx.annotation.Nullable String visitorId, long companyId, int hide) {
        ObjectUtils.requireNonNulls(visitorId);
        // There is no companyId check here, unlike the neighbouring update methods; any value,
        // including 0, is forwarded.
        localDataSource.updateHide(visitorId, companyId, hide);
    }

    @Override
    public void updateContent(@androidx.annotation.Nullable String visitorId, long companyId, int count, String message, long timestamp) {
        ObjectUtils.requireNonNulls(visitorId);
        if (companyId <= 0L) {
            throw new IllegalArgumentException("The companyId must be greater than 0");
        }
        localDataSource.updateContent(visitorId, companyId, count, message, timestamp);
    }

    @Override
    public void deleteChats(@NonNull List<Chat> chats) {
        // The list is passed through unchecked, so null or empty lists are left to the data
        // source.
        localDataSource.deleteChats(chats);
    }

    @Override
    public void upsertChats(@NonNull List<Chat> chats) {
        localDataSource.upsertChats(chats);
    }

    @Override
    public void updateChats(@NonNull List<Chat> chat) {
        localDataSource.updateChats(ObjectUtils.requireNonNull(chat));
    }

    @Override
    public void deleteByIds(@androidx.annotation.Nullable String visitorId, List<Long> companyIds) {
        // Both the visitor and the id list must be non-null; an empty list is forwarded as is.
        ObjectUtils.requireNonNulls(visitorId, companyIds);
        localDataSource.deleteByIds(visitorId, companyIds);
    }

    @Override
    public int countUnread(@androidx.annotation.Nullable String visitorId, long companyId) {
        // Only companyId is validated here; a null visitorId is forwarded.
        if (companyId <= 0L) {
            throw new IllegalArgumentException("The companyId must be greater than 0");
        }
        return localDataSource.countUnread(visitorId, companyId);
    }

    @Override
    public void deleteByVisitor(@androidx.annotation.Nullable String visitorId) {
        localDataSource.deleteByVisitor(ObjectUtils.requireNonNull(visitorId));
    }
}
