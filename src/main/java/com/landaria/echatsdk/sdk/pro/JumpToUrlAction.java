/*
 * Handles the "jumpToUrl" call from page script: the data string is the target, and only an http
 * or https address is loaded into the attached AgentWeb. Every path returns null to the script.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;

/**
 * 跳转某个url
 */
public class JumpToUrlAction extends JsBridgeBase {

    public static final String JUMP_TO_URL = "jumpToUrl";

    public JumpToUrlAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getBridgeType() {
        return 0;
    }

    @Override
    public String handleJsCall(String data) {
        String url = data;
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (!isWebUrl(url)) {
            return null;
        }

        if (agentWeb != null) {
            agentWeb.getUrlLoader().loadUrl(url);
        }

        return null;
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
