package com.landaria.echatsdk.core.utils;

import java.util.Calendar;
import java.util.Date;

/** AndroidUtilCode's TimeUtils plus {@link #isYesterDay(long)}. */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static boolean isToday(long millis) {
        return com.blankj.utilcode.util.TimeUtils.isToday(millis);
    }

    public static boolean isYesterDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    public static String date2String(Date date, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.date2String(date, pattern);
    }

    public static String millis2String(long millis, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, pattern);
    }
}
