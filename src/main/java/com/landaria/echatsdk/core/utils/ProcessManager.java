package com.landaria.echatsdk.core.utils;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Which process the SDK runs in. The chat runs in the app's main process (the manifest declares the
 * SDK's services and activities there), so the chat process is the main process.
 */
public final class ProcessManager {

    private static final ProcessManager INSTANCE = new ProcessManager();

    private ProcessManager() {
    }

    public static ProcessManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentProcessName() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        return ProcessUtils.getCurrentProcessName();
    }

    /** "main" for the main process, otherwise the part after ':' (for example "push"). */
    public String getSimpleProcessName() {
        String name = getCurrentProcessName();
        int colon = name == null ? -1 : name.lastIndexOf(':');
        return colon < 0 ? "main" : name.substring(colon + 1);
    }

    public boolean isMainProcess() {
        String name = getCurrentProcessName();
        return name == null || name.isEmpty() || name.equals(Utils.getApp().getPackageName());
    }

    public boolean isChatProcess() {
        return isMainProcess();
    }
}
