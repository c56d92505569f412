package com.landaria.echatsdk.connect;

import com.landaria.echatsdk.sdk.pro.DebugConfig;

/** Debug switches of the connection layer, read from the SDK's debug settings. */
public final class EChatCMUtils {

    private EChatCMUtils() {
    }

    public static boolean isConnectDebug() {
        return DebugConfig.isConnectDebug();
    }

    public static boolean isDebug() {
        return DebugConfig.isDebugEnabled();
    }
}
