/*
 * Serializable per-symbol trade record with symbol, currency and allTestType strings plus int
 * status and viplevel. The fields have package access, so classes in this package can read them
 * without the getters.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class SymbolTradeInfo implements Serializable {

    String allTestType;

    String currency;

    int status;

    String symbol;

    int viplevel;

    public String getAllTestType() {
        return allTestType;
    }

    public String getCurrency() {
        return currency;
    }

    public int getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setAllTestType(String allTestType) {
        this.allTestType = allTestType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    /**
     * defaultValue is a compile-time constant 1, while an unset status or viplevel holds 0.
     */
    public static final int defaultValue = 1;
}
