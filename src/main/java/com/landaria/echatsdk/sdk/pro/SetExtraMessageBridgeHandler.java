/*
 * Bridge handler that lets the web page attach an h5Extra map to a stored chat message. The JSON
 * argument names the visitor, the company, and either a row ID or a bridge message ID. The handler
 * checks these against the current session, then finds and updates the message on an IO thread.
 * The call returns null to the page at once, and the outcome is only logged.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.Map;

import org.json.JSONObject;

public class SetExtraMessageBridgeHandler extends JsBridgeBase {
    public static final String SET_EXTRA_MESSAGE = "setExtraMessage";

    @Override
    public int getBridgeType() {
        return 256;
    }

    @Override
    public String handleJsCall(String s) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] SetExtraMessage: ", s));
        }
        // Empty input is answered with null, and nothing else happens.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject object = JsonUtils.fromJson(s);
        final String visitorId = object.optString("visitorId");
        final long companyId = object.optLong("companyId");
        // The checks apply only once an encrypted visitor ID exists; then a blank or different
        // visitorId, or companyId 0, is refused. Without that ID, any values pass.
        if (!TextUtils.isEmpty(EChatCore.getInstance().getEncryptVid())
                && (TextUtils.isEmpty(visitorId) || !visitorId.equals(EChatCore.getInstance().getVisitorId())
                || companyId == 0)) {
            if (DebugConfig.debugEnabled) {
                LogUtils.iTag("EChat_JSBridge", String.format("[DEBUG] SetExtraMessage 拒绝处理 visitorId: %s, local: %s, companyId: %d", visitorId, EChatCore.getInstance().getVisitorId(), companyId));
            }
            return null;
        }
        // optInt gives 0 when rowId is absent, and 0 means bridgeMsgId is used instead.
        final int rowId = object.optInt("rowId");
        final String bridgeMsgId = object.optString("bridgeMsgId");
        final String h5Extra = object.optString("h5Extra");

        // Runs the database work off the calling thread at priority 10. onSuccess logs "ok" after
        // an update, or null when nothing was changed.
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public void onSuccess(String result) {
                if (DebugConfig.isDebugEnabled()) {
                    LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] SetExtraMessage: result -> ", result));
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SetExtraMessage error", t);
            }

            @Override
            public String doInBackground() throws Throwable {
                ChatMessage message;
                // rowId wins when both identifiers are sent. With neither, the task ends without a
                // lookup.
                if (rowId != 0) {
                    message = EChatCore.getInstance().getMessageDao().findMessageByMid(
                            visitorId,
                            companyId,
                            rowId
                    );
                } else if (!TextUtils.isEmpty(bridgeMsgId)) {
                    message = EChatCore.getInstance().getMessageDao().findFirstMessage(
                            visitorId,
                            companyId,
                            bridgeMsgId
                    );
                } else {
                    return null;
                }
                if (message == null) {
                    return null;
                }
                Map<String, Object> extra;
                // A payload that fails to parse leaves the message unchanged and ends the task
                // with null.
                try {
                    extra = GsonUtils.fromJson(
                            h5Extra,
                            GsonUtils.getMapType(String.class, Object.class)
                    );
                    message.setH5Extra(extra);
                } catch (Exception e) {
                    LogUtils.eTag("EChat_JSBridge", "SetExtraMessage convert map error", e);
                    return null;
                }
                EChatCore.getInstance().getMessageDao().update(message);
                return "ok";
            }
        }, 10);
        // Returned before the background task finishes, so the page never gets a result from this
        // call.
        return null;
    }

    public SetExtraMessageBridgeHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }
}
