/*
 * Carries a LeverageTradeProduct in a public field that the only constructor sets.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;

public class ProductHoldEvent {

    public LeverageTradeProduct product;

    public ProductHoldEvent(LeverageTradeProduct product) {
        this.product = product;
    }
}
