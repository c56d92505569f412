package com.brilaria.fastxtrend.module.optiontrade.beautychart.data;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle.KLineView;

import java.util.List;

import api.ApiUrls;
import kline.KCandle;

/**
 * Turns a pushed quote into a candle for the chart: a quote within the newest candle's period
 * updates that candle (update = true, close = the quote, high/low widened), a later one opens a new
 * candle whose period is the one of the chart's cycle that holds the quote's time.
 */
public class TickCandleBuilder {

    public static KCandle buildFromOptional(KLineView chart, Optional option) {
        return build(chart.getCandleList(), chart.getCycle(), option);
    }

    /**
     * The candle for the quote against the given candles of the given cycle.
     */
    public static KCandle build(List<KCandle> candles, String cycle, Optional option) {
        if (option == null) {
            return null;
        }
        KCandle tick = option.obj2KCandleObj();
        if (tick == null) {
            return null;
        }
        double price = tick.getPrice();
        long time = option.getTime();
        tick.setNewData(true);
        tick.closeText = option.getSellone();
        KCandle last = candles == null || candles.isEmpty() ? null : candles.get(candles.size() - 1);
        if (last != null && time <= last.getEndTime()) {
            tick.setId(last.getId());
            tick.setOpen(last.getOpen());
            tick.setHigh(Math.max(last.getHigh(), price));
            tick.setLow(Math.min(last.getLow(), price));
            tick.setClose(price);
            tick.setTime(String.valueOf(last.getTime()));
            tick.setTimestamp(last.getTimestamp());
            tick.setStartTime(last.getStartTime());
            tick.setEndTime(last.getEndTime());
            tick.setUpdate(true);
            return tick;
        }
        Long period = ApiUrls.CYCLE_DURATIONS.get(cycle);
        long end = time;
        if (period != null && last != null) {
            end = last.getEndTime();
            while (end < time) {
                end += period;
            }
        }
        tick.setOpen(price);
        tick.setHigh(price);
        tick.setLow(price);
        tick.setClose(price);
        tick.setTime(String.valueOf(period != null ? end - period : time));
        tick.setTimestamp(end);
        tick.setStartTime(period != null ? end - period : time);
        tick.setEndTime(end);
        tick.setUpdate(false);
        return tick;
    }
}
