package com.brilaria.fastxtrend.module.web;

import android.content.Context;

import com.common.lib.language.LanguageUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;

/**
 * Adjust webview URLs so that templated segments follow the active locale.
 */
public class UrlLocalizer {

    /**
     * Replace placeholders inside a URL with region-specific values.
     *
     * @param context  source context for language lookup
     * @param rawUrl   template url
     * @return localized url
     */
    public static String localizeUrl(Context context, String rawUrl) {
        if (StringUtils2.isEmpty(rawUrl)) {
            return "";
        }
        String modified = rawUrl;
        if (rawUrl.contains("{language}")) {
            String language = LanguageUtils2.getLanguage(context);
            modified = rawUrl.replace("{language}", language);
        }
        return modified;
    }
}
