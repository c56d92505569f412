/*
 * Answers a page call by reporting the current long-connection state. It reads the status code
 * from the shared ConnectManagerFacade singleton and sends it back to the page as {"type": status}
 * under the name "websocketStatus".
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 检查长链接的状态
 */
public class CheckWebsocketStatusHandler extends JsBridgeBase {
    public final static String CHECK_WEBSOCKET_FUNCTION = "checkWebsocketStatus";

    public CheckWebsocketStatusHandler(Activity context, AgentWeb webView) {
        super(context, webView);
    }

    @Override
    public String handleJsCall(String params) {
        ConnectManagerFacade connectManager = ConnectManagerFacade.SingletonHolder.getInstance();
        // The status code is passed through unchanged.
        int status = connectManager.getStatus();
        JSONObject value = new JSONObject();
        try {
            value.putOpt("type", status);
        } catch (JSONException e) {

        }
        callEChatJs("websocketStatus", value);
        // The answer is sent through callEChatJs, so the bridge returns nothing directly.
        return null;
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
