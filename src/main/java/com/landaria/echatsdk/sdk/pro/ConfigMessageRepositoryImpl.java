/*
 * Implements ConfigMessageRepository on top of a ConfigMessageDao, passing each call through to
 * one DAO method. Reads, inserts, updates and setForward run on the caller's thread and return
 * whatever the DAO returns. deleteMessage, deleteAllMessages, loadPendingMessages and
 * setForwardAsync are wrapped in BackgroundTask objects and handed to the inherited execute
 * method, so they return before the work is done. getInstance builds one shared instance and keeps
 * it in a volatile static field.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.Collections;
import java.util.List;

public class ConfigMessageRepositoryImpl extends BackgroundTaskExecutor implements ConfigMessageRepository {
    /**
     * Written only inside the synchronized block in getInstance. It is volatile so that a thread
     * seeing it non-null also sees the fully built object.
     */
    public static volatile ConfigMessageRepositoryImpl instance = null;
    public final ConfigMessageDao messageDao;

    public ConfigMessageRepositoryImpl(@NonNull ConfigMessageDao messageDao) {
        this.messageDao = ObjectUtils.requireNonNull(messageDao);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer one from building two instances.
     * Once the instance exists, the messageDao passed to later calls is ignored.
     */
    public static ConfigMessageRepositoryImpl getInstance(@NonNull ConfigMessageDao messageDao) {
        if (instance == null) {
            synchronized (ConfigMessageRepositoryImpl.class) {
                if (instance == null) {
                    instance = new ConfigMessageRepositoryImpl(messageDao);
                }
            }
        }
        return instance;
    }

    @Override
    public int saveMessage(ConfigMessage message) {
        return this.messageDao.insert(message);
    }

    @Override
    public List<ConfigMessage> getMessages(@NonNull String visitorId, @NonNull Long companyId) {
        // Both ids are checked before the query, so a null fails here rather than inside the DAO.
        ObjectUtils.requireNonNull(visitorId);
        ObjectUtils.requireNonNull(companyId);
        return this.messageDao.getByVisitorOrPublic(visitorId, companyId);
    }

    @Override
    public List<ConfigMessage> getMessagesByVisitor(@NonNull String visitorId) {
        return this.messageDao.getByVisitorId(visitorId);
    }

    @Override
    public LiveData<List<ConfigMessage>> observeMessages(@NonNull String visitorId, @NonNull Long companyId) {
        ObjectUtils.requireNonNull(visitorId);
        ObjectUtils.requireNonNull(companyId);
        return this.messageDao.observeUnforwarded(visitorId, companyId);
    }

    @Override
    public void updateMessage(@NonNull final ConfigMessage message) {
        ObjectUtils.requireNonNull(message);
        this.messageDao.insertOrReplace(message);
    }

    @Override
    public void updateMessages(@NonNull List<ConfigMessage> message) {
        for (ConfigMessage item : message) {
            this.messageDao.insertOrReplace(item);
        }
    }

    @Override
    public void insertMessage(@NonNull final ConfigMessage message) {
        this.messageDao.insertOrReplace(message);
    }

    @Override
    public void deleteMessage(@NonNull final ConfigMessage message) {
        execute(new BackgroundTaskExecutor.BackgroundTask<Object>() {
            @Override
            public Object run() {
                ConfigMessageRepositoryImpl.this.messageDao.deleteList(Collections.singletonList(message));
                return null;
            }
        });
    }

    @Override
    public void loadPendingMessages(@NonNull final ConfigMessageRepository.MessageListCallback callback) {
        // Loads every stored message with getAll in the background, then routes an empty list to
        // onEmpty and any other list to onResult. The null check on callback runs before the task
        // is queued, so a missing callback fails on the caller's thread.
        ObjectUtils.requireNonNull(callback);
        execute(new BackgroundTaskExecutor.BackgroundTask<List<ConfigMessage>>() {
            @Override
            public List<ConfigMessage> run() {
                return ConfigMessageRepositoryImpl.this.messageDao.getAll();
            }
        }, new BackgroundTaskExecutor.TaskCallback<List<ConfigMessage>>() {
            @Override
            public void onResult(List<ConfigMessage> messages) {
                if (messages.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onResult(messages);
                }
            }
        });
    }

    @Override
    public List<ConfigMessage> queryMessages(@NonNull String visitorId, @NonNull Integer companyId, @NonNull String mt) {
        return this.messageDao.getByVisitorCompanyMt(visitorId, companyId, mt);
    }

    @Override
    public Integer setForward(int isForward, List<Long> echatIds) {
        return this.messageDao.updateForwarded(isForward, echatIds);
    }

    @Override
    public int insertMessages(List<ConfigMessage> message) {
        return this.messageDao.insertList(message);
    }

    @Override
    public void setForwardAsync(final int isForward, final List<Long> echatIds) {
        execute(new BackgroundTaskExecutor.BackgroundTask<Integer>() {
            @Override
            public Integer run() {
                return ConfigMessageRepositoryImpl.this.messageDao.updateForwarded(isForward, echatIds);
            }
        }, new BackgroundTaskExecutor.TaskCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                Log.i("EChat_Db", "setForwardAsync result -> " + result);
            }
        });
    }

    @Override
    public void deleteAllMessages() {
        execute(new BackgroundTaskExecutor.BackgroundTask<Object>() {
            @Override
            public Object run() {
                ConfigMessageRepositoryImpl.this.messageDao.deleteAll();
                return null;
            }
        });
    }
}
