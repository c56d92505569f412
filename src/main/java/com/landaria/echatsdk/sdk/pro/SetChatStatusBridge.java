/*
 * Handles the setChatStatus call from web content by writing a chat status for one visitor and
 * company through the chat DAO. The JSON argument is parsed and checked on the calling thread. The
 * write runs on an IO thread through ThreadUtils. The JS call gets null back in every case, so the
 * page learns nothing of the outcome.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONObject;

public class SetChatStatusBridge extends JsBridgeBase {
    public static final String FUNCTION_NAME = "setChatStatus";

    @Override
    public int getBridgeType() {
        return 0;
    }

    public SetChatStatusBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String message) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] SetChatStatus: ", message));
        }
        // Empty input is dropped after the debug log and before any parsing.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        JSONObject rawObject = JsonUtils.fromJson(message);
        final String visitorId = rawObject.optString("visitorId");
        // optLong yields 0 when companyId is missing or not a number, and the check below treats 0
        // as invalid.
        final long companyId = rawObject.optLong("companyId");
        // Reject updates that do not belong to the current visitor
        if (!TextUtils.isEmpty(EChatCore.getInstance().getEncryptVid()) && (TextUtils.isEmpty(visitorId) || !visitorId.equals(EChatCore.getInstance().getVisitorId()) || companyId == 0)) {
            if (DebugConfig.debugEnabled) {
                LogUtils.iTag("EChat_JSBridge", String.format("[DEBUG] SetChatStatus 拒绝处理 visitorId: %s, local: %s, companyId: %d", visitorId, EChatCore.getInstance().getVisitorId(), Long.valueOf(companyId)));
                return null;
            }
            return null;
        }
        // optInt gives 0 when chatStatus is absent, so a missing status is written as 0.
        final int chatStatus = rawObject.optInt("chatStatus");
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                EChatCore.getInstance().getChatDao().updateStatus(visitorId, companyId, chatStatus);
                return "ok";
            }

            @Override
            public void onSuccess(String result) {
                if (DebugConfig.isDebugEnabled()) {
                    LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] SetChatStatus: result -> ", result));
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
                // Failures are only logged, and nothing is sent back to the page.
                LogUtils.eTag("EChat_JSBridge", "SetChatStatus error", t);
            }
        });
        return null;
    }
}
