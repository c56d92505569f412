package app.chart.params;

import java.util.ArrayList;
import java.util.List;

import chartmodel.IndicatorSeries;
import kline.KCandle;

/**
 * Computes the chart indicators from the candles. Every line has one point per candle, in candle
 * order; a point whose value can't be computed yet (too few candles) holds 0, which the charts
 * leave out of their ranges.
 */
public class ActivityUtils2 {

    /**
     * Fills each given MA line with the simple moving average of the closes over its period.
     */
    public static List<IndicatorSeries<KCandle>> computeSma(List<KCandle> candles, List<IndicatorSeries<KCandle>> lines) {
        for (IndicatorSeries<KCandle> line : lines) {
            fill(line, sma(closes(candles), line.getPeriod()));
        }
        return lines;
    }

    public static List<IndicatorSeries<KCandle>> computeEma(List<KCandle> candles, int period) {
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(line("EMA" + period, period, IndicatorParams.lineColorB, ema(closes(candles), period)));
        return lines;
    }

    /**
     * Middle band: SMA of the closes; upper and lower bands: middle +- deviation times the
     * population standard deviation over the same period.
     */
    public static List<IndicatorSeries<KCandle>> computeBoll(List<KCandle> candles, int period, int deviation) {
        double[] close = closes(candles);
        double[] mid = sma(close, period);
        double[] up = new double[close.length];
        double[] dn = new double[close.length];
        for (int i = period - 1; i < close.length && period > 0; i++) {
            double sum = 0;
            for (int j = i - period + 1; j <= i; j++) {
                sum += (close[j] - mid[i]) * (close[j] - mid[i]);
            }
            double sd = Math.sqrt(sum / period);
            up[i] = mid[i] + deviation * sd;
            dn[i] = mid[i] - deviation * sd;
        }
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(line("MID", period, IndicatorParams.lineColorC, mid));
        lines.add(line("UP", period, IndicatorParams.lineColorD, up));
        lines.add(line("DN", period, IndicatorParams.lineColorE, dn));
        return lines;
    }

    /**
     * Parabolic SAR: starts rising from the first candle's low; the acceleration factor starts at
     * step, grows by step at each new extreme up to maxStep, and the trend flips when a candle
     * crosses the SAR.
     */
    public static List<IndicatorSeries<KCandle>> computeSar(List<KCandle> candles, float step, float maxStep) {
        int n = candles == null ? 0 : candles.size();
        double[] sar = new double[n];
        if (n > 1) {
            boolean rising = true;
            double af = step;
            double ep = candles.get(0).getHigh();
            sar[0] = candles.get(0).getLow();
            for (int i = 1; i < n; i++) {
                KCandle c = candles.get(i);
                double next = sar[i - 1] + af * (ep - sar[i - 1]);
                if (rising) {
                    if (c.getLow() < next) {
                        rising = false;
                        next = ep;
                        ep = c.getLow();
                        af = step;
                    } else if (c.getHigh() > ep) {
                        ep = c.getHigh();
                        af = Math.min(af + step, maxStep);
                    }
                } else {
                    if (c.getHigh() > next) {
                        rising = true;
                        next = ep;
                        ep = c.getHigh();
                        af = step;
                    } else if (c.getLow() < ep) {
                        ep = c.getLow();
                        af = Math.min(af + step, maxStep);
                    }
                }
                sar[i] = next;
            }
        }
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(line("SAR", 0, IndicatorParams.lineColorK, sar));
        return lines;
    }

    /**
     * DIF = EMA(fast) - EMA(slow) of the closes, DEA = EMA(signal) of DIF.
     */
    public static List<IndicatorSeries<KCandle>> computeMacd(List<KCandle> candles, int fast, int slow, int signal) {
        double[][] macd = macd(closes(candles), fast, slow, signal);
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(line("DIF", fast, IndicatorParams.lineColorR, macd[0]));
        lines.add(line("DEA", signal, IndicatorParams.lineColorS, macd[1]));
        return lines;
    }

    /**
     * The MACD histogram, DIF - DEA, as bars: a bar's value is the histogram, its high and low
     * reach from 0 to it.
     */
    public static List<KCandle> computeMacdBars(List<KCandle> candles, int fast, int slow, int signal) {
        double[][] macd = macd(closes(candles), fast, slow, signal);
        List<KCandle> bars = new ArrayList<>();
        for (int i = 0; i < macd[0].length; i++) {
            double bar = macd[0][i] - macd[1][i];
            KCandle point = new KCandle(bar);
            point.setOpen(0);
            point.setClose(bar);
            point.setHigh(Math.max(0, bar));
            point.setLow(Math.min(0, bar));
            bars.add(point);
        }
        return bars;
    }

    /**
     * Slow stochastic: raw %K = 100 * (close - lowest low) / (highest high - lowest low) over
     * period, %K = SMA(kSmooth) of raw %K, %D = SMA(dSmooth) of %K.
     */
    public static List<IndicatorSeries<KCandle>> computeKdj(List<KCandle> candles, int period, int kSmooth, int dSmooth) {
        int n = candles == null ? 0 : candles.size();
        double[] raw = new double[n];
        for (int i = period - 1; i < n && period > 0; i++) {
            double hh = candles.get(i).getHigh();
            double ll = candles.get(i).getLow();
            for (int j = i - period + 1; j <= i; j++) {
                hh = Math.max(hh, candles.get(j).getHigh());
                ll = Math.min(ll, candles.get(j).getLow());
            }
            raw[i] = hh == ll ? 50 : 100 * (candles.get(i).getClose() - ll) / (hh - ll);
        }
        double[] k = smaFrom(raw, kSmooth, period - 1);
        double[] d = smaFrom(k, dSmooth, period - 1 + kSmooth - 1);
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(line("K", kSmooth, IndicatorParams.lineColorT, k));
        lines.add(line("D", dSmooth, IndicatorParams.lineColorU, d));
        return lines;
    }

