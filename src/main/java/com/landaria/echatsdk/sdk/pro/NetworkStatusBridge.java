/*
 * Answers the page's checkNetworkStatus call with networkStatus messages whose isConnected is 0
 * with no network, 1 with network but no internet access, and 2 otherwise. Local connectivity is
 * checked first. When it is present, the request's pingIp and url choose between a ping, a 204
 * check against the given url, or the shared default check. The shared checker reports through a
 * callback registered in the constructor and removed only in onDestroy. All replies are posted to
 * the UI thread.
 */
package com.landaria.echatsdk.sdk.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.core.utils.Network204CheckUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.landaria.echatsdk.core.utils.RegexUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStatusBridge extends JsBridgeBase{

    public static final String FUNCTION_NAME = "checkNetworkStatus";

    /**
     * Receives status results from the shared Network204CheckUtils instance and forwards them to
     * the page through sendNetworkStatus.
     */
    public Network204CheckUtils.OnNetworkCallback networkCallback = new Network204CheckUtils.OnNetworkCallback() {
        @Override
        public void status(int status) {
            sendNetworkStatus(status);
        }
    };

    /**
     * 构造函数
     *
     * @param activity the activity instance
     * @param controller the agent web instance
     */
    public NetworkStatusBridge(Activity activity, AgentWeb controller) {
        super(activity, controller);
        // Registration is undone only in onDestroy, so every bridge built here must also be
        // destroyed.
        Network204CheckUtils.getInstance().registerCallback(networkCallback);
    }

    public final void sendNetworkStatus(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any status other than the two named failure constants maps to 2.
            int isConnected = 2;
            if (status == Network204CheckUtils.STATUS_NO_NETWORK) {
                isConnected = 0;
            } else if (status == Network204CheckUtils.STATUS_NO_INTERNET) {
                isConnected = 1;
            }
            jsonObject.putOpt("isConnected", isConnected);
            sendStatus(jsonObject);
        } catch (JSONException e) {

        }
    }

    @Override
    public void onDestroy() {
        LogUtils.iTag("EChat_JSBridge", "Network 204 callback unregeister!");
        Network204CheckUtils.getInstance().unregisterCallback(networkCallback);
    }

    @Override
    public int getBridgeType() {
        return 0;
    }

    @SuppressLint("MissingPermission")
    @Override
    public String handleJsCall(String jsonParams) {
        JSONObject params = null;
        // A missing or empty argument is treated as an empty object, which leads to the default
        // shared check.
        if (TextUtils.isEmpty(jsonParams)) {
            params = new JSONObject();
        } else {
            params = JsonUtils.fromJson(jsonParams);
        }
        String ip = params.optString("pingIp", null);
        String remote204 = params.optString("url", null);
        JSONObject jsonObject = new JSONObject();
        try {
            // Without local connectivity, isConnected 0 is sent at once and no remote check runs.
            if (NetworkUtils.isConnected()) {
                // If neither key is set, the shared default check runs. If only pingIp is set,
                // that address is pinged. If url is set, with or without pingIp, the 204 check
                // runs against it. The two shared checks send nothing from this method.
                if (TextUtils.isEmpty(ip) && TextUtils.isEmpty(remote204)) {
                    Network204CheckUtils.getInstance().checkAysn();
                } else if (TextUtils.isEmpty(remote204)) {
                    if (RegexUtils.isIP(ip)) {
                        // A reachable ping gives 2 and an unreachable one gives 1; the result
                        // arrives asynchronously and is sent from this consumer.
                        NetworkUtils.isAvailableByPingAsync(ip, new Utils.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                try {
                                    if (aBoolean) {
                                        jsonObject.putOpt("isConnected", 2);
                                    } else {
                                        jsonObject.putOpt("isConnected", 1);
                                    }
                                    sendStatus(jsonObject);
                                } catch (JSONException e) {

                                }
                            }
                        });
                    } else {
                        // A pingIp that is not a valid IP gets an error flag instead of an
                        // isConnected value.
                        jsonObject.putOpt("error", 1);
                        sendStatus(jsonObject);
                    }
                } else {
                    Network204CheckUtils.getInstance().isAvailableBy204(remote204);
                }
            } else {
                jsonObject.putOpt("isConnected", 0);
                sendStatus(jsonObject);
            }
        } catch (JSONException e) {

        }
        // Always returns null; the answer reaches the page only through networkStatus messages.
        return null;
    }

    public final void sendStatus(JSONObject jsonObject) {
        // Every path, including the asynchronous ping result, calls into the page from the main
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callEChatJs("networkStatus", jsonObject);
            }
        });
    }
}
