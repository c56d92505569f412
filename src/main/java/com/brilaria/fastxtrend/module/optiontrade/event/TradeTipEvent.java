/*
 * Event carrying an int type, with TYPE_TIP and TYPE_DIALOG as its named values, and a
 * BuyCardInfo.ActivityCardInfo payload, both set through chained setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import java.io.Serializable;

public class TradeTipEvent implements Serializable {

    public static final int TYPE_TIP = 1;
    public static final int TYPE_DIALOG = 2;


    /**
     * Reads 0 until setType is called, which matches neither named type; the payload stays null
     * until setTradeTipModels is called.
     */
    private int type;
    private BuyCardInfo.ActivityCardInfo tradeTipModels;

    public BuyCardInfo.ActivityCardInfo getTradeTipModels() {
        return tradeTipModels;
    }

    public TradeTipEvent setTradeTipModels(BuyCardInfo.ActivityCardInfo tradeTipModels) {
        this.tradeTipModels = tradeTipModels;
        return this;
    }

    public TradeTipEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