    /**
     * Wilder's RSI: the first averages of gains and losses are plain means over period, later ones
     * avg = (avg * (period - 1) + change) / period; RSI = 100 - 100 / (1 + avgGain / avgLoss).
     */
    public static List<IndicatorSeries<KCandle>> computeRsi(List<KCandle> candles, int period) {
        double[] close = closes(candles);
        double[] rsi = new double[close.length];
        double gain = 0;
        double loss = 0;
        for (int i = 1; i < close.length && period > 0; i++) {
            double change = close[i] - close[i - 1];
            double up = Math.max(change, 0);
            double down = Math.max(-change, 0);
            if (i <= period) {
                gain += up / period;
                loss += down / period;
            } else {
                gain = (gain * (period - 1) + up) / period;
                loss = (loss * (period - 1) + down) / period;
            }
            if (i >= period) {
                rsi[i] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
            }
        }
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(line("RSI" + period, period, IndicatorParams.lineColorX, rsi));
        return lines;
    }

    /**
     * Wilder's ADX with +DI and -DI over period: TR, +DM and -DM are smoothed as
     * sum - sum / period + value, DX = 100 * |+DI - -DI| / (+DI + -DI), ADX is the Wilder average
     * of DX.
     */
    public static List<IndicatorSeries<KCandle>> computeAdx(List<KCandle> candles, int period) {
        int n = candles == null ? 0 : candles.size();
        double[] adx = new double[n];
        double[] plusDi = new double[n];
        double[] minusDi = new double[n];
        double tr = 0, plusDm = 0, minusDm = 0, dxSum = 0;
        for (int i = 1; i < n && period > 0; i++) {
            KCandle c = candles.get(i);
            KCandle p = candles.get(i - 1);
            double range = Math.max(c.getHigh() - c.getLow(),
                    Math.max(Math.abs(c.getHigh() - p.getClose()), Math.abs(c.getLow() - p.getClose())));
            double upMove = c.getHigh() - p.getHigh();
            double downMove = p.getLow() - c.getLow();
            double pdm = upMove > downMove && upMove > 0 ? upMove : 0;
            double mdm = downMove > upMove && downMove > 0 ? downMove : 0;
            if (i <= period) {
                tr += range;
                plusDm += pdm;
                minusDm += mdm;
            } else {
                tr = tr - tr / period + range;
                plusDm = plusDm - plusDm / period + pdm;
                minusDm = minusDm - minusDm / period + mdm;
            }
            if (i < period || tr == 0) {
                continue;
            }
            plusDi[i] = 100 * plusDm / tr;
            minusDi[i] = 100 * minusDm / tr;
            double diSum = plusDi[i] + minusDi[i];
            double dx = diSum == 0 ? 0 : 100 * Math.abs(plusDi[i] - minusDi[i]) / diSum;
            int count = i - period + 1;
            if (count < period) {
                dxSum += dx;
            } else if (count == period) {
                adx[i] = (dxSum + dx) / period;
            } else {
                adx[i] = (adx[i - 1] * (period - 1) + dx) / period;
            }
        }
        List<IndicatorSeries<KCandle>> lines = new ArrayList<>();
        lines.add(line("ADX", period, IndicatorParams.lineColorN, adx));
        lines.add(line("+DI", period, IndicatorParams.lineColorP, plusDi));
        lines.add(line("-DI", period, IndicatorParams.lineColorQ, minusDi));
        return lines;
    }

    private static double[][] macd(double[] close, int fast, int slow, int signal) {
        double[] fastEma = ema(close, fast);
        double[] slowEma = ema(close, slow);
        double[] dif = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            dif[i] = fastEma[i] - slowEma[i];
        }
        return new double[][]{dif, ema(dif, signal)};
    }

    private static double[] closes(List<KCandle> candles) {
        int n = candles == null ? 0 : candles.size();
        double[] close = new double[n];
        for (int i = 0; i < n; i++) {
            close[i] = candles.get(i).getClose();
        }
        return close;
    }

    private static double[] sma(double[] values, int period) {
        return smaFrom(values, period, 0);
    }

    /**
     * The SMA of values, taking only values from index first on.
     */
    private static double[] smaFrom(double[] values, int period, int first) {
        double[] out = new double[values.length];
        double sum = 0;
        for (int i = first; i < values.length && period > 0; i++) {
            sum += values[i];
            if (i - first >= period) {
                sum -= values[i - period];
            }
            if (i - first >= period - 1) {
                out[i] = sum / period;
            }
        }
        return out;
    }

    /**
     * EMA with multiplier 2 / (period + 1), seeded with the first value.
     */
    private static double[] ema(double[] values, int period) {
        double[] out = new double[values.length];
        double k = 2.0 / (period + 1);
        for (int i = 0; i < values.length; i++) {
            out[i] = i == 0 ? values[0] : values[i] * k + out[i - 1] * (1 - k);
        }
        return out;
    }

    private static IndicatorSeries<KCandle> line(String name, int period, int color, double[] values) {
        IndicatorSeries<KCandle> series = new IndicatorSeries<>();
        series.setName(name);
        series.setPeriod(period);
        series.setColor(color);
        return fill(series, values);
    }

    private static IndicatorSeries<KCandle> fill(IndicatorSeries<KCandle> series, double[] values) {
        series.getPoints().clear();
        for (double value : values) {
            series.getPoints().add(new KCandle(value));
        }
        return series;
    }
}
