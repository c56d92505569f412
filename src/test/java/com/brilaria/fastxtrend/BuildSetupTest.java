package com.brilaria.fastxtrend;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.brilaria.flashtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.config.ConfigurationRegistry;

/** The build links the app's resources with aapt and hands them to Robolectric as binary resources. */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {
    @Test
    public void runsOnSdk35WithTheAppsLinkedResources() {
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals(ResourcesMode.Mode.BINARY, ConfigurationRegistry.get(ResourcesMode.Mode.class));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.brilaria.flashtrade", context.getPackageName());
        assertEquals(context.getString(R.string.app_name), context.getString(com.landaria.echatsdk.R.string.app_name));
    }
}
