package app.logging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, all in one SharedPreferences file. A missing key reads as "",
 * false, 0 or 0.0.
 */
public class PreferenceUtils {
    public static final String PREF_NAME = "app_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Reads a number stored as text with putString; anything else reads as 0.
     */
    public static double getDouble(Context context, String key) {
        try {
            return Double.parseDouble(prefs(context).getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
