package com.brilaria.fastxtrend.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageTypeOfLinksAndKeys() {
        assertEquals("cashin", ActivityRouter.getPageType(context, "bkfxgo://cashin?source=x"));
        assertEquals("tradeRank", ActivityRouter.getPageType(context, "tradeRank"));
        assertEquals("userCard", ActivityRouter.getPageType(context, "bkfxgo://userCard/"));
        assertEquals("", ActivityRouter.getPageType(context, "https://example.org/a?b=c"));
        assertEquals("", ActivityRouter.getPageType(context, null));
    }

    @Test
    public void appLinkBuildsScreenIntentWithQueryExtras() {
        Intent intent = ActivityRouter.buildIntent(context, "bkfxgo://cashin?source=push&useStatus=1");
        assertEquals("com.brilaria.fastxtrend.module.funds.activity.CashInNewAct", intent.getComponent().getClassName());
        assertEquals("push", intent.getStringExtra("source"));
        assertEquals("1", intent.getStringExtra("useStatus"));
        assertTrue(intent.getBooleanExtra(ActivityRouter.EXTRA_FROM_ROUTER, false));
    }

    @Test
    public void unknownPageHasNoIntentAndWebLinksStayInTheWebView() {
        assertNull(ActivityRouter.buildIntent(context, "bkfxgo://nowhere"));
        assertFalse(ActivityRouter.open(context, "bkfxgo://nowhere"));
        assertTrue(ActivityRouter.canOpen(context, "https://example.org"));
        assertFalse(ActivityRouter.canOpen(context, "bkfxgo://trade"));
        Intent web = ActivityRouter.buildIntent(context, "https://example.org/x");
        assertEquals("https://example.org/x", web.getStringExtra("url"));
    }

    @Test
    public void pushSettingOpensSystemNotificationSettings() {
        Intent intent = ActivityRouter.buildIntent(context, "pushSetting");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(context.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void jumpParamsReadAsJsonOrQuery() {
        Map<String, String> json = ActivityRouter.parseJumpParams("{\"source\":\"push\",\"n\":3}");
        assertEquals("push", json.get("source"));
        assertEquals("3", json.get("n"));
        assertEquals("b", ActivityRouter.parseJumpParams("a=b&c=d").get("a"));
        assertFalse(ActivityRouter.jump(context, 0, "bkfxgo://cashin", null));
    }
}
