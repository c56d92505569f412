/*
 * Lets the web page close its host screen. On a page call it finishes the bridge's Activity on the
 * UI thread, ignores the call's params, and logs any exception rather than throwing it.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * @描述 关闭UrlView
 */
public class CloseUrlViewHandler extends JsBridgeBase {
    public final static String CLOSE_URL_VIEW_FUNCTION = "closeUrlView";

    public CloseUrlViewHandler(Activity context, AgentWeb webView) {
        super(context, webView);
    }

    @Override
    public String handleJsCall(String params) {
        // finish() is posted to the UI thread because bridge calls can arrive on another thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    LogUtils.eTag("EChat_JSBridge", e);
                }
            }
        });
        return null;
    }

    @Override
    public int getBridgeType() {
        return 0;
    }

    /**
     * Empty override: this bridge starts no activity, so it has no result to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
