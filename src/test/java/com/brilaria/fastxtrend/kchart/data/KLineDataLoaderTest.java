package com.brilaria.fastxtrend.kchart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.logging.PreferenceUtils;
import kline.KCandle;

/** The chart's candles come from the K-line path of the configured backend, in time order. */
@RunWith(RobolectricTestRunner.class)
public class KLineDataLoaderTest {
    private StandInBackend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        backend = StandInBackend.startOnFreePorts(7);
        PreferenceUtils.putString(context, HttpClient.KEY_BASE_URL, backend.baseUrl());
    }

    @After
    public void down() {
        backend.close();
    }

    @Test
    public void loadsFiveMinuteCandlesInTimeOrder() {
        List<KCandle> candles = KLineDataLoader.loadCandles(context, "POT", "EURUSD", "2");
        assertFalse(candles.isEmpty());
        for (int i = 1; i < candles.size(); i++) {
            KCandle candle = candles.get(i);
            long step = candle.getEndTime() - candles.get(i - 1).getEndTime();
            assertTrue(step > 0 && step % (5 * 60_000L) == 0);
            assertTrue(candle.getLow() <= Math.min(candle.getOpen(), candle.getClose()));
            assertTrue(candle.getHigh() >= Math.max(candle.getOpen(), candle.getClose()));
            assertEquals(candle.getClose(), Double.parseDouble(candle.closeText), 0);
        }
    }

    /** LeverageTradeFragment opens its chart on cycle "10" before any cycle is picked. */
    @Test
    public void leverageDefaultCycleLoadsCandles() {
        assertFalse(KLineDataLoader.loadCandles(context, "ABC", "BTC", "10").isEmpty());
    }
}
