package com.landaria.echatsdk.core.utils;

import android.os.Build;
import android.webkit.WebView;

/**
 * Android 9+ refuses to share one WebView data folder between processes: a process other than the
 * main one gets its own suffix (its simple process name).
 */
public final class FixWebView {

    private FixWebView() {
    }

    public static void fixOtherProcess(String processName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !ProcessManager.getInstance().isMainProcess()) {
            try {
                WebView.setDataDirectorySuffix(ProcessManager.getInstance().getSimpleProcessName());
            } catch (IllegalStateException alreadyUsed) {
                LogUtils.wTag("EChat_Core", "WebView already used in " + processName);
            }
        }
    }
}
