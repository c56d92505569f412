package com.brilaria.fastxtrend.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brilaria.fastxtrend.module.optiontrade.utils.PushNotificationPanel;
import com.brilaria.fastxtrend.module.push.entity.PushPayload;
import com.brilaria.flashtrade.R;
import com.google.firebase.messaging.RemoteMessage;

import app.push.holder.PushMessageHolder;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {
    private final List<PushMessageHolder> banners = new ArrayList<>();

    public void onEvent(PushMessageHolder holder) {
        banners.add(holder);
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
        // the panel is a process-wide singleton that keeps the first context (an earlier test's app)
        java.lang.reflect.Field panel = PushNotificationPanel.class.getDeclaredField("instance");
        panel.setAccessible(true);
        panel.set(null, null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static RemoteMessage message(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushReachesTheBannerWithItsJump() {
        Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(message(
                "{\"sendType\":2,\"content\":\"Deposit received\",\"jumpType\":1,\"jumpUrl\":\"cashin\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, banners.size());
        assertEquals("Deposit received", banners.get(0).pushMsg.getContent());
        PushPayload payload = (PushPayload) banners.get(0).pushMsg.getPayload();
        assertEquals(1, payload.getJumpType());

        Application app = RuntimeEnvironment.getApplication();
        FrameLayout panel = new FrameLayout(app);
        PushNotificationPanel.getInstance(app).addPushMsg(panel, banners.get(0).pushMsg);
        panel.findViewById(R.id.btn_push_jump).performClick();
        assertEquals("com.brilaria.fastxtrend.module.funds.activity.CashInNewAct",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, panel.getChildCount());
    }

    @Test
    public void pushWithoutSendTypeIsDropped() {
        Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(message("{\"content\":\"x\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(banners.isEmpty());
    }

    @Test
    public void newTokenIsKeptForLogin() {
        Robolectric.setupService(AppFirebaseMessagingService.class).onNewToken("token-1");

        assertEquals("token-1", AppFirebaseMessagingService.getToken());
        assertEquals("token-1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("google_play", 0).getString("firebase_token", null));
    }
}
