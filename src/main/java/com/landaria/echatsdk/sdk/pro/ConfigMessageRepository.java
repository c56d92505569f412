/*
 * Declares how ConfigMessage records are stored and read, keyed by a visitor id plus a numeric id,
 * with writes, deletes and a forwarded flag. Most methods return their result directly.
 * loadPendingMessages instead hands its result to a MessageListCallback, and setForwardAsync
 * returns nothing.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

public interface ConfigMessageRepository {

    /**
     * Receives a list result, with onEmpty and onResult separating an empty list from a non-empty
     * one.
     */
    public interface MessageListCallback {
        void onEmpty();

        void onResult(List<ConfigMessage> messages);
    }

    /**
     * Single-record form of MessageListCallback, where onEmpty stands for no record.
     */
    public interface SingleMessageCallback {
        void onEmpty();

        void onResult(ConfigMessage message);
    }

    void deleteAllMessages();

    void deleteMessage(@NonNull ConfigMessage message);

    List<ConfigMessage> getMessages(@NonNull String visitorId, @NonNull Long uid);

    List<ConfigMessage> getMessagesByVisitor(@NonNull String visitorId);

    void insertMessage(@NonNull ConfigMessage message);

    int insertMessages(List<ConfigMessage> messages);

    void loadPendingMessages(@NonNull MessageListCallback callback);

    LiveData<List<ConfigMessage>> observeMessages(@NonNull String visitorId, @NonNull Long uid);

    List<ConfigMessage> queryMessages(@NonNull String visitorId, @NonNull Integer uid, @NonNull String mt);

    int saveMessage(ConfigMessage message);

    /**
     * Synchronous form, while setForwardAsync takes the same arguments and gives nothing back.
     */
    Integer setForward(int flag, List<Long> ids);

    void setForwardAsync(int flag, List<Long> ids);

    void updateMessage(@NonNull ConfigMessage message);

    void updateMessages(@NonNull List<ConfigMessage> messages);
}
