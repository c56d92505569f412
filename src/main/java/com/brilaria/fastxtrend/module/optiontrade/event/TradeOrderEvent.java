/*
 * Wraps one LeverageTradeOrder given to the constructor, read through getTradeOrder and
 * replaceable through a void setter; the field is package-private, so classes in this package can
 * also reach it directly.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;

public class TradeOrderEvent {

    LeverageTradeOrder tradeOrder;

    public TradeOrderEvent(LeverageTradeOrder tradeOrder) {
        this.tradeOrder = tradeOrder;
    }

    public LeverageTradeOrder getTradeOrder() {
        return tradeOrder;
    }

    public void setTradeOrder(LeverageTradeOrder tradeOrder) {
        this.tradeOrder = tradeOrder;
    }
}
