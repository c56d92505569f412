/*
 * Room data-access interface for the messages table, through which ChatMessage rows are inserted,
 * replaced, updated, deleted and queried. Most queries are scoped to one visitorId plus companyId.
 * They sort newest-first by mid, then createTime, then echatId, so rows sharing a mid keep a
 * stable order. The show column filters rows out of history reads. The isForward column marks rows
 * already handed on: updateForwardFlag sets it and the unforwarded queries read it. Every insert
 * uses REPLACE, so a row whose key already exists is replaced rather than failing.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Insert;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.List;

@Dao
public interface MessageDao {

    /**
     * 保存接收到的消息
     * @param chatMessage
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessage(ChatMessage chatMessage);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessages(List<ChatMessage> chatMessage);

    @Delete
    void deleteMessages(List<ChatMessage> messages);

    /**
     * 保存发出的消息
     * @param messages 消息对像
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceMessage(ChatMessage messages);

    /**
     * 更新消息
     * @param messageUpdate 更新数据对象
     * @return 更新条数
     */
    @RawQuery
    Integer updateMessage(SupportSQLiteQuery messageUpdate);

    /**
     * 更新消息
     * @param messages
     * @return 更新条数
     */
    @Update
    int updateMessages(List<ChatMessage> messages);

    /**
     * Not scoped to a visitor or company: returns every row with sendStatus 2 or 3 whose et is
     * among the given ets.
     */
    @Query("SELECT * FROM messages where sendStatus in (2,3) and et in (:ets)")
    List<ChatMessage> findBySendStatusAndEts(String... ets);

    /**
     * Strictly after mid, so passing 100 returns mid 101 and up; rows with sendStatus 1 or a null
     * et are skipped.
     */
    @Query("SELECT * FROM messages where visitorId = :visitorId and companyId = :companyId and et not null and sendStatus != 1 and mid > :mid order by mid DESC, createTime DESC, echatId DESC")
    List<ChatMessage> findAfterMid(String visitorId, Long companyId, Integer mid);

    @Query("SELECT * FROM messages where echatId = :rowId")
    ChatMessage findByRowId(Integer rowId);

    /**
     * A row counts here when it has an mt or its sendStatus is 1; limit 1 keeps only the top of
     * the newest-first order, and the result is null when none match.
     */
    @Query("SELECT * FROM messages where visitorId = :visitorId and companyId = :companyId and ( mt not null or sendStatus = 1 ) order by mid DESC, createTime DESC, echatId DESC limit 1")
    ChatMessage findLatestVisible(String visitorId, Long companyId);

    @Query("SELECT * from messages where et not null and show == 0")
    List<ChatMessage> findUnsentHidden();

    /**
     * Returns the number of rows deleted, which is 0 when the id exists but belongs to another
     * visitor or company.
     */
    @Query("DELETE FROM messages WHERE echatId = :rowId and visitorId = :visitorId and companyId = :companyId")
    int deleteByRowId(Integer rowId, String visitorId, Long companyId);

    @Query("DELETE FROM messages WHERE visitorId = :visitorId and companyId = :companyId and mt = :mt")
    int deleteByMt(String visitorId, Long companyId, String mt);

    @Query("select * from messages where visitorId = :visitorId and companyId = :companyId and echatId = :rowId order by echatId DESC limit 1")
    ChatMessage findByRowIdAndVisitor(String visitorId, Long companyId, Integer rowId);

    @Query("select * from messages where visitorId = :visitorId")
    List<ChatMessage> findByVisitor(String visitorId);

    /**
     * Pages backward through rows with mid below the given value, newest first, at most
     * selectCount of them; passing the smallest mid of the previous page fetches the next older
     * page.
     */
    @Query("select * from messages where mid not null and mid < :mid and visitorId = :visitorId and companyId = :companyId and show == 1 order by mid DESC, createTime DESC, echatId DESC limit :selectCount")
    List<ChatMessage> findRecentByMid(Integer mid, String visitorId, Long companyId, Integer selectCount);

    @Query("select * from messages where mid not null and visitorId = :visitorId and companyId = :companyId and isForward == 0 and show == 1 order by mid ASC, echatId ASC")
    List<ChatMessage> findUnforwardedOrdered(String visitorId, Long companyId);

    @Query("select * from messages where mid not null and visitorId = :visitorId and companyId = :companyId and show == 1 order by mid DESC, createTime DESC, echatId DESC limit :selectCount")
    List<ChatMessage> findRecentLimit(String visitorId, Long companyId, Integer selectCount);

    @Query("UPDATE messages SET isForward = :isForward WHERE echatId in (:echatIdList)")
    int updateForwardFlag(int isForward, List<Long> echatIdList);

    /**
     * Half-open range: startMid 10 and endMid 20 return mids 10 through 19.
     */
    @Query("select * from messages where mid < :endMid and mid >= :startMid and visitorId = :visitorId and companyId = :companyId and show == 1 order by mid DESC, createTime DESC, echatId DESC")
    List<ChatMessage> findByMidRange(Integer startMid, Integer endMid, String visitorId, Long companyId);

    @Query("select * from messages where mid not null and mid >= :startMid and visitorId = :visitorId and companyId = :companyId and show == 1 order by mid DESC, createTime DESC, echatId DESC")
    List<ChatMessage> findFromMid(Integer startMid, String visitorId, Long companyId);

    /**
     * Room re-runs this query and emits a new list each time the messages table changes, for as
     * long as the LiveData is observed.
     */
    @Query("select * from messages where mid not null and visitorId = :visitorId and companyId = :companyId and isForward == 0 and show == 1")
    LiveData<List<ChatMessage>> findLiveMessages(String visitorId, Long companyId);

    @Query("select count(echatId) from messages where visitorId = :visitorId and companyId = :companyId and isForward = 0 and show = 1")
    LiveData<Integer> countUnforwardedLive(String visitorId, Long companyId);

    /**
     * Counts only rows whose echatId is above rowId, that is, unforwarded visible rows added after
     * that row.
     */
    @Query("select count(echatId) from messages where visitorId = :visitorId and companyId = :companyId and isForward = 0 and show = 1 and echatId > :rowId")
    Integer countUnforwardedAfterRow(String visitorId, Long companyId, Integer rowId);

    @Query("select * from messages where visitorId = :visitorId and companyId = :companyId and bridgeMsgId = :bridgeMsgId order by echatId DESC limit 1")
    ChatMessage findByBridgeMsgId(String visitorId, Long companyId, String bridgeMsgId);

    @Query("select * from messages where visitorId = :visitorId and companyId = :companyId and identityKey = :identityKey order by echatId DESC limit 1")
    ChatMessage findByIdentityKey(String visitorId, Long companyId, String identityKey);

    @Query("select * from messages where visitorId = :visitorId and companyId = :companyId and clientFileId = :clientFileId order by echatId DESC limit 1")
    ChatMessage findByClientFileId(String visitorId, Long companyId, String clientFileId);

    /**
     * Primitive int return: when the visitor has no row with a mid, Room yields 0 rather than
     * null.
     */
    @Query("select mid from messages where visitorId = :visitorId and companyId = :companyId and mid not null order by mid desc limit 1")
    int findLastMid(String visitorId, Long companyId);

    /**
     * Filtered by visitorId only, not companyId, and returns null when no row matches.
     */
    @Query("select createTime from messages where visitorId = :visitorId and mid not null order by createTime desc limit 1")
    Long findLastCreateTime(String visitorId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessageList(List<ChatMessage> messages);

    @Query("delete from messages")
    void deleteAllMessages();

    @Query("select * from messages")
    List<ChatMessage> findAllMessages();
}
