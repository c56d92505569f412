package com.landaria.echatsdk.core.utils;

import android.text.TextUtils;

/** AndroidUtilCode's RomUtils plus {@link #isHarmony()}. */
public final class RomUtils {

    private RomUtils() {
    }

    public static com.blankj.utilcode.util.RomUtils.RomInfo getRomInfo() {
        return com.blankj.utilcode.util.RomUtils.getRomInfo();
    }

    public static boolean isHuawei() {
        return com.blankj.utilcode.util.RomUtils.isHuawei();
    }

    /** HarmonyOS reports "harmony" as the OS brand through com.huawei.system.BuildEx. */
    public static boolean isHarmony() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return brand != null && TextUtils.equals("harmony", String.valueOf(brand).toLowerCase());
        } catch (Throwable e) {
            return false;
        }
    }
}
