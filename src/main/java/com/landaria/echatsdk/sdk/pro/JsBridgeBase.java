package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Base of the chat page's native functions. Answers go to the page's two entry points:
 * {@code callEchatJs} gets {"functionName": ..., "value": ...} objects ({@link #callEChatJs}),
 * {@code callEchatJsConnect} gets the connection's messages ({@link #callJSFunction}).
 */
public abstract class JsBridgeBase implements JsBridgeHost {

    public final WeakReference<Activity> mBaseActivity;
    public final AgentWeb agentWeb;

    public JsBridgeBase(Activity activity, AgentWeb agentWeb) {
        this.mBaseActivity = new WeakReference<>(activity);
        this.agentWeb = agentWeb;
    }

    @Override
    public Activity getActivity() {
        return getHostActivity();
    }

    /** The activity that shows the page (null once it is gone). */
    public Activity getHostActivity() {
        return mBaseActivity.get();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : com.blankj.utilcode.util.Utils.getApp();
    }

    @Override
    public void callEChatJs(String action, Object msg) {
        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", message(action, msg));
    }

    @Override
    public void callJSFunction(String message) {
        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", message);
    }

    @Override
    public void callJSFunction(String action, Object msg) {
        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", message(action, msg));
    }

    /** The page function this native function answers (its class name unless it says otherwise). */
    public String getFunctionName() {
        return getClass().getSimpleName();
    }

    /** Tells the page this function failed ({"functionName": "error", "value": {"type", "source"}}). */
    public void sendError(int type) {
        sendErrorWithReason(type, null);
    }

    public void sendErrorWithReason(int type, String reason) {
        JSONObject value = new JSONObject();
        try {
            value.put("type", type);
            value.put("source", getFunctionName());
            if (reason != null) {
                value.put("reason", reason);
            }
        } catch (JSONException ignored) {
        }
        LogUtils.wTag("EChat_JSBridge", getClass().getSimpleName() + " error " + type + ": " + reason);
        callEChatJs("error", value);
    }

    /** The value under {@code key}; null when the map has none. */
    public Object getMapValue(java.util.Map<String, Object> map, String key) {
        return map == null ? null : map.get(key);
    }

    /** The value as text (null stays null). */
    public String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** The value as a whole number (JSON numbers arrive as doubles); 0 when it is none. */
    public int asInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String message(String action, Object msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("functionName", action);
            if (msg != null) {
                object.put("value", msg);
            }
        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }
}
