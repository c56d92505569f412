/*
 * Wraps one BuyCardInfo given to the constructor, returned by getData and replaceable through the
 * void setData, with no check or copy.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import java.io.Serializable;

public class TradeDataEvent implements Serializable{

    BuyCardInfo data;

    public TradeDataEvent(BuyCardInfo data) {
        this.data = data;
    }

    public BuyCardInfo getData() {
        return data;
    }

    public void setData(BuyCardInfo data) {
        this.data = data;
    }
}
