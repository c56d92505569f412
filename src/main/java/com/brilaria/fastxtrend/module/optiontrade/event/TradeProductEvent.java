/*
 * Event that carries one TradeProduct in a public, mutable field that subscribers read directly.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.entity.trade.TradeProduct;

public class TradeProductEvent {

    public TradeProduct product;

    public TradeProductEvent(TradeProduct product) {
        this.product = product;
    }
}
