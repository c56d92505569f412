/*
 * Connects a BrowserView's AgentWeb to native code and to broadcasts. onBindView creates a
 * NoChatJavaScriptBridge observing the activity lifecycle, exposes it to pages as EchatJsBridge
 * and registers a receiver for the forward action. onDestroy removes the observer and unregisters
 * the receiver. Calls from native code to the page go through quickCallJs to either callEchatJs or
 * callEchatJsConnect. Structured calls are wrapped in a JSON object holding functionName and an
 * optional value.
 */
package com.landaria.echatsdk.ui.browser.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.landaria.echatsdk.core.base.mvp.BasePresenter;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.ui.common.NoChatJavaScriptBridge;

import org.json.JSONObject;

public class BrowserPresenter extends BasePresenter<BrowserView> implements BrowserContract.BrowserPresenterContract {

    public static final String TAG = "EChat_BR";
    public NoChatJavaScriptBridge jsBridge;

    @Override
    public void callEChatJs(String functionName, Object value) {
        try {
            JSONObject o = new JSONObject();
            o.put("functionName", functionName);
            if (value != null) {
                o.put("value", value);
            }
            if(getView().getAgentWeb() != null) {
                getView().getAgentWeb().getJsAccessEntrace().quickCallJs("callEchatJs", o.toString());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // jsBridge is null until onBindView runs, so results arriving earlier are ignored.
        if (jsBridge != null) {
            jsBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBindView() {
        // As a lifecycle observer, the bridge receives the activity's lifecycle events. Page
        // scripts reach it under the name EchatJsBridge.
        jsBridge = new NoChatJavaScriptBridge(((BrowserView) getView()).getActivity(), getView().getAgentWeb());
        ((BrowserView) getView()).getActivity().getLifecycle().addObserver(jsBridge);
        getView().getAgentWeb().getJsInterfaceHolder().addJavaObject("EchatJsBridge", jsBridge);
        // Registered on the activity with RECEIVER_NOT_EXPORTED on API 33+, and released in
        // onDestroy.
        receiver = new PresenterForwardReceiver();
        IntentFilter intentFilter = new IntentFilter("com.landaria.echatsdk.action.FORWARD_OTHER_CONTENT");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ((BrowserView) getView()).getActivity().registerReceiver(receiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 only senders holding this signature permission (declared in the
            // manifest) reach the receiver, so it is not exported there either.
            ((BrowserView) getView()).getActivity().registerReceiver(receiver, intentFilter,
                    ((BrowserView) getView()).getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        // Must mirror onBindView, because unregistering a receiver that was never registered
        // throws.
        super.onDestroy();
        ((BrowserView) getView()).getActivity().getLifecycle().removeObserver(jsBridge);
        ((BrowserView) getView()).getActivity().unregisterReceiver(receiver);
    }

    /**
     * Set in onBindView. It is an inner class, so it can call callJSFunction on this presenter.
     */
    public PresenterForwardReceiver receiver;

    @Override
    public void callJSFunction(String msg) {
        // Passes the message unchanged, unlike the two-argument form, and logs it only when
        // debugging is enabled.
        if(DebugConfig.isDebugEnabled()) {
            Log.i(TAG, "callJSFunction: " + msg);
        }
        if(getView().getAgentWeb() != null) {
            getView().getAgentWeb().getJsAccessEntrace().quickCallJs("callEchatJsConnect", msg);
        }
    }

    @Override
    public void callJSFunction(String functionname, Object obj) {
        try {
            JSONObject o = new JSONObject();
            o.put("functionName", functionname);
            if (obj != null) {
                o.put("value", obj);
            }
            if(getView().getAgentWeb() != null) {
                getView().getAgentWeb().getJsAccessEntrace().quickCallJs("callEchatJsConnect", o.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignores broadcasts whose extra_sdk_package_name is absent or not this app's package, logging
     * that only in debug. A non-empty extra_subscription_message is forwarded unchanged.
     */
    public class PresenterForwardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sdkPackageName = intent.getStringExtra("extra_sdk_package_name");
            if (!context.getPackageName().equals(sdkPackageName)) {
                if(DebugConfig.isAnyDebugOn()) {
                    Log.w(TAG, "PackageName different, not work");
                }
                return;
            }
            if ("com.landaria.echatsdk.action.FORWARD_OTHER_CONTENT".equals(intent.getAction())) {
                String msg = intent.getStringExtra("extra_subscription_message");
                if(!TextUtils.isEmpty(msg)) {
                    callJSFunction(msg);
                }
            }
        }
    }
}
