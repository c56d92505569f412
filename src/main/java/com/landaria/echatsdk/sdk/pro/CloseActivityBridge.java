/*
 * Bridge that closes the host Activity when the page calls it. handleJsCall ignores the action
 * string, posts finish() to the UI thread and returns null at once, before the Activity has
 * finished.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

public class CloseActivityBridge extends JsBridgeBase {

    public final static String DESTROY_VIEW_ACTION = "destoryView";

    public CloseActivityBridge(Activity activity, AgentWeb client) {
        super(activity, client);
    }

    @Override
    public String handleJsCall(String action) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    // Any failure, such as a null Activity, is logged under this tag instead of
                    // crashing the UI thread.
                    LogUtils.eTag("EChat_JSBridge", e);
                }
            }
        });
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
