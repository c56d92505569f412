package com.brilaria.fastxtrend.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.landaria.echatsdk.core.EChatCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.buildconfig.BuildConfig;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void startsFromTheManifestAndTracksTheTopActivity() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertSame(app, MyApplication.instance);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.isTopActivity(first.get()));
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(app.isTopActivity(first.get()));
        assertTrue(app.isTopActivity(second.get()));
    }

    @Test
    public void startsTheChatSdkWithTheAppsCredentials() {
        assertEquals(BuildConfig.appKey, EChatCore.getInstance().appId);
        assertEquals(BuildConfig.packageId, EChatCore.getInstance().serverAppId);
    }
}
