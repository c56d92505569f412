package com.brilaria.fastxtrend.tools;

import android.content.Context;

import com.brilaria.flashtrade.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for timestamps in milliseconds, and hour/minute/second parts for count-downs.
 * Numeric patterns use Locale.US so that every app language writes Gregorian years and ASCII
 * digits.
 */
public class TimeUtils2 {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String formatDate(String millis, String pattern) {
        return formatDate(NumberUtils.parseLong(millis, 0L), pattern);
    }

    // ---- day texts (yyyy-MM-dd) ----

    public static String formatDate(long millis) {
        return formatDate(millis, PATTERN_DATE);
    }

    public static String formatDate(Date date) {
        return formatDate(date.getTime());
    }

    public static String formatDate(Context context, long millis) {
        return formatDate(millis);
    }

    public static String formatDate(Context context, String millis) {
        return formatDate(NumberUtils.parseLong(millis, 0L));
    }

    public static String formatDayKey(Context context, long millis) {
        return formatDate(millis);
    }

    /** "Today", "Yesterday" or the date. */
    public static String formatDayLabel(Context context, long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return context.getString(R.string.tools_today);
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) {
            return context.getString(R.string.tools_yesterday);
        }
        return formatDate(millis);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A day saved with formatDate(new Date()) is today's date. */
    public static boolean isToday(String savedDay) {
        return savedDay != null && savedDay.equals(formatDate(new Date()));
    }

    public static boolean isAddedToday(String savedDay) {
        return isToday(savedDay);
    }

    // ---- date and time texts ----

    public static String formatDateTime(Context context, long millis) {
        return formatDate(millis, PATTERN_DATE_TIME);
    }

    public static String formatDateTime(Context context, String millis) {
        return formatDateTime(context, NumberUtils.parseLong(millis, 0L));
    }

    public static String formatTime(Context context, long millis) {
        return formatDate(millis, PATTERN_TIME);
    }

    public static String formatTime(Context context, String millis) {
        return formatTime(context, NumberUtils.parseLong(millis, 0L));
    }

    /** A candle's time for a chart interval: day-level intervals show the date, others the minute. */
    public static String formatTime(Context context, long millis, String interval) {
        return formatDate(millis, isDayInterval(interval) ? PATTERN_DATE : "MM-dd HH:mm");
    }

    /** An x-axis label: day-level cycles show month and day, others hour and minute. */
    public static String formatAxisTime(Context context, long millis, String cycle) {
        return formatDate(millis, isDayInterval(cycle) ? "MM-dd" : "HH:mm");
    }

    /** Day-level chart intervals are written with a d, w or M unit (1d, 1w, 1M). */
    private static boolean isDayInterval(String interval) {
        return interval != null && (interval.endsWith("d") || interval.endsWith("w") || interval.endsWith("M"));
    }

    public static String formatCandleTime(Context context, long millis) {
        return formatDate(millis, "MM-dd HH:mm");
    }

    public static String formatTrendTime(Context context, long millis) {
        return formatDate(millis, "HH:mm");
    }

    /** A timestamp text becomes a date-time; any other text is shown as it is. */
    public static String formatText(Context context, String text) {
        if (StringUtils2.isNumber(text)) {
            return formatTime(context, Long.parseLong(text));
        }
        return StringUtils2.nullToEmpty(text);
    }

    /** A duration in minutes as "45m", "2h 5m" or "3d 4h". */
    public static String format(long minutes) {
        if (minutes < 60) {
            return minutes + "m";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "h " + (minutes % 60) + "m";
        }
        return (minutes / (24 * 60)) + "d " + ((minutes % (24 * 60)) / 60) + "h";
    }

    // ---- count-down parts ----

    /** Seconds as two-digit hours, minutes and seconds: 3725 gives ["01", "02", "05"]. */
    public static String[] splitTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return new String[]{twoDigits(h), twoDigits(m), twoDigits(s)};
    }

    public static String[] splitTime(int seconds) {
        return splitTime((long) seconds);
    }

    private static String twoDigits(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    public static String[] splitDuration(long seconds) {
        return splitTime(seconds);
    }

    public static String[] splitSeconds(long seconds) {
        return splitTime(seconds);
    }

    public static String[] splitHourMinuteSecond(long seconds) {
        return splitTime(seconds);
    }

    public static String[] splitCountDown(long seconds) {
        return splitTime(seconds);
    }

    public static String[] toTimeParts(long seconds) {
        return splitTime(seconds);
    }

    public static String[] toHourMinuteSecond(long seconds) {
        return splitTime(seconds);
    }

    /** Milliseconds left as "HH:mm:ss". */
    public static String formatRemaining(Context context, long millis) {
        String[] parts = splitTime(millis / 1000);
        return parts[0] + ":" + parts[1] + ":" + parts[2];
    }
}
