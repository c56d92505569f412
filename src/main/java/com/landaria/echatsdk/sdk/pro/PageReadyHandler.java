/*
 * Coordinates the handshake between the chat web page and native code. The page announces it is
 * ready, native answers with a nativeReady payload once the connection is up, and the chat's
 * forward status is then fetched and passed to the page. The page can become ready before or after
 * the connection, so both handleJsCall and the websocket status callback check the shared h5Ready,
 * nativeReady and chatStatusForwarded flags. A reset-page UI message clears all three flags so the
 * sequence can run again, and onDestroy must run to drop both listeners that the constructor
 * registers.
 */
package com.landaria.echatsdk.sdk.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IConnectManager;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.ui.chat.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PageReadyHandler extends JsBridgeBase implements IConnectManager.WebsocketStatusCallback, UiMessageUtils.UiMessageCallback {
    public static final String PAGE_READY = "pageReady";

    /**
     * Set once nativeReady has been sent. The status callback uses it to avoid a second send, but
     * handleJsCall sends regardless.
     */
    public boolean nativeReady;
    public boolean h5Ready;
    /**
     * Becomes true as soon as a forward query is issued, before its result returns, so only the
     * first query passes true as its last argument.
     */
    public boolean chatStatusForwarded;

    public final ForwardChatStatusUseCase statusSender;

    public PageReadyHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);

        ConnectManagerFacade.getInstance().addWebsocketStatusCallback(this);
        UiMessageUtils.getInstance().addListener(EChatConstants.HANDLE_RESET_PAGE, this);

        statusSender = new ForwardChatStatusUseCase();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        Log.i("EChat_JSBridge", "UI Message -> id: " + message.getId());
        // Clearing all three flags lets the next pageReady call and connection event replay the
        // whole sequence.
        if(message.getId() == EChatConstants.HANDLE_RESET_PAGE) {
            h5Ready = false;
            nativeReady = false;
            chatStatusForwarded = false;
        }
    }

    @Override
    public void onDestroy() {
        ConnectManagerFacade.SingletonHolder.getInstance().removeWebsocketStatusCallback(this);
        UiMessageUtils.getInstance().removeListener(EChatConstants.HANDLE_RESET_PAGE, this);

        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_JSBridge", "[DEBUG] pageReady remove Websocket status listener");
        }
    }

    @Override
    public void status(int status) {
        // Covers the case where the page is ready before the connection. When the status reaches
        // NORMAL_NATIVE_READY after h5Ready, nativeReady is sent once, and the chat status is
        // forwarded on every such status while the page is ready.
        if(status == ConnectManager.WebsocketStatus.NORMAL_NATIVE_READY) {
            Log.i("EChat_JSBridge", String.format("[PageReady] h5 %b, native %b", h5Ready, nativeReady));
            if(h5Ready && !nativeReady) {
                Log.i("EChat_JSBridge", "[PageReady] websocket status == 2 ,send native ready");
                sendNativeReady();
                nativeReady = true;
            }
            if(h5Ready) {
                Log.i("EChat_JSBridge", "[PageReady] websocket status == 2 forwardChatStatus");
                forwardChatStatus();
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public String handleJsCall(String params) {
        // The page is marked ready first, so a later status callback can finish the sequence if
        // the connection is not up yet.
        h5Ready = true;
        // check if network available ahead
        if(!NetworkUtils.isConnected()) {
            JSONObject value = new JSONObject();
            try {
                value.putOpt("networkType", 0);
            } catch (JSONException e) {
                //no op
            }
            callEChatJs("networkChangeStatus", value);
        }

        // When already connected, nativeReady is sent now and the forward status is queried only
        // if no query was issued before. Otherwise the status callback waits for
        // NORMAL_NATIVE_READY.
        if (ConnectManagerFacade.SingletonHolder.getInstance().isConnected()) {
            Log.i("EChat_JSBridge", "[PageReady] handle send native ready");
            sendNativeReady();
            if(!chatStatusForwarded) {
                Log.i("EChat_JSBridge", "[PageReady] handle send forwardChatStatus");
                forwardChatStatus();
            } else {
                Log.i("EChat_JSBridge", "[PageReady] handle not to send forwardChatStatus");
            }
            nativeReady = true;
        }
        return null;
    }

    @Override
    public int getBridgeType() {
        return 16;
    }

    public final void forwardChatStatus() {
        // The result JSON goes to the page first, and the page-ready-over UI message follows it.
        statusSender.queryForwardStatusCounting(EChatCore.getInstance().getVisitorId(), getChatId(), new Utils.Consumer<String>() {
            @Override
            public void accept(String json) {
                callJSFunction(json);
                sendPageReadyOver();
            }
        }, !chatStatusForwarded);
        // Set right after the query starts, not in the callback, so a repeated pageReady before
        // the answer does not start a second query.
        chatStatusForwarded = true;
    }

    public final void sendPageReadyOver() {
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_PAGEREADY_OVER);
    }

    public final void sendNativeReady() {
        final JSONObject data = new JSONObject();

        try {
            data.putOpt("visitorId", EChatCore.getInstance().getVisitorId());
            data.putOpt("echatTag", EChatCore.getInstance().getChatParamConfig().getEchatTag());
            data.putOpt("metaData", EChatCore.getInstance().getCurrentMetaData());
            data.putOpt("myData", EChatCore.getInstance().getMyData());
            // fm is added only when it parses as a JSON object; a parse failure drops just that
            // field.
            if (null != EChatCore.getInstance().getExtraParamConfig() && null != EChatCore.getInstance().getExtraParamConfig().getFm()) {
                try {
                    data.put("fm", new JSONObject(EChatCore.getInstance().getExtraParamConfig().getFm()));
                } catch (Throwable e) {
                    // no op
                }
            }
            if (EChatCore.getInstance().getChatParamConfig().getVisEvt() != null) {
                data.putOpt("visEvt", JsonUtils.fromJson(GsonUtils.toJson(EChatCore.getInstance().getChatParamConfig().getVisEvt())));
            }
            if (EChatCore.getInstance().getVisEvt() != null) {
                data.putOpt("persistVisEvt", JsonUtils.fromJson(GsonUtils.toJson(EChatCore.getInstance().getVisEvt())));
            }
            // Runs after both visitor-event fields have been copied into the payload.
            EChatCore.getInstance().consumeVisEvt();

            data.putOpt("sdkVersion", "1.0.8.3");
            data.putOpt("interfaceVersion", 2);
        } catch (JSONException e) {
            // A JSON error stops filling the payload, but the payload is still sent with the
            // fields set so far.
            if (DebugConfig.isDebugEnabled()) {
                LogUtils.eTag("EChat_JSBridge", e);
            }
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callJSFunction("nativeReady", data);
            }
        });
    }

    public final ChatActivity getChatActivity() {
        // Throws ClassCastException if the host activity is not a ChatActivity.
        return (ChatActivity) getActivity();
    }

    public final long getChatId() {
        return getChatActivity().getChatId();
    }
}
