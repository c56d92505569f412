/*
 * Declares the data-access contract for ChatMessage records: synchronous insert, delete, update,
 * count and query methods, LiveData observers for unread counts and message lists, and Async
 * variants that hand their result to a callback instead of returning it. The two nested callback
 * interfaces split every async answer into onLoaded, carrying the data, and onEmpty, when nothing
 * is found. Most filters take a visitor id plus a company id, though the company id is an int,
 * Integer or Long depending on the method.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.List;

/**
 * {@link ChatMessage} 的数据操作接口。<br/>
 * 异步操作的方法以 {@code Async} 为方法标识，且通过回调接口提供异步调用数据的结果。
 */
public interface ChatMessageDao {

    /***************************** 新增方法 *******************************/

    void insert(@NonNull ChatMessage item);

    void insertAll(@NonNull List<ChatMessage> items);

    /***************************** 删除方法 *******************************/

    void delete(@NonNull ChatMessage item);

    void deleteMessages(@NonNull List<ChatMessage> items);

    /**
     * Unlike most methods here, the company id is a primitive int, so callers holding a Long must
     * unbox it, and a null id cannot be passed.
     */
    void deleteByIds(int companyId, List<Long> ids);

    void deleteAll();

    /***************************** 更新方法 *******************************/

    void update(@NonNull ChatMessage item);

    /***************************** 查询方法 *******************************/

    /***************************** 查询消息数量 *******************************/

    int countMessages(Integer companyId, String visitorId, Long ltmt);

    /**
     * countUnread below takes the same visitor and company plus an extra fd argument.
     */
    int countUnreadMessages(String visitorId, Long companyId);

    int countUnread(String visitorId, Long companyId, String fd);

    /**
     * Returns a LiveData, so callers observe the count over time rather than read it once as
     * countUnreadMessages does.
     */
    LiveData<Integer> observeUnreadCount(String visitorId, Long companyId);

    /***************************** 查询所有消息 *******************************/

    List<ChatMessage> listMessages(String visitorId, Long visitId);

    /**
     * Takes no filter at all, and the callback is required because it is the only way the result
     * comes back.
     */
    void loadAllAsync(@NonNull MessageListCallback callback);

    LiveData<List<ChatMessage>> observeMessages(String visitorId, Long companyId);

    /***************************** 查询最后一条消息 *******************************/

    Long getLatestTime(String visitorId);

    /**
     * The return type is a boxed Integer, so unboxing the result without a null check is not
     * backed by this signature.
     */
    Integer findMaxMid(int companyId, List<Long> mids);

    Integer getMessageIdByCompany(String bridgeMsgId, Long companyId, Integer total);

    /***************************** 查询单条消息 *******************************/

    List<ChatMessage> listByIdentityKey(@NonNull String identityKey);

    /**
     * Takes the same paging arguments as queryMessages, a message id and a count, but delivers the
     * list through the callback.
     */
    void queryAsync(Integer companyId, String visitorId, Long mid, Integer count, @NonNull MessageListCallback callback);

    List<ChatMessage> queryMessages(Integer companyId, String visitorId, Long mid, Integer count);

    /**
     * Varargs, so it accepts any number of identity keys, including none, or an array.
     */
    List<ChatMessage> queryByIdentityKeys(String... idKeys);

    ChatMessage findMessage(String visitorId, Long companyId, String identityKey);

    /**
     * findMessage, findFirstMessage and findLatestMessage share identical parameters and differ
     * only by name.
     */
    ChatMessage findFirstMessage(String visitorId, Long companyId, String identityKey);

    ChatMessage findLatestMessage(String visitorId, Long companyId, String identityKey);

    /**
     * 异步查找消息
     *
     * @param visitorId   找定访客
     * @param companyId   公司
     * @param identityKey 对应的key
     * @param callback    回调结果
     */
    void findMessageAsync(String visitorId, Long companyId, String identityKey, @Nullable MessageCallback callback);

    ChatMessage findMessageByMid(String visitorId, Long companyId, Integer id);

    ChatMessage getMessageById(Integer id);


    /***************************** 异步查询回调接口 *******************************/

    /**
     * 异步查询结果的回调接口。
     */
    interface MessageListCallback {

        /**
         * 查询到数据时，调用此方法返回结果
         *
         * @param messageList 异步查询的结果
         */
        void onLoaded(List<ChatMessage> messageList);

        /**
         * 查询不到数据时，调用此方法返回
         */
        void onEmpty();
    }

    /**
     * 异步查询结果的回调接口。
     */
    interface MessageCallback {

        /**
         * 查询到数据时，调用此方法返回结果
         *
         * @param message 异步查询的结果
         */
        void onLoaded(ChatMessage message);

        /**
         * 查询不到数据时，调用此方法返回
         */
        void onEmpty();
    }

}
