package com.brilaria.fastxtrend.module.optiontrade.beautychart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.entity.Optional;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kline.KCandle;

/** A pushed quote updates the newest candle within its period and opens the next one after it. */
@RunWith(RobolectricTestRunner.class)
public class TickCandleBuilderTest {
    static final long END = 1_700_000_040_000L;

    static List<KCandle> oneMinuteCandle() {
        KCandle candle = new KCandle();
        candle.setOpen(10);
        candle.setHigh(11);
        candle.setLow(9);
        candle.setClose(10.5);
        candle.setTimestamp(END);
        List<KCandle> candles = new ArrayList<>();
        candles.add(candle);
        return candles;
    }

    static Optional quote(String price, long time) {
        Optional quote = new Optional();
        quote.setSellone(price);
        quote.setTime(time);
        return quote;
    }

    @Test
    public void aQuoteInsideThePeriodUpdatesTheNewestCandle() {
        KCandle tick = TickCandleBuilder.build(oneMinuteCandle(), "1", quote("11.5", END - 1000));
        assertTrue(tick.isUpdate());
        assertEquals(10, tick.getOpen(), 0);
        assertEquals(11.5, tick.getHigh(), 0);
        assertEquals(9, tick.getLow(), 0);
        assertEquals(11.5, tick.getClose(), 0);
        assertEquals(END, tick.getEndTime());
    }

    @Test
    public void aLaterQuoteOpensTheCandleOfThePeriodItFallsIn() {
        // 90 s after the end of the last one-minute candle: the second next period
        KCandle tick = TickCandleBuilder.build(oneMinuteCandle(), "1", quote("8", END + 90_000));
        assertFalse(tick.isUpdate());
        assertEquals(8, tick.getOpen(), 0);
        assertEquals(8, tick.getHigh(), 0);
        assertEquals(END + 120_000, tick.getEndTime());
        assertEquals(END + 60_000, tick.getTime());
    }
}
