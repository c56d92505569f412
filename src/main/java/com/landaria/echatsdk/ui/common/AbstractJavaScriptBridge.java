/*
 * Routes calls from WebView JavaScript to native handlers chosen by a function name. The
 * constructor accepts only an activity that implements MessageStats and fills a name-to-handler
 * map with the shared handlers; subclass constructors then add their own. Both JavaScript entry
 * points parse a JSON request, swap the value for a callback wrapper when a callback is given, and
 * run the matching handler only if its bridge-type bits are all permitted by the activity.
 * Permissions, video mode and company id are read live from the held activity, and destroy and
 * activity-result events are passed on to every registered handler.
 */
package com.landaria.echatsdk.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.sdk.pro.JsBridgeHost;
import com.landaria.echatsdk.sdk.pro.SdkFlagBridge;
import com.landaria.echatsdk.sdk.pro.MessageStats;
import com.landaria.echatsdk.sdk.pro.JumpToUrlAction;
import com.landaria.echatsdk.sdk.pro.CloseButtonHandler;
import com.landaria.echatsdk.sdk.pro.ActivityResultCallback;
import com.landaria.echatsdk.sdk.pro.OpenFileJsHandler;
import com.landaria.echatsdk.sdk.pro.VideoBridge;
import com.landaria.echatsdk.sdk.pro.VoiceHandler;
import com.landaria.echatsdk.sdk.pro.PreviewImageBridge;
import com.landaria.echatsdk.sdk.pro.CloseUrlViewHandler;
import com.landaria.echatsdk.sdk.pro.GetVisitorIdBridge;
import com.landaria.echatsdk.sdk.pro.DebugConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用到的Java端代码
 *
 */
public abstract class AbstractJavaScriptBridge implements
        LifecycleObserver, ActivityResultCallback, MessageStats {
    /**
     * A weak reference, so the bridge does not keep the activity alive; once the activity is
     * collected every activity-backed getter falls back to 0.
     */
    public WeakReference<Activity> activityRef = null;
    /**
     * Keys are the exact functionName strings the page sends; a later put with an existing key
     * replaces the earlier handler.
     */
    public ArrayMap<String, JsBridgeHost> handlers = null;
    public final AgentWeb agentWeb;


    /**
     * Rejecting any activity that is not a MessageStats is what lets the getters below cast it
     * without checking.
     */
    public AbstractJavaScriptBridge(Activity activity, AgentWeb agentWeb) {
        if (!(activity instanceof MessageStats)) {
            throw new UnsupportedOperationException("must implements JavaScriptModeCallback");
        }
        this.activityRef = new WeakReference<>(activity);
        this.agentWeb = agentWeb;
        handlers = new ArrayMap<>();
        handlers.put("closeUrlView", new CloseUrlViewHandler(activity, agentWeb));
        handlers.put("isSDKWebview", new SdkFlagBridge(activity, agentWeb));
        handlers.put("getVisitorId", new GetVisitorIdBridge(activity, agentWeb));
        handlers.put("changeCloseBtnStatus", new CloseButtonHandler(activity, agentWeb));
        handlers.put("jumpToUrl", new JumpToUrlAction(activity, agentWeb));
        handlers.put("previewImage", new PreviewImageBridge(activity, agentWeb));
        // getVideoMode() is read once, here, from the activity, so VideoBridge keeps the value from
        // construction time.
        handlers.put("video", new VideoBridge(activity, agentWeb, getVideoMode()));
        handlers.put("voice", new VoiceHandler(activity, agentWeb));
        handlers.put("openFile", new OpenFileJsHandler(activity, agentWeb));
    }

    public abstract String getBridgeName();

    /**
     * True only when every bit of bridgeType is also set in the permitted mask: type 0b0110 passes
     * against 0b0111 but fails against 0b0101 (0b0100 != 0b0110). Type 0 always passes, and once
     * the activity is gone the mask is 0, so only type-0 handlers still run.
     */
    public final boolean isPermitted(int bridgeType) {
        return (bridgeType & getBridgeTypes()) == bridgeType;
    }

    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * optString yields an empty string for a missing key, so a request without functionName
     * matches no handler and returns null, as does a handler that is not permitted.
     */
    @JavascriptInterface
    public String callEchatNative(String data) {
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(getBridgeName(), "callEchatNative: " + data);
        }
        JSONObject requestObject = JsonUtils.fromJson(data);
        String functionName = requestObject.optString("functionName");
        String callback = requestObject.optString("callback");
        String value = requestObject.optString("value");
        // With a callback, the handler gets only the wrapper and the sent value is dropped:
        // functionName "getVisitorId", callback "cb1", value "x" reaches the handler as
        // {"callback":"cb1"}.
        if (!TextUtils.isEmpty(callback)) {
            JSONObject object = new JSONObject();
            try {
                object.putOpt("callback", callback);
            } catch (JSONException ignore) {
            }
            value = object.toString();
        }
        if (handlers.containsKey(functionName)) {
            JsBridgeHost handler = handlers.get(functionName);
            if (isPermitted(handler.getBridgeType())) {
                return handler.handleJsCall(value);
            }
        }
        return null;
    }

    /**
     * Parses and dispatches exactly as callEchatNative; only the debug log text differs, so the
     * page may use either entry point.
     */
    @JavascriptInterface
    public String callEchatNativeConnect(String data) {
        if (DebugConfig.isAnyDebugOn()) {
            Log.i(getBridgeName(), "callEchatNativeConnect: " + data);
        }
        JSONObject requestObject = JsonUtils.fromJson(data);
        String functionName = requestObject.optString("functionName");
        String callback = requestObject.optString("callback");
        String value = requestObject.optString("value");
        if (!TextUtils.isEmpty(callback)) {
            JSONObject object = new JSONObject();
            try {
                object.putOpt("callback", callback);
            } catch (JSONException ignore) {
            }
            value = object.toString();
        }
        if (handlers.containsKey(functionName)) {
            JsBridgeHost handler = handlers.get(functionName);
            if (isPermitted(handler.getBridgeType())) {
                return handler.handleJsCall(value);
            }
        }
        return null;
    }

    /**
     * Read from the activity on every call, so permission checks follow the activity's current
     * mask rather than a cached one.
     */
    @Override
    public int getBridgeTypes() {
        return getActivity() != null ? ((MessageStats) getActivity()).getBridgeTypes() : 0;
    }

    @Override
    public int getVideoMode() {
        return getActivity() != null ? ((MessageStats) getActivity()).getVideoMode() : 0;
    }

    /**
     * Runs only when this bridge has been registered as an observer of a lifecycle owner; the
     * handlers stay in the map afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (handlers != null) {
            for (JsBridgeHost host : handlers.values()
            ) {
                host.onDestroy();
            }
        }
    }

    /**
     * Every handler gets every result whatever the requestCode, so each handler has to ignore
     * codes that are not its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, JsBridgeHost> item : this.handlers.entrySet()) {
            item.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * instanceof is also false for null, which covers an activity that has already been collected.
     */
    @Override
    public long getCompanyId() {
        return getActivity() instanceof MessageStats ? ((MessageStats) getActivity()).getCompanyId() : 0;
    }
}
