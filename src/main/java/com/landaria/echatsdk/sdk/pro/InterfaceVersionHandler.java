package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;

/** "getInterfaceVersion": which version of the native functions this SDK offers the page. */
public class InterfaceVersionHandler extends JsBridgeBase {

    /** The version the page is also told in "nativeReady". */
    public static final int INTERFACE_VERSION = 2;

    public InterfaceVersionHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String value) {
        return String.valueOf(INTERFACE_VERSION);
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
