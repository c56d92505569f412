package com.landaria.echatsdk.utils.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The chat's language: the one the host app chose (kept in the SDK's preferences), otherwise the
 * device's ("en", "zh-CN", ...).
 */
public final class I18PublicUtils {

    private static volatile I18PublicUtils instance;

    private final SharedPreferences preferences;

    private I18PublicUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("EChatI18n", Context.MODE_PRIVATE);
    }

    public static I18PublicUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (I18PublicUtils.class) {
                if (instance == null) {
                    instance = new I18PublicUtils(context);
                }
            }
        }
        return instance;
    }

    public void setLanguage(String languageCode) {
        preferences.edit().putString("kv_language", languageCode).apply();
    }

    public String getLanguage() {
        String language = preferences.getString("kv_language", null);
        return TextUtils.isEmpty(language) ? Locale.getDefault().toLanguageTag() : language;
    }
}
