/*
 * Static preference helpers: one global key holds the time password setup was cancelled, and a
 * per-user key holds whether to guide the user to gesture creation.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.content.Context;

import app.logging.PreferenceUtils;

public class GestureGuidePrefs {
    /**
     * 配置文件中的键：取消设置密码时的时间
     */
    private static final String CLOSE_TIME_KEY="normalpwd_closetime";

    public static final long MILLIS_PER_SECOND = 1000L;

    /**
     * 配置文件中的键：是否提示用户引导
     */
    public static final String GUIDE_GESTURE_KEY = "shouldGuide2GestureCreate";

    public static long getCloseTime(Context context) {
        return PreferenceUtils.getLong(context,CLOSE_TIME_KEY);
    }

    public static boolean shouldGuideToGestureCreate(Context context,String userId) {
        // The key is the user id prefixed to GUIDE_GESTURE_KEY, so user "42" reads
        // "42shouldGuide2GestureCreate".
        return PreferenceUtils.getBoolean(context,userId + GUIDE_GESTURE_KEY);
    }


    public static void setCloseTime(Context context,long time) {
        PreferenceUtils.putLong(context,CLOSE_TIME_KEY,time);
    }

}
