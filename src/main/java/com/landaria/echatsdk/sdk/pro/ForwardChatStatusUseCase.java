/*
 * Builds the JSON reply for the page's forwardChatStatus function. On an IO thread it loads the
 * visitor's chat with a company, sets its unread count from the message store, and hands a map
 * with the function name and that chat to the callback. Two static counters feed that count:
 * lastMessageRowId is passed to the message query, and unreadCount is a pending extra that a
 * counting query adds once and then resets to zero. Failure or cancellation still answers the
 * callback, with a null value.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.HashMap;

public class ForwardChatStatusUseCase {

    /**
     * Static, so the values are shared by every instance and thread; unreadCount is read and
     * written under the class lock.
     */
    public static int lastMessageRowId = 0;

    public static volatile int unreadCount = 0;

    public static int getLastMessageRowId() {
        return lastMessageRowId;
    }

    public static synchronized int getUnreadCount() {
        return unreadCount;
    }

    public static synchronized void setUnreadCount(int unreadCount) {
        ForwardChatStatusUseCase.unreadCount = unreadCount;
    }

    public static void setLastMessageRowId(int lastMessageRowId) {
        ForwardChatStatusUseCase.lastMessageRowId = lastMessageRowId;
    }

    /**
     * Fallback reply used on failure or cancellation; it carries the function name and a null
     * value.
     */
    public final String buildStatusJson() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("functionName", "forwardChatStatus");
        map.put("value", null);
        return GsonUtils.toJson(map);
    }

    /**
     * Same as the counting variant with countAll false, so any pending unreadCount is left for a
     * later counting call.
     */
    public void queryForwardStatus(final String visitorId, final long companyId, final Utils.Consumer<String> callback) {
        queryForwardStatusCounting(visitorId, companyId, callback, false);
    }

    public void queryForwardStatusCounting(final String visitorId, final long companyId, final Utils.Consumer<String> callback, final boolean countAll) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                Chat chat = EChatCore.getInstance().getChatDao().findChat(visitorId, companyId);
                Integer noForwardCount = EChatCore.getInstance().getMessageDao().getMessageIdByCompany(visitorId, companyId, getLastMessageRowId());
                // The read and the reset happen in one locked block, so two concurrent counting
                // queries cannot both add the same pending amount. For example, 3 from the store
                // plus a pending 2 gives 5 and leaves 0 pending.
                synchronized (ForwardChatStatusUseCase.class) {
                    if (countAll && getUnreadCount() > 0) {
                        if (DebugConfig.isAnyDebugOn()) {
                            Log.i("EChat_debug", "ForwardChatStatusUseCase unreadCount -> " + getUnreadCount());
                        }
                        noForwardCount += getUnreadCount();
                        setUnreadCount(0);
                    }
                }

                if (DebugConfig.isAnyDebugOn()) {
                    Log.i("EChat_debug", "ForwardChatStatusUseCase noForwardCount -> " + noForwardCount);
                }

                // If findChat returns null, this call throws and the task ends in onFail, so the
                // caller gets the fallback JSON instead of a chat.
                chat.setUnreadCount(noForwardCount);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("functionName", "forwardChatStatus");
                map.put("value", chat);
                return GsonUtils.toJson(map);
            }

            @Override
            public void onSuccess(String result) {
                callback.accept(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.accept(buildStatusJson());
            }

            @Override
            public void onCancel() {
                callback.accept(buildStatusJson());
            }
        });

    }

}
