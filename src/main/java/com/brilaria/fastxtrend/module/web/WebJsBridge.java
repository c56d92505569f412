/*
 * Dispatches events that page scripts send through WebActivity's emit call. The params JSON is
 * parsed into JsParams, its id is kept as callbackId, and the type string picks an action: open
 * the register route, close the page, open the system browser, show or hide the title bar, or post
 * an OAuth event. sendCallback answers the page by calling $emit with callbackId, "ok" and
 * optional data. callbackId is one static value shared by all pages, so a callback always answers
 * the most recently parsed event.
 */
package com.brilaria.fastxtrend.module.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.logging.DebugLog;

import bridge.JsParams;

import com.google.gson.Gson;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.event.OAuthLoginEvent;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5拨打的协议桥接实现  分发到哪里，以及分发到哪里后传递的信息
 *
 */
public class WebJsBridge {
    static String TAG = "d";
    static String LOGIN_IN = "loginIn";
    static String SAVE_IMG = "saveimg";
    static String RAZORPAY = "razorpay";
    static String JS_EMIT_FUNCTION = "$emit";
    /**
     * Empty until the first event arrives. Each event whose params parse to an object overwrites
     * it.
     */
    static String callbackId = "";

    static String FINISH = "finish";
    static String EASEBUZZ = "easebuzz";
    static String OPEN_BROWSER = "openSystemBrowser";
    public static String SHOW_TITLE = "isShowTitle";
    public static String OAUTH_LOGIN = "oauthLogin";

    /**
     * Example: args {k=v} with callbackId "7" runs
     * javascript:$emit({"event":"7","result":"ok","data":{"k":"v"}}). Null args omit "data", a
     * null WebView does nothing, and a JSON error is only logged. loadUrl needs the UI thread.
     */
    public static void sendCallback(WebView webView, HashMap<String, String> _args) {
        if (webView == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("event", callbackId);
            json.put("result", "ok");
            JSONObject jsonObject = new JSONObject();
            if (_args != null) {
                Set<String> set = _args.keySet();
                for (String key : set) {
                    jsonObject.put(key, _args.get(key));
                }
                json.put("data", jsonObject);
            }
            DebugLog.error("invokJSCallback", json.toString());
            String _url = "javascript:" + JS_EMIT_FUNCTION + "(" + json.toString() + ")";
            webView.loadUrl(_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void handleJsEvent(BaseActivity activity, WebView webView, String type, String params) {
        // When Gson returns null, for example for null params, callbackId keeps its previous
        // value.
        JsParams jsParams = new Gson().fromJson(params, JsParams.class);
        if (jsParams != null) {
            callbackId = jsParams.getId();
        }
        // Types are compared exactly and case-sensitively; an unmatched type does nothing.
        if (LOGIN_IN.equals(type)) {
            ActivityRouter.openUrl(activity, "bkfxgo://register");
        } else if (SAVE_IMG.equals(type)) {

        } else if (RAZORPAY.equals(type)) {

        } else if (FINISH.equals(type)) {
            // A WebActivity leaves through exitCurrentActivity, so its WebView is torn down; other
            // activities just finish.
            if (activity instanceof WebActivity) {
                ((WebActivity) activity).exitCurrentActivity();
            } else {
                activity.finish();
            }
        } else if (EASEBUZZ.equals(type)) {

        } else if (OPEN_BROWSER.equals(type)) {
            // Opens the address in an outside app, then closes the calling page.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(jsParams.getUrl()));
            activity.startActivity(intent);
            activity.finish();
        } else if (SHOW_TITLE.equals(type)) {
            if (activity instanceof WebActivity) {
                View backLayout = activity.findViewById(R.id.backLayout);
                // Posting defers the change to the view's message queue. Hidden means invisible
                // with a status-bar-sized height, like WebActivity.hideBackLayout. Shown restores
                // WRAP_CONTENT height.
                backLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!jsParams.isShowTitle()) {
                            backLayout.setVisibility(View.INVISIBLE);
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
                            param.height = backLayout.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
                            backLayout.setLayoutParams(param);
                        } else {
                            backLayout.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
                            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            backLayout.setLayoutParams(param);
                        }
                    }
                });
            }
        } else if (OAUTH_LOGIN.equals(type)) {
            DebugLog.error(TAG, "拿到授权信息=" + new Gson().toJson(jsParams));
            // The auth code and type go to whatever subscribes to OAuthLoginEvent on the default
            // EventBus, and then the page closes.
            EventBus.getDefault().post(new OAuthLoginEvent(jsParams.getAuthCode(), jsParams.getAuthType()));
            activity.finish();
        }
    }
}
