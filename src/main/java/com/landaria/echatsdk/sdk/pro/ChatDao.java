package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.IntRange;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

@Dao
public interface ChatDao {

    @Query("SELECT * FROM chats ")
    List<Chat> findAllChats();

    @Query("SELECT * FROM chats WHERE echatId = :echatId")
    Chat findById(Integer echatId);

    @Query("SELECT * FROM chats WHERE visitorId = :visitorId ")
    List<Chat> findChatsByVisitor(@androidx.annotation.Nullable String visitorId);

    @Deprecated
    @Query("SELECT * FROM chats WHERE chatStatus != 0 ")
    List<Chat> findActiveChats();

    @Query("SELECT * FROM chats WHERE chatStatus != 0 and visitorId = :visitorId ")
    List<Chat> findActiveChatsByVisitor(@androidx.annotation.Nullable String visitorId);

    @Query("SELECT * FROM chats WHERE visitorId = :visitorId and companyId = :companyId ORDER BY createTime DESC")
    List<Chat> findChatsByCompany(@androidx.annotation.Nullable String visitorId, long companyId);

    @Query("SELECT * FROM chats WHERE visitorId = :visitorId and companyId = :companyId ORDER BY createTime DESC, updateTime DESC")
    Chat findLatestChat(@androidx.annotation.Nullable String visitorId, long companyId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOrReplaceChat(Chat chat);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertChats(List<Chat> chats);

    @androidx.room.Update
    int updateChat(Chat chat);

    @androidx.room.Update
    void updateChats(List<Chat> chats);

    @androidx.room.Delete
    int deleteChat(Chat chat);

    @androidx.room.Delete
    void deleteChats(List<Chat> chats);

    @Query("delete from chats")
    void deleteAllChats();

    @Query("UPDATE chats SET unreadCount = 0 WHERE visitorId = :visitorId AND companyId = :companyId")
    void clearUnreadCount(@androidx.annotation.Nullable String visitorId, long companyId);

    @Query("UPDATE chats SET unreadCount = CASE WHEN unreadCount >= 0 THEN 0 END where visitorId = :visitorId")
    void clearAllUnread(@androidx.annotation.Nullable String visitorId);

    @Query("UPDATE chats SET unreadCount = unreadCount + :count WHERE visitorId = :visitorId AND companyId = :companyId")
    void addUnreadCount(@androidx.annotation.Nullable String visitorId, long companyId, int count);

    @Query("UPDATE chats SET unreadCount = unreadCount + :count, lastMessage = :message, updateTime = :timestamp WHERE visitorId = :visitorId AND companyId = :companyId")
    void updateUnreadAndMessage(@androidx.annotation.Nullable String visitorId, long companyId, int count, String message, long timestamp);

    @Query("UPDATE chats SET chatStatus = :chatStatus  WHERE visitorId = :visitorId AND companyId = :companyId")
    void updateChatStatus(@androidx.annotation.Nullable String visitorId, long companyId, int chatStatus);

    @Query("UPDATE chats SET chatStatus = CASE WHEN chatStatus != 0 THEN 0 END")
    void resetAllChatStatus();

    @Query("UPDATE chats SET chatStatus = 0 WHERE visitorId = :visitorId AND companyId not in (:companyIds) ")
    void resetChatStatusExcept(@androidx.annotation.Nullable String visitorId, List<Long> companyIds);


    @Query("UPDATE chats SET hide = :hide WHERE visitorId = :visitorId AND companyId = :companyId")
    void updateHide(@androidx.annotation.Nullable String visitorId, long companyId, @IntRange(from = 0L, to = 1L) int hide);

    @Query("SELECT unreadCount from chats WHERE companyId = :companyId and visitorId = :visitorId")
    int getUnreadCount(@androidx.annotation.Nullable String visitorId, long companyId);

    @Query("SELECT sum(unreadCount) FROM chats WHERE visitorId = :visitorId")
    int getTotalUnreadCount(@androidx.annotation.Nullable String visitorId);

    @Query("SELECT sum(unreadCount) FROM chats WHERE visitorId = :visitorId")
    LiveData<Integer> observeUnreadCount(@androidx.annotation.Nullable String visitorId);

    /**
     * 获取所有可显示的会话
     *
     * @param visitorId visitorId
     * @return LiveData<List < Chat>>
     */
    @Query("SELECT * FROM chats WHERE hide == 0 and visitorId = :visitorId ORDER BY top DESC, updateTime DESC")
    LiveData<List<Chat>> observeVisibleChats(@androidx.annotation.Nullable String visitorId);

}
