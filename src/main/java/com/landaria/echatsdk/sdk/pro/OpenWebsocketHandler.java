/*
 * Answers the page's openWebsocket bridge call by checking connectivity on an IO thread. With a
 * network, it starts the shared connection through init, handshake and keepConnectionAlive, unless
 * a connection is already in progress or open. Without a network, it reports the current websocket
 * status and a disconnected network flag back to the page. The JS call itself returns null at
 * once, and results reach the page only as calls posted later.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONObject;

public class OpenWebsocketHandler extends JsBridgeBase {
    public static final String OPEN_WEBSOCKET = "openWebsocket";

    public OpenWebsocketHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String params) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", ConcatUtils.concat("[DEBUG] OpenWebsocket: ", params));
        }

        // The work runs off the UI thread; failures are only logged, and success or cancellation
        // does nothing.
        executeIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                if (NetworkUtils.isConnected()) {
                    if (!ConnectManagerFacade.SingletonHolder.getInstance().isConnectingOrConnected()) {
                        ConnectManagerFacade.SingletonHolder.getInstance().init().handshake().keepConnectionAlive();
                    }
                } else {
                    int type = ConnectManagerFacade.SingletonHolder.getInstance().getStatus();
                    JSONObject value = new JSONObject();
                    value.putOpt("type", type);
                    postCallToJs("websocketStatus", value);

                    JSONObject v = new JSONObject();
                    v.putOpt("isConnected", 0);
                    postCallToJs("networkStatus", v);
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", t);
            }
        });

        return null;
    }

    /**
     * Switches to the UI thread before calling into the page, because WebView calls must be made
     * on the UI thread and the IO task above is not on it.
     */
    public final void postCallToJs(final String functionName, final JSONObject value) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callEChatJs(functionName, value);
            }
        });
    }

    /**
     * Queues the task on the utility library's IO pool with priority 10.
     */
    public final <TH extends ThreadUtils.Task> void executeIo(TH task) {
        ThreadUtils.executeByIo(task, 10);
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
