/*
 * Event carrying a LeverageTradeProduct and two flags, reduceEnable and addEnable. All three
 * fields are public and also have getters and void setters, so receivers can read or write them
 * either way.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;

public class LeverageProductEvent {

    public boolean reduceEnable;
    public boolean addEnable;
    public LeverageTradeProduct product;

    /**
     * Leaves product null and both flags false until they are set.
     */
    public LeverageProductEvent() {

    }

    public LeverageProductEvent(LeverageTradeProduct product) {
        this.product = product;
    }

    public LeverageTradeProduct getProduct() {
        return product;
    }

    public boolean isAddEnable() {
        return addEnable;
    }

    public boolean isReduceEnable() {
        return reduceEnable;
    }

    public void setAddEnable(boolean addEnable) {
        this.addEnable = addEnable;
    }

    public void setProduct(LeverageTradeProduct product) {
        this.product = product;
    }

    public void setReduceEnable(boolean reduceEnable) {
        this.reduceEnable = reduceEnable;
    }
}
