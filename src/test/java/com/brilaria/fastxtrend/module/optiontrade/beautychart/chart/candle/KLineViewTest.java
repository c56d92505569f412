package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.google.gson.Gson;

import app.chart.params.IndicatorParams;
import app.logging.PreferenceUtils;
import kline.KCandle;

/** The option chart draws its candles and the chosen indicator from a list of candles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class KLineViewTest {
    public static final int UP_COLOR = Color.GREEN;
    public static final int DOWN_COLOR = Color.RED;

    /** Keeps the colour of each rectangle and path drawn. */
    public static class RecordingCanvas extends Canvas {
        public final List<Integer> rects = new ArrayList<>();
        public final List<Integer> paths = new ArrayList<>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(paint.getColor());
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths.add(paint.getColor());
        }

        public int count(List<Integer> colors, int color) {
            int n = 0;
            for (int c : colors) {
                n += c == color ? 1 : 0;
            }
            return n;
        }
    }

    /** 40 candles around 100: odd ones rise, even ones fall. */
    public static List<KCandle> candles() {
        List<KCandle> candles = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            KCandle candle = new KCandle();
            double base = 100 + (i % 7);
            candle.setOpen(i % 2 == 1 ? base : base + 1);
            candle.setClose(i % 2 == 1 ? base + 1 : base);
            candle.setHigh(base + 1.5);
            candle.setLow(base - 0.5);
            candle.closeText = String.valueOf(candle.getClose());
            candle.setTimestamp(1_700_000_000_000L + i * 60_000L);
            candles.add(candle);
        }
        return candles;
    }

    @Test
    public void drawsEachVisibleCandleAndTheMaLines() {
        Context context = RuntimeEnvironment.getApplication();
        KLineView view = new KLineView(context);
        view.setCandlePostColor(UP_COLOR);
        view.setCandleNegaColor(DOWN_COLOR);
        view.setCycle("1");
        view.layout(0, 0, 600, 400);
        view.setkCandleObjList(candles());
        IndicatorParams.applyIndicatorNormal(context, view, 1);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);

        assertEquals(40, view.endIndex - view.startIndex);
        assertEquals(20, canvas.count(canvas.rects, UP_COLOR));
        assertEquals(20, canvas.count(canvas.rects, DOWN_COLOR));
        assertEquals(1, canvas.count(canvas.paths, IndicatorParams.ma1Color));
        assertEquals(1, canvas.count(canvas.paths, IndicatorParams.ma3Color));
    }

    @Test
    public void withoutAProductThePriceRangeStaysAroundTheCandles() {
        KLineView view = new KLineView(RuntimeEnvironment.getApplication());
        view.setCycle("1");
        view.layout(0, 0, 600, 400);
        view.setkCandleObjList(candles());
        view.draw(new RecordingCanvas());
        // lows 99.5 .. highs 107.5: padded by half a label step, not stretched down to 0
        assertTrue(view.startYValue > 98.5 && view.startYValue < 99.5);
        assertTrue(view.stopYValue > 107.5 && view.stopYValue < 108.5);
    }

    @Test
    public void anExpandedBuyOrderKeepsTheProductsStopLossLineInRange() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "option_trade_profit_coe", "1");
        KLineView view = new KLineView(context);
        view.setCycle("1");
        view.layout(0, 0, 600, 400);
        view.setkCandleObjList(candles());
        // last close 105: the product's stop-loss line at 105 - 0.01 * 1000 = 95
        view.setCurrentProduct(new Gson().fromJson(
                "{\"calPointStep\":0.01,\"stopLossPoint\":1000,\"stopProfitPoint\":100}", TradeProduct.class));
        OptionOrder order = new OptionOrder();
        order.setOrderNum("1");
        order.setBuyType("2");
        order.setStopProfitPrice("106");
        order.setStopLossPrice("97");
        view.setExpandOptionTradeOrderObj(order);
        view.calcPadding();
        // the lower of the two (95), less half a label step (0.8)
        assertEquals(94.2, view.startYValue, 1e-9);
    }

    @Test
    public void theProductsLowerProfitLineStaysInRange() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "option_trade_profit_coe", "1");
        KLineView view = new KLineView(context);
        view.setCycle("1");
        view.layout(0, 0, 600, 400);
        view.setkCandleObjList(candles());
        // last close 105: the lower profit line drawn at 105 - 0.01 * 1000 = 95, the stop-loss at 104
        view.setCurrentProduct(new Gson().fromJson(
                "{\"calPointStep\":0.01,\"stopLossPoint\":100,\"stopProfitPoint\":1000}", TradeProduct.class));
        view.calcPadding();
        // the profit line (95), less half a label step (0.8)
        assertEquals(94.2, view.startYValue, 1e-9);
    }
}
