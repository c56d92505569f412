/*
 * Holds the SDK's debug and logging switches as static fields mirrored in the "EChatSPDebug"
 * preference store through SPUtils. Each setter updates its field and writes the store.
 * loadFromPrefs, reached directly, through loadConfig or through loadConfigAsync, copies the store
 * back into the fields. Until a load runs, the getters return the field defaults of false and 0.
 * isAnyDebugOn joins the SDK-wide debug flag with the local one and drives the log and console
 * switches in logConfig.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.SystemClock;
import android.util.Log;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;

public class DebugConfig {

    /**
     * These keys name entries in the preference store; renaming one makes previously stored values
     * unreachable.
     */
    public static final String DEBUG_KEY = "CONTROL_DEBUG";
    public static final String FILE_DEBUG_KEY = "CONTROL_FILE_DEBUG";
    public static final String BROADCAST_DEBUG_KEY = "CONTROL_BROADCAST_DEBUG";
    public static final String CONNECT_DEBUG_KEY = "CONTROL_CONNECTDEBUG_DEBUG";
    public static final String WEBSOCKET_DEBUG_KEY = "CONTROL_WEBSOCKET_DEBUG";
    public static final String HTTP_DEBUG_KEY = "CONTROL_HTTP_DEBUG";
    public static final String HTTP_BODY_TYPE_KEY = "HTTP_BODY_TYPE";
    public static final String SHOW_LOG_HEAD_KEY = "SHOW_LOG_HEAD";

    public static boolean debugEnabled;
    public static boolean fileLogEnabled;
    public static boolean connectDebug;
    public static boolean websocketDebug;
    public static boolean broadcastDebug;
    public static boolean httpDebug;
    public static int httpBodyType;
    public static boolean showLogHead;

    public static void loadConfig() {
        loadFromPrefs();
    }

    public static void setConnectDebug(boolean connectDebug) {
        DebugConfig.connectDebug = connectDebug;
        getDebugPrefs().put(CONNECT_DEBUG_KEY, connectDebug);
    }

    /**
     * Enabling also switches the SDK into debug mode, but disabling leaves the SDK flag as it is,
     * so isAnyDebugOn can stay true. This flag is written with a synchronous commit, while the
     * other setters use SPUtils' default write.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        DebugConfig.debugEnabled = debugEnabled;
        if (debugEnabled) {
            EChatSDK.setDebug(true);
        }
        getDebugPrefs().put(DEBUG_KEY, debugEnabled, true);
    }

    public static void setFileLogEnabled(boolean fileLogEnabled) {
        DebugConfig.fileLogEnabled = fileLogEnabled;
        getDebugPrefs().put(FILE_DEBUG_KEY, fileLogEnabled);
    }

    public static void setHttpDebug(boolean httpDebug) {
        DebugConfig.httpDebug = httpDebug;
        getDebugPrefs().put(HTTP_DEBUG_KEY, httpDebug);
    }

    public static void setShowLogHead(boolean showLogHead) {
        DebugConfig.showLogHead = showLogHead;
        getDebugPrefs().put(SHOW_LOG_HEAD_KEY, showLogHead);
    }

    public static void setWebsocketDebug(boolean websocketDebug) {
        DebugConfig.websocketDebug = websocketDebug;
        getDebugPrefs().put(WEBSOCKET_DEBUG_KEY, websocketDebug);
    }

    /**
     * Stored defaults differ from the field defaults: file logging falls back to true and every
     * other switch to false, with body type 0. A stored debug flag of true also turns on SDK debug
     * mode.
     */
    public static void loadFromPrefs() {
        debugEnabled = getDebugPrefs().getBoolean(DEBUG_KEY, false);
        if (debugEnabled) {
            EChatSDK.setDebug(true);
        }
        fileLogEnabled = getDebugPrefs().getBoolean(FILE_DEBUG_KEY, true);
        connectDebug = getDebugPrefs().getBoolean(CONNECT_DEBUG_KEY, false);
        websocketDebug = getDebugPrefs().getBoolean(WEBSOCKET_DEBUG_KEY, false);
        broadcastDebug = getDebugPrefs().getBoolean(BROADCAST_DEBUG_KEY, false);
        httpDebug = getDebugPrefs().getBoolean(HTTP_DEBUG_KEY, false);
        httpBodyType = getDebugPrefs().getInt(HTTP_BODY_TYPE_KEY, 0);
        showLogHead = getDebugPrefs().getBoolean(SHOW_LOG_HEAD_KEY, false);
    }

    /**
     * Pushes the current switches into the LogUtils configuration and logs its text. Run it after
     * a load, or it applies the unloaded defaults.
     */
    public static void logConfig() {
        LogUtils.i(LogUtils.getConfig()
                .setLogSwitch(isAnyDebugOn())
                .setConsoleSwitch(isAnyDebugOn())
                .setLog2FileSwitch(fileLogEnabled)
                .setLog2BroadcastSwitch(broadcastDebug)
                .setLogHeadSwitch(showLogHead)
                .toString());
    }

    public static void setBroadcastDebug(boolean broadcastDebug) {
        DebugConfig.broadcastDebug = broadcastDebug;
        getDebugPrefs().put(BROADCAST_DEBUG_KEY, broadcastDebug);
    }

    public static boolean isBroadcastDebug() {
        return broadcastDebug;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    public static int getHttpBodyType() {
        return httpBodyType;
    }

    public static boolean isHttpDebug() {
        return httpDebug;
    }

    /**
     * The argument is unboxed, so it must not be null.
     */
    public static void setHttpBodyType(Integer httpBodyType) {
        DebugConfig.httpBodyType = httpBodyType;
        getDebugPrefs().put(HTTP_BODY_TYPE_KEY, httpBodyType.intValue());
    }

    public static boolean isConnectDebug() {
        return connectDebug;
    }

    public static SPUtils getDebugPrefs() {
        return SPUtils.getInstance("EChatSPDebug");
    }

    public static boolean isWebsocketDebug() {
        return websocketDebug;
    }

    /**
     * Loads on a CPU pool thread and logs how many milliseconds the load took. Callers get no
     * completion signal, so reads made right after this call may still see defaults. Failures are
     * only logged.
     */
    public static void loadConfigAsync() {
        ThreadUtils.executeByCpu(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                long startTime = SystemClock.elapsedRealtime();
                loadConfig();
                Log.i("EChat_Logs", "Complete the initialization of the debug control configuration, time " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                Log.w("EChat_Logs", "the debug control configuration load error", t);
            }
        });
    }

    /**
     * True when either the SDK-wide debug flag or the locally stored debug switch is set.
     */
    public static boolean isAnyDebugOn() {
        return EChatSDK.isDebug() || isDebugEnabled();
    }

    public static boolean isShowLogHead() {
        return showLogHead;
    }

    public static void enableUpdate() {
        EChatSDK.setUpdate(true);
    }
}
