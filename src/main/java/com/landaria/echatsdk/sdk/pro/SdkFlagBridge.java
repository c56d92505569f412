/*
 * Bridge that answers every page call, whatever the action, with the JSON text {"isSDKWebview":1},
 * so the page can tell it runs inside the SDK's WebView.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.agentweb.AgentWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkFlagBridge extends JsBridgeBase{

    public final static String IS_SDK_WEBVIEW = "isSDKWebview";

    @Override
    public String handleJsCall(String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt(IS_SDK_WEBVIEW, 1);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SdkFlagBridge(Activity activity, AgentWeb client) {
        super(activity, client);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
