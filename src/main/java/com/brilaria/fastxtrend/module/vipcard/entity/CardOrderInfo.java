/*
 * Holds order payment data: symbol, currency code and name, a margin-pay flag and a list of
 * RechargeChannel entries, the same set CardBuyInfo has minus its amounts. Only setMarginPay
 * returns this.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;

import java.io.Serializable;
import java.util.List;

public class CardOrderInfo implements Serializable {
    String symbol;
    String currency;
    String currencyName;
    /**
     * Private and primitive, so it reads false until setMarginPay(true).
     */
    private boolean marginPay;
    /**
     * Null until setList is called.
     */
    List<RechargeChannel> list;

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public List<RechargeChannel> getList() {
        return list;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isMarginPay() {
        return marginPay;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setList(List<RechargeChannel> list) {
        this.list = list;
    }

    public CardOrderInfo setMarginPay(boolean marginPay) {
        this.marginPay = marginPay;
        return this;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
