package com.common.lib.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The app language as a language tag ("en-US", "zh-TW" ...): saved in preferences, applied to
 * contexts and resources.
 */
public class LanguageUtils2 {

    private static final String PREFS = "app_language";
    private static final String KEY_LANGUAGE = "language";

    /** The saved tag, or "" before any has been saved. */
    public static String getSavedLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "");
    }

    /**
     * Saves the tag. A tag that differs from the one in use (the saved one, or the system's when
     * none is saved) posts a LanguageChangeEvent, so open screens recreate themselves in the new
     * language.
     */
    public static void saveLanguage(Context context, String language) {
        String old = getLanguage(context);
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
        if (!old.equals(language)) {
            EventBus.getDefault().post(new LanguageChangeEvent(language));
        }
    }

    /** The system's tag, e.g. "vi-VN" (language and country). */
    public static String getSystemLanguage(Context context) {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (locale.getCountry().isEmpty()) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /** The saved tag, or the system's when none is saved. */
    public static String getLanguage(Context context) {
        String saved = getSavedLanguage(context);
        return saved.isEmpty() ? getSystemLanguage(context) : saved;
    }

    public static Locale getLocale(Context context) {
        return Locale.forLanguageTag(getLanguage(context));
    }

    /** Sets the app locale on the context's own resources (in place). */
    public static void applyLanguage(Context context) {
        if (context == null) {
            return;
        }
        Locale locale = getLocale(context);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** A context whose resources use the app locale (for attachBaseContext). */
    public static Context wrapContext(Context context) {
        Locale locale = getLocale(context);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
