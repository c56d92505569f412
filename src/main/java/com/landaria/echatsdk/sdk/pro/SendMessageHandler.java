package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;

import java.util.Map;

/**
 * "sendMessage": the page's message (a JSON object with its et, content and bridgeMsgId) is
 * published on the connection as it is; its delivery status reaches the page through the data
 * stream under the same bridgeMsgId.
 */
public class SendMessageHandler extends JsBridgeBase {

    public static final String FUNCTION_NAME = "sendMessage";

    public SendMessageHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String getFunctionName() {
        return FUNCTION_NAME;
    }

    @Override
    public String handleJsCall(String value) {
        if (TextUtils.isEmpty(value)) {
            sendErrorWithReason(0, "empty message");
            return null;
        }
        final Map<String, Object> message;
        try {
            message = GsonUtils.fromJson(value, GsonUtils.getMapType(String.class, Object.class));
        } catch (Exception e) {
            sendErrorWithReason(0, "message is not JSON");
            return null;
        }
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", "[JSBridge] SendMessage: " + value);
        }
        // one at a time, in the order the page sends them: a text is stored (and ordered) as it is published
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                ConnectManagerFacade.SingletonHolder.getInstance().sendObjectMessage(message);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
        return null;
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
