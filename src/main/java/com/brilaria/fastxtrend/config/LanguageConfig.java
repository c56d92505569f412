/*
 * Maps locale tags to captcha language types, builds the language picker list, chooses a first-run
 * language from the system locale, and applies the saved locale to an activity's resources.
 * initLanguage acts only when no language is saved yet: it normalises the system tag, matches it
 * against supportedLanguages, falls back to en-US, saves the result and notifies the application.
 * updateActivityLocale later reads that saved value back through LanguageUtils2.
 */
package com.brilaria.fastxtrend.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.netease.nis.captcha.CaptchaConfiguration;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.me.entity.I18nItem;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.common.lib.language.LanguageUtils2;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageConfig {
  /**
   * Keys are the same five tags as supportedLanguages, so any other tag looks up to null.
   */
  public static HashMap<String, CaptchaConfiguration.LangType> langTypeMap = new HashMap<>();
  static {
    langTypeMap.put("en-US", CaptchaConfiguration.LangType.LANG_EN_US);
    langTypeMap.put("vi-VN", CaptchaConfiguration.LangType.LANG_VI);
    langTypeMap.put("th-TH", CaptchaConfiguration.LangType.LANG_TH);
    langTypeMap.put("zh-TW", CaptchaConfiguration.LangType.LANG_ZH_TW);
    langTypeMap.put("hi-IN", CaptchaConfiguration.LangType.LANG_HI);
  }

  /**
   * Builds a new list on each call, and each label is read through the application's locale
   * context, so the names follow whichever language is currently applied.
   */
  public static List<I18nItem> getLanguageOptions() {
    List<I18nItem> languages = new ArrayList<>();
    // English
    languages.add(new I18nItem("en-US", MyApplication.getInstance().getLocaleContext().getString(R.string.s8_194)));
    // Hindi
    languages.add(new I18nItem("hi-IN", MyApplication.getInstance().getLocaleContext().getString(R.string.s8_195)));
    // Thai
    languages.add(new I18nItem("th-TH", MyApplication.getInstance().getLocaleContext().getString(R.string.s8_196)));
    // Tiếng Việt
    languages.add(new I18nItem("vi-VN", MyApplication.getInstance().getLocaleContext().getString(R.string.s8_197)));
    //  Taiwan
    languages.add(new I18nItem("zh-TW", MyApplication.getInstance().getLocaleContext().getString(R.string.s8_198)));
    return languages;
  }

  public static List<String> supportedLanguages = new ArrayList<>();
  static {
    supportedLanguages.add("en-US");
    supportedLanguages.add("vi-VN");
    supportedLanguages.add("th-TH");
    supportedLanguages.add("zh-TW");
    supportedLanguages.add("hi-IN");
  }

  public static void initLanguage(Context context) {
    //仅第一次进行初始化
    DebugLog.error("initLanguage", "initLanguage=" + LanguageUtils2.getSavedLanguage(context));

    // Runs only while nothing is saved, so a language the user picked later is never overwritten
    // here.
    if(StringUtils2.isEmpty(LanguageUtils2.getSavedLanguage(context))) {
      String systemLanguage = LanguageUtils2.getSystemLanguage(context);
      DebugLog.error("initLanguage", "initLanguage empty=" + systemLanguage);
      // Hong Kong Chinese is folded into zh-TW because only zh-TW is in the supported list.
      if ("zh-HK".equals(systemLanguage)) {
        systemLanguage = "zh-TW";
      }
      // Any tag starting with "vi", such as a bare "vi", becomes vi-VN so it can match exactly
      // below.
      if (!TextUtils.isEmpty(systemLanguage) && systemLanguage.startsWith("vi")) {
        systemLanguage = "vi-VN";
      }
      String apply = "en-US";
      if(LanguageConfig.supportedLanguages != null) {
        for (String language : LanguageConfig.supportedLanguages) {
          // The match is exact: "th-TH" is applied as is, while "fr-FR" finds nothing and keeps
          // the en-US default.
          if (systemLanguage.equals(language)) {
            apply = language;
            break;
          }
        }
      }

      DebugLog.error("initLanguage", "initLanguage set=" + apply);
      // The language is saved before the application is notified, so the change handler reads the
      // new value.
      LanguageUtils2.saveLanguage(context, apply);
      MyApplication.getInstance().onLanguageChanged();
    }
  }

  public static void updateActivityLocale(Activity activity) {
    // Skips activities that are no longer alive.
    if(ActivityUtils2.isActivityAlive(activity)) {
      Locale locale = LanguageUtils2.getLocale(activity);
      // Update the Resources configuration
      Resources resources = activity.getResources();
      Configuration config = resources.getConfiguration();
      config.setLocale(locale);
      // Changes the activity's own resources configuration in place, so strings loaded after this
      // call use the new locale.
      resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
  }
}
