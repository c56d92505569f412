package com.brilaria.fastxtrend.module.optiontrade.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle.KLineViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.chart.params.ActivityUtils2;
import app.chart.params.IndicatorParams;

/** The option-trade K-line page's chart draws its candles and MA lines from a list of candles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OptionTradeKLineViewTest {

    @Test
    public void drawsTheNewestCandlesAndTheMaLines() {
        Context context = RuntimeEnvironment.getApplication();
        OptionTradeKLineView view = new OptionTradeKLineView(context);
        view.setCandlePostColor(KLineViewTest.UP_COLOR);
        view.setCandleNegaColor(KLineViewTest.DOWN_COLOR);
        view.setCycle("1");
        view.layout(0, 0, 600, 400);
        view.setkCandleObjList(KLineViewTest.candles());
        view.setMainNormal(1);
        view.setMainLineData(ActivityUtils2.computeSma(view.getKCandleObjList(), IndicatorParams.buildMaLines(context, false)));
        KLineViewTest.RecordingCanvas canvas = new KLineViewTest.RecordingCanvas();
        view.draw(canvas);

        int visible = view.getDrawIndexEnd() - view.getDrawIndexStart();
        assertEquals(40, view.getDrawIndexEnd());
        assertEquals(visible, canvas.count(canvas.rects, KLineViewTest.UP_COLOR) + canvas.count(canvas.rects, KLineViewTest.DOWN_COLOR));
        assertTrue(visible > 10);
        assertEquals(1, canvas.count(canvas.paths, IndicatorParams.ma2Color));
        // without a product no stop-loss price widens the axis down to 0: the lowest low stays low
        assertTrue(view.priceToY(99.5) > view.getMainChartHeight() * 0.8f);
    }
}
