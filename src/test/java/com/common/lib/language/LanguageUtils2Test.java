package com.common.lib.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtils2Test {

    private final Context context = RuntimeEnvironment.getApplication();
    private LanguageChangeEvent heard;

    public void onEvent(LanguageChangeEvent event) {
        heard = event;
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    @Config(qualifiers = "vi-rVN")
    public void changingTheSavedLanguagePostsAnEvent() {
        assertEquals("vi-VN", LanguageUtils2.getSystemLanguage(context));
        LanguageUtils2.saveLanguage(context, "en-US");
        EventBus.getDefault().register(this);
        LanguageUtils2.saveLanguage(context, "en-US");
        assertNull(heard);
        LanguageUtils2.saveLanguage(context, "th-TH");
        assertNotNull(heard);
        assertEquals("th-TH", heard.getLanguage());
        assertEquals("th", LanguageUtils2.wrapContext(context).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
