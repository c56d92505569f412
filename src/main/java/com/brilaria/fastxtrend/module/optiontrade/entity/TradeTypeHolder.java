/*
 * Holds one int type that starts at -1, so getType() returns -1 until the chaining setType stores
 * a value.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class TradeTypeHolder implements Serializable {

    private int type = -1;

    public TradeTypeHolder setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
