/*
 * Repository wrapper that forwards every ConfigMessage operation to one delegate held in
 * localDataSource. Some methods first reject null arguments, and the others pass their arguments
 * straight through. getInstance builds one shared instance lazily, and the first call fixes its
 * delegate. Reads return whatever the delegate returns, including LiveData for observers, and the
 * pending-message load relays the delegate's callbacks to the caller.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

public class ConfigMessageRepository2 implements ConfigMessageRepository {

    /**
     * Delegate that receives every call. It is set once in the constructor, which throws if it is
     * null.
     */
    @NonNull
    public final ConfigMessageRepository localDataSource;

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully built object rather
     * than a half-published reference.
     */
    public volatile static ConfigMessageRepository2 instance;


    public ConfigMessageRepository2(@NonNull ConfigMessageRepository localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the locked check stops two racing threads from each creating one. Later calls ignore
     * their argument, so passing a different delegate after the first call has no effect.
     */
    public static ConfigMessageRepository2 getInstance(ConfigMessageRepository localDataSource) {
        if (instance == null) {
            synchronized (ConfigMessageRepository2.class) {
                if (instance == null) {
                    instance = new ConfigMessageRepository2(localDataSource);
                }
            }
        }

        return instance;
    }

    @Override
    public void updateMessage(@NonNull ConfigMessage message) {
        ObjectUtils.requireNonNull(message);
        localDataSource.updateMessage(message);
    }

    @Override
    public void insertMessage(@NonNull ConfigMessage message) {
        ObjectUtils.requireNonNull(message);
        localDataSource.insertMessage(message);
    }

    @Override
    public void updateMessages(@NonNull List<ConfigMessage> messages) {
        ObjectUtils.requireNonNull(messages);
        localDataSource.updateMessages(messages);
    }

    @Override
    public List<ConfigMessage> getMessages(@NonNull String vid, @NonNull Long companyId) {
        ObjectUtils.requireNonNull(vid);
        ObjectUtils.requireNonNull(companyId);
        return localDataSource.getMessages(vid, companyId);
    }

    @Override
    public List<ConfigMessage> getMessagesByVisitor(@NonNull String visitorId) {
        ObjectUtils.requireNonNull(visitorId);
        return localDataSource.getMessagesByVisitor(visitorId);
    }

    /**
     * No null check here, as also in insertMessages, setForward, deleteAllMessages, saveMessage
     * and deleteMessage; the flag and ID list go straight to the delegate.
     */
    @Override
    public void setForwardAsync(int isForward, List<Long> echatIds) {
        localDataSource.setForwardAsync(isForward, echatIds);
    }

    @Override
    public LiveData<List<ConfigMessage>> observeMessages(@NonNull String vid, @NonNull Long companyId) {
        ObjectUtils.requireNonNull(vid);
        ObjectUtils.requireNonNull(companyId);
        return localDataSource.observeMessages(vid, companyId);
    }

    @Override
    public int insertMessages(List<ConfigMessage> configMessages) {
        return localDataSource.insertMessages(configMessages);
    }

    @Override
    public Integer setForward(int isForward, List<Long> echatIds) {
        return localDataSource.setForward(isForward, echatIds);
    }

    @Override
    public void loadPendingMessages(@NonNull final MessageListCallback callback) {
        ObjectUtils.requireNonNull(callback);
        // Wraps the caller's callback in an adapter that relays onResult and onEmpty one to one,
        // passing the result list on as received.
        localDataSource.loadPendingMessages(new MessageListCallback() {
            @Override
            public void onResult(List<ConfigMessage> messages) {
                callback.onResult(messages);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

    @Override
    public List<ConfigMessage> queryMessages(
            @NonNull String visitorId,
            @NonNull Integer companyId,
            @NonNull String mt) {
        ObjectUtils.requireNonNull(visitorId);
        ObjectUtils.requireNonNull(companyId);
        ObjectUtils.requireNonNull(mt);
        return localDataSource.queryMessages(visitorId, companyId, mt);
    }

    @Override
    public void deleteAllMessages() {
        localDataSource.deleteAllMessages();
    }

    @Override
    public int saveMessage(ConfigMessage configMessage) {
        return localDataSource.saveMessage(configMessage);
    }

    @Override
    public void deleteMessage(@NonNull ConfigMessage configMessage) {
        localDataSource.deleteMessage(configMessage);
    }
}
