package com.brilaria.fastxtrend.module.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.logging.PreferenceUtils;

/** The launcher loads the startup config from the backend, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    private static SplashAct launch(String baseUrl, Intent intent) throws InterruptedException {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), HttpClient.KEY_BASE_URL, baseUrl);
        SplashAct act = Robolectric.buildActivity(SplashAct.class, intent).setup().get();
        waitFor(act::isFinishing);
        return act;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTappedPushOpensTheMainScreenWithItsJumpAndLink() throws Exception {
        try (StandInBackend backend = StandInBackend.startOnFreePorts(5)) {
            Intent tapped = new Intent(RuntimeEnvironment.getApplication(), SplashAct.class)
                    .putExtra("data", "{\"sendType\":1,\"type\":15}")
                    .setData(Uri.parse("bkfxgo://cashin?source=push"));
            SplashAct act = launch(backend.baseUrl(), tapped);

            assertTrue(StartupConfigManager.getInstance().hasStartupConfig());
            waitFor(SocketManager.getInstance()::isConnected);
            // getNextStartedActivity gives the latest first: the routed link, then the main screen.
            assertEquals("push", shadowOf(act).getNextStartedActivity().getStringExtra("source"));
            Intent main = shadowOf(act).getNextStartedActivity();
            assertEquals(OptionTradeMainAct.class.getName(), main.getComponent().getClassName());
            assertEquals(15, ((OptionTradeEvent) main.getSerializableExtra("pushData")).getType());
        } finally {
            SocketManager.getInstance().close();
        }
    }

    @Test
    public void withoutTheBackendTheMainScreenStillOpens() throws Exception {
        SplashAct act = launch("http://127.0.0.1:9/", new Intent(RuntimeEnvironment.getApplication(), SplashAct.class));

        Intent main = shadowOf(act).getNextStartedActivity();
        assertEquals(OptionTradeMainAct.class.getName(), main.getComponent().getClassName());
        assertNull(main.getSerializableExtra("pushData"));
    }
}
