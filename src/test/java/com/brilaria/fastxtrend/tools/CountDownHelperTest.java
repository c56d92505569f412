package com.brilaria.fastxtrend.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class CountDownHelperTest {

    @Test
    public void ticksWriteTheOverriddenTextAndFinishTellsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);
        final boolean[] finished = {false};
        CountDownHelper helper = new CountDownHelper(context, view, 3000, 1000) {
            @Override
            public String formatText(int seconds) {
                return "left " + seconds;
            }
        };
        helper.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        helper.start();
        ShadowLooper.idleMainLooper();
        assertEquals("left 3", view.getText().toString());
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(finished[0]);
    }

    @Test
    public void defaultTextIsHoursMinutesSeconds() {
        CountDownHelper helper = new CountDownHelper(null, null, 0, 1000);
        assertEquals("01:00:01", helper.formatTick(3601));
    }
}
