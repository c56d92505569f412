/*
 * Wraps one int open flag that reads 0 until it is set; DEFAULT_OPEN is 1 and is never applied
 * here.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class TradeOpenInfo implements Serializable {

    public static final int DEFAULT_OPEN = 1;

    int open;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
