package listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ViewClickListenerTest {
    private int clicks;

    @Test
    public void aSecondTapWithinTheIntervalIsDropped() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks++;
            }
        });
        view.performClick();
        view.performClick();
        assertEquals(1, clicks);
        Thread.sleep(ViewClickListener.MIN_CLICK_INTERVAL + 50);
        view.performClick();
        assertEquals(2, clicks);
    }
}
