package factory;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.data.TickCandleBuilder;
import com.brilaria.fastxtrend.module.optiontrade.chart.view.OptionTradeKLineView;

import kline.KCandle;

/**
 * Builds the candle a pushed quote makes on the option-trade K-line: same period as the newest
 * candle (isSamePeriod) or a new one.
 */
public class ChartCandleFactory {

    public static KCandle createCandle(OptionTradeKLineView kLineView, Optional quote) {
        return TickCandleBuilder.build(kLineView.getKCandleObjList(), kLineView.getCycle(), quote);
    }
}
