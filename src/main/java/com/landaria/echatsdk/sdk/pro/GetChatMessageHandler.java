package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 获取对应访客的历史聊天记录
 */
public class GetChatMessageHandler extends JsBridgeBase {
    public final static String GET_CHAT_MESSAGE_FUNCTION = "getChatMessage";

    public GetChatMessageHandler(Activity context, AgentWeb webView) {
        super(context, webView);
    }

    /**
     * Reads the paging query from the page's JSON, signals that forwarding has started, then loads
     * history on the IO pool. Results reach the page by callback, so this returns null.
     */
    @Override
    public String handleJsCall(String params) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", "[JSBridge] GetChatMessage: " + params);
        }
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        JSONObject bizJson = JsonUtils.fromJson(params);
        String visitorId = bizJson.optString("visitorId");
        // optLong yields 0 for a missing companyId, so the task never receives null here.
        Long companyId = bizJson.optLong("companyId");
        // A missing mid defaults to 0, which the query step treats as the first page. selectCount
        // defaults to 20.
        int mid = bizJson.optInt("mid");
        int selectCount = bizJson.optInt("selectCount", 20);
        // false marks loading in progress. Success, cancel and failure each send true afterwards,
        // so the flag is always cleared.
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, false);
        ThreadUtils.executeByIo(new ForwardHistoryTask(this, mid, visitorId, companyId, selectCount), 10);
        return null;
    }

    @Override
    public int getBridgeType() {
        return 128;
    }

    private class ForwardHistoryTask extends ThreadUtils.Task<String> {
        private final GetChatMessageHandler handler;
        private final int mid;
        private final String visitorId;
        private final Long companyId;
        private final int selectCount;

        public ForwardHistoryTask(final GetChatMessageHandler handler, final int mid, final String visitorId, final Long companyId, final int selectCount) {
            this.handler = handler;
            this.mid = mid;
            this.visitorId = visitorId;
            this.companyId = companyId;
            this.selectCount = selectCount;
        }

        @Override
        public String doInBackground() throws Throwable {
            // The query, the unread bookkeeping and the chat removal run in one database
            // transaction. The unread broadcast is sent only after that returns.
            String result = EChatCore.getInstance().getDatabase().runInTransaction(new ForwardHistoryCallable(this));
            Intent intent = new Intent("com.landaria.echatsdk.action.SDK_UNREAD_CHANGE");
            intent.putExtra("extra_unread_change", 0); // 未读数清0
            // The companyId is narrowed to int for the extra, so values beyond int range wrap; for
            // example, 4294967297 becomes 1.
            intent.putExtra("extra_companyid", companyId.intValue());
            intent.putExtra("extra_unread_time", System.currentTimeMillis());
            // Restricting the broadcast to this app's package keeps it from reaching other apps.
            intent.setPackage(EChatCore.getInstance().getApplication().getPackageName());
            handler.getActivity().sendBroadcast(intent);
            return result;
        }

        @Override
        public void onSuccess(String result) {
            handler.callJSFunction(result);
            UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, true);
        }

        @Override
        public void onCancel() {
            // Cancel and failure still call forwardHistoryMessage with null, so the page stops
            // waiting.
            handler.callJSFunction("forwardHistoryMessage", null);
            UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, true);
        }

        @Override
        public void onFail(Throwable t) {
            LogUtils.eTag("EChat_JSBridge", t);
            handler.callJSFunction("forwardHistoryMessage", null);
            UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, true);
        }

        private class ForwardHistoryCallable implements Callable<String> {
            private final ForwardHistoryTask task;

            public ForwardHistoryCallable(final ForwardHistoryTask task) {
                this.task = task;
            }

            @Override
            public String call() throws Exception {
                ChatMessageDao chatMessageDao = EChatCore.getInstance().getMessageDao();
                List<ChatMessage> list = chatMessageDao.queryMessages(task.mid, task.visitorId, task.companyId, task.selectCount);
                // The query's order is reversed before sending; for example, [m3, m2, m1] becomes
                // [m1, m2, m3].
                Collections.reverse(list);
                HashMap<String, Object> result = new HashMap<>();
                result.put("functionName", "forwardHistoryMessage");
                if (list.size() > 0) {
                    Iterator<ChatMessage> chatMessageIterator = list.iterator();

                    while (chatMessageIterator.hasNext()) {
                        ChatMessage message = chatMessageIterator.next();

                        // Rows with show == 0 are dropped both from what the page receives and
                        // from the unread ids collected below.
                        if (message.getShow() == 0) {
                            if (DebugConfig.isDebugEnabled()) {
                                LogUtils.iTag("EChat_JSBridge", "[JSBridge] GetChatMessage H5 no need this msg", GsonUtils.toJson(message));
                            }

                            chatMessageIterator.remove();
                        }
                    }
                    result.put("value", list);
                } else {
                    // An empty result is sent as an empty JSON array rather than null.
                    result.put("value", new ArrayList<ChatMessage>());
                }
                List<Long> echatIds = new ArrayList<Long>();
                for (ChatMessage chatMessage : list) {
                    if (chatMessage.getIsForward() == 0) {
                        echatIds.add((long) chatMessage.getEchatId());
                    }
                }
                // Unread tracking is set only on the first page (mid <= 0) when unforwarded rows
                // exist. In every other case the count is reset to 0.
                boolean isFirstPage = task.mid <= 0;
                if (echatIds.size() > 0 && isFirstPage) {
                    if (DebugConfig.isAnyDebugOn()) {
                        Log.i("EChat_JSBridge", "ForwardChatStatusUseCase -> " + GsonUtils.toJson(echatIds) + ", count -> " + echatIds.size());
                    }
                    // The last id in display order becomes the last message row id. For example,
                    // ids [10, 11, 12] set 12 and an unread count of 3.
                    ForwardChatStatusUseCase.setLastMessageRowId(echatIds.get(echatIds.size() - 1).intValue());
                    ForwardChatStatusUseCase.setUnreadCount(echatIds.size());
                } else {
                    ForwardChatStatusUseCase.setUnreadCount(0);
                }
                EChatCore.getInstance().getMessageDao().findMaxMid(1, echatIds);
                ChatRepository chatRepository = EChatCore.getInstance().getChatDao();
                // The chat record for this visitor and company is removed inside the same
                // transaction.
                chatRepository.removeChat(task.visitorId, task.companyId);
                return GsonUtils.toJson(result);
            }
        }
    }
}
