package com.brilaria.fastxtrend.config;

import static org.junit.Assert.assertEquals;

import com.brilaria.fastxtrend.app.MyApplication;
import com.common.lib.language.LanguageUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguageConfigTest {
    @Test
    @Config(qualifiers = "zh-rHK")
    public void hongKongChineseStartsTheAppInTraditionalChinese() {
        assertEquals("zh-TW", LanguageUtils2.getSavedLanguage(MyApplication.getInstance()));
        assertEquals("zh-TW", MyApplication.language);
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void anUnsupportedLanguageFallsBackToEnglish() {
        assertEquals("en-US", MyApplication.language);
        assertEquals("English", LanguageConfig.getLanguageOptions().get(0).getName());
    }
}
