/*
 * Bridge for pages without chat: the shared base handlers plus one uploadMedia handler built with
 * 2, logged under its own tag.
 */
package com.landaria.echatsdk.ui.common;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.sdk.pro.UploadMediaBridge;

public class NoChatJavaScriptBridge extends AbstractJavaScriptBridge {
    public NoChatJavaScriptBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
        handlers.put("uploadMedia", new UploadMediaBridge(activity, agentWeb, 2));
    }

    @Override
    public String getBridgeName() {
        return "EChat_NoChat";
    }
}
