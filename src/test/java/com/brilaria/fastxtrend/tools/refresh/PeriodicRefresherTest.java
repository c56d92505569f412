package com.brilaria.fastxtrend.tools.refresh;

import static org.junit.Assert.assertEquals;

import com.brilaria.fastxtrend.entity.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PeriodicRefresherTest {

    @Test
    public void quotesPostponeTheRefreshAndPauseStopsIt() {
        final Optional current = new Optional();
        final List<Object> updates = new ArrayList<>();
        PeriodicRefresher refresher = new PeriodicRefresher(RuntimeEnvironment.getApplication());
        refresher.setCallback(new PeriodicRefresher.RefreshCallback() {
            @Override
            public void onUpdate(Object obj) {
                updates.add(obj);
            }

            @Override
            public Object getCurrent() {
                return current;
            }
        });

        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        refresher.resetRefresh();
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(0, updates.size());

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, updates.size());
        assertEquals(current, updates.get(0));

        refresher.pauseRefresh();
        ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
        assertEquals(1, updates.size());
    }
}
