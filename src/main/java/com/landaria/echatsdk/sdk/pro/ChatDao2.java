/*
 * Declares the data-access contract for Chat records, with several lookups and updates keyed by a
 * visitor id together with a company id. It covers single and bulk writes, queries that return
 * plain lists, LiveData observers for a visitor's chats and count, and targeted updates of status,
 * count, hide flag and last content. The asynchronous variants report through the nested callback
 * interfaces instead of a return value, so callers must not expect their results when the call
 * returns.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

public interface ChatDao2 {

    void insertChat(@NonNull Chat chat);

    void updateChat(@NonNull Chat chat);

    int deleteChat(@NonNull Chat chat);

    Chat findChat(@androidx.annotation.Nullable String visitorId, long companyId);

    Chat getChatById(@androidx.annotation.Nullable Integer id);

    List<Chat> getAllChats();

    List<Chat> getPendingChats();

    List<Chat> getChatsByVisitor(@androidx.annotation.Nullable String visitorId);

    List<Chat> getChatsByCompany(@androidx.annotation.Nullable String visitorId, long companyId);

    List<Chat> getUnsentChats(@androidx.annotation.Nullable String visitorId);

    /**
     * Unlike the other visitor queries, this one requires a non-null visitor id and returns an
     * observable list instead of a snapshot.
     */
    LiveData<List<Chat>> observeChats(@NonNull String visitorId);

    int countByVisitor(@androidx.annotation.Nullable String visitorId);

    LiveData<Integer> observeCount(String visitorId);

    /**
     * The count arrives through CountCallback.onCount, not as a return value; which thread calls
     * back is left to the implementation.
     */
    void countAsync(@androidx.annotation.Nullable String visitorId, @NonNull CountCallback callback);

    void updateStatus(@androidx.annotation.Nullable String visitorId, long companyId, int status);

    void updateCount(@androidx.annotation.Nullable String visitorId, long companyId, int count);

    /**
     * hide is limited to 0 or 1.
     */
    void updateHide(@androidx.annotation.Nullable String visitorId, long companyId, @IntRange(from = 0, to = 1) int hide);

    void updateContent(@androidx.annotation.Nullable String visitorId, long companyId, int type, String content, long time);

    void removeChat(@androidx.annotation.Nullable String visitorId, long companyId);

    void deleteByVisitor(@androidx.annotation.Nullable String visitorId);

    void clearAll();

    int countUnread(@androidx.annotation.Nullable String visitorId, long companyId);

    void upsertChats(@NonNull List<Chat> chats);

    /**
     * Returns nothing directly; the resulting ids are handed to IdsCallback.onIds.
     */
    void insertAllWithCallback(@NonNull List<Chat> chats, @NonNull IdsCallback cb);

    void updateChats(@NonNull List<Chat> chats);

    void deleteChats(@NonNull List<Chat> chats);

    void deleteByIds(@androidx.annotation.Nullable String visitorId, List<Long> ids);

    interface CountCallback {
        void onCount(int count);
    }


    interface ChatListener {
        void onChat(Chat chat);
        void onComplete();
    }

    interface ChatListListener {
        void onChats(List<Chat> chats);
        void onComplete();
    }

    interface IdsCallback {
        void onIds(List<Long> ids);
    }
}
