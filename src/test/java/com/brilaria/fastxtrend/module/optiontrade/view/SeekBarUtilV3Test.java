package com.brilaria.fastxtrend.module.optiontrade.view;

import static org.junit.Assert.assertEquals;

import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stop-loss / take-profit prices and their distance in points, both ways, for each side. */
@RunWith(RobolectricTestRunner.class)
public class SeekBarUtilV3Test {

    private final TradeProduct product = new Gson().fromJson(
            "{\"sell\":\"1.2000\",\"calPointStep\":0.0001,\"minStopProfit\":10,\"minStopLoss\":10,\"minMovePoint\":5}",
            TradeProduct.class);

    @Test
    public void stopPricesAndPointsConvertBothWays() {
        // Buy (type 2): take profit above the price, stop loss below.
        assertEquals(50, SeekBarUtilV3.calcPointDiff(product, "1.2000", "1.2050", 2, true));
        assertEquals("1.2050", SeekBarUtilV3.formatPointDiff(product, "1.2000", 50, 2, true));
        assertEquals("1.1950", SeekBarUtilV3.formatPointDiff(product, "1.2000", 50, 2, false));
        // Sell: the other way round.
        assertEquals(50, SeekBarUtilV3.calcPointDiff(product, "1.2000", "1.1950", 1, true));
        assertEquals("1.2050", SeekBarUtilV3.formatPointDiff(product, "1.2000", 50, 1, false));
        // 20 points with a minimum of 10 and a step of 5 sit on bar position 3.
        assertEquals(3, SeekBarUtilV3.pointToProgress(20, product, true));
    }
}
