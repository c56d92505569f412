package com.landaria.echatsdk.agentweb;

import android.webkit.WebView;

/** Global switches of the SDK's web views. */
public final class AgentWebConfig {

    private static volatile boolean debug;

    private AgentWebConfig() {
    }

    /** Debug mode: web pages can be inspected from a desktop browser. */
    public static void debug() {
        debug = true;
        WebView.setWebContentsDebuggingEnabled(true);
    }

    public static boolean isDebug() {
        return debug;
    }
}
