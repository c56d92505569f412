package app.chart.params;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import chartmodel.IndicatorSeries;
import kline.KCandle;

/** Indicator values against hand-computed ones; 0 marks a point without enough candles. */
public class ActivityUtils2Test {

    static List<KCandle> closes(double... closes) {
        List<KCandle> candles = new ArrayList<>();
        for (double close : closes) {
            KCandle candle = new KCandle();
            candle.setClose(close);
            candle.setOpen(close);
            candle.setHigh(close + 1);
            candle.setLow(close - 1);
            candles.add(candle);
        }
        return candles;
    }

    static double[] values(IndicatorSeries<KCandle> line) {
        double[] values = new double[line.getPoints().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = line.getPoints().get(i).getValue();
        }
        return values;
    }

    @Test
    public void smaFillsEachLineWithItsPeriodsMean() {
        IndicatorSeries<KCandle> ma3 = new IndicatorSeries<>();
        ma3.setPeriod(3);
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(ma3);
        ActivityUtils2.computeSma(closes(1, 2, 3, 4, 5), lines);
        assertArrayEquals(new double[]{0, 0, 2, 3, 4}, values(ma3), 1e-9);
    }

    @Test
    public void emaStartsAtTheFirstCloseAndWeighsTwoOverPeriodPlusOne() {
        // period 3: k = 0.5
        double[] ema = values(ActivityUtils2.computeEma(closes(1, 2, 3, 4), 3).get(0));
        assertArrayEquals(new double[]{1, 1.5, 2.25, 3.125}, ema, 1e-9);
    }

    @Test
    public void bollBandsAreTheMeanPlusMinusDeviationsOfThePopulationSd() {
        List<IndicatorSeries<KCandle>> boll = ActivityUtils2.computeBoll(closes(1, 2, 3), 3, 2);
        double sd = Math.sqrt(2.0 / 3);
        assertEquals(2, values(boll.get(0))[2], 1e-9);
        assertEquals(2 + 2 * sd, values(boll.get(1))[2], 1e-9);
        assertEquals(2 - 2 * sd, values(boll.get(2))[2], 1e-9);
        assertEquals(0, values(boll.get(1))[1], 0);
    }

    @Test
    public void rsiUsesWildersSmoothing() {
        // changes +1, -1, +1; period 2: avg gain/loss 0.5/0.5 -> 50, then 0.75/0.25 -> 75
        double[] rsi = values(ActivityUtils2.computeRsi(closes(1, 2, 1, 2), 2).get(0));
        assertArrayEquals(new double[]{0, 0, 50, 75}, rsi, 1e-9);
    }

    @Test
    public void macdBarsAreDifMinusDea() {
        // fast 1 makes EMA(fast) the close, slow 3 gives DIF = close - EMA3 = 0, 0.5, 0.75;
        // DEA = EMA3 of DIF = 0, 0.25, 0.5
        List<IndicatorSeries<KCandle>> macd = ActivityUtils2.computeMacd(closes(1, 2, 3), 1, 3, 3);
        assertArrayEquals(new double[]{0, 0.5, 0.75}, values(macd.get(0)), 1e-9);
        assertArrayEquals(new double[]{0, 0.25, 0.5}, values(macd.get(1)), 1e-9);
        KCandle bar = ActivityUtils2.computeMacdBars(closes(1, 2, 3), 1, 3, 3).get(2);
        assertEquals(0.25, bar.getValue(), 1e-9);
        assertEquals(0.25, bar.getHigh(), 1e-9);
        assertEquals(0, bar.getLow(), 1e-9);
    }

    @Test
    public void stochasticKIsTheCloseInTheRangeOfThePeriod() {
        // period 2, no smoothing: highs close+1, lows close-1; at i=1: (2 - 0) / (3 - 0) * 100
        List<IndicatorSeries<KCandle>> kd = ActivityUtils2.computeKdj(closes(1, 2), 2, 1, 1);
        assertEquals(200.0 / 3, values(kd.get(0))[1], 1e-9);
        assertEquals(200.0 / 3, values(kd.get(1))[1], 1e-9);
    }
}
