package com.landaria.echatsdk.utils.pub;

import android.webkit.WebSettings;

/**
 * The host app's customisations of the SDK: a chat server host that replaces the stored one, a
 * switch that keeps the SDK from starting its background service by itself, and a hook that
 * adjusts the chat WebView's settings.
 */
public final class EChatCustoms {

    /** Adjusts the chat WebView's settings after the SDK has set them. */
    public interface OverrideSetting {
        void override(WebSettings settings);
    }

    private static volatile String hostUrl;
    private static volatile boolean neverAutoBootService;
    private static volatile OverrideSetting overrideSetting;

    private EChatCustoms() {
    }

    public static String getHostUrl() {
        return hostUrl;
    }

    public static void setHostUrl(String host) {
        hostUrl = host;
    }

    public static boolean isNeverAutoBootService() {
        return neverAutoBootService;
    }

    public static void setNeverAutoBootService(boolean neverAutoBoot) {
        neverAutoBootService = neverAutoBoot;
    }

    public static OverrideSetting getOverrideSetting() {
        return overrideSetting;
    }

    public static void setOverrideSetting(OverrideSetting setting) {
        overrideSetting = setting;
    }
}
