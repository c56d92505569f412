package com.landaria.echatsdk.core.utils;

/** AndroidUtilCode's ScreenUtils plus {@link #getScreenResolution()} ("width x height" in pixels). */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }

    public static String getScreenResolution() {
        return getScreenWidth() + "x" + getScreenHeight();
    }
}
