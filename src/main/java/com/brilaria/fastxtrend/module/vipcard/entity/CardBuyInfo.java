/*
 * Holds the data for buying a card: the purchase and discount amounts as strings, currency code,
 * name and symbol, a list of RechargeChannel entries and a margin-pay flag. Every setter returns
 * this, so all fields can be filled in one chained expression.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;

import java.io.Serializable;
import java.util.List;

public class CardBuyInfo implements Serializable {

    /**
     * Amounts are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String buyAmount;
    private String currency;
    private String currencyName;
    private String discountAmount;
    /**
     * Null until setList is called; the getter hands back the same list reference it was given.
     */
    private List<RechargeChannel> list;

    /**
     * Primitive, so it reads false until setMarginPay(true) is called.
     */
    private boolean marginPay;
    private String symbol;

    public String getBuyAmount() {
        return buyAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getDiscountAmount() {
        return discountAmount;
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

    public CardBuyInfo setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
        return this;
    }

    public CardBuyInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public CardBuyInfo setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
        return this;
    }

    public CardBuyInfo setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
        return this;
    }

    public CardBuyInfo setList(List<RechargeChannel> list) {
        this.list = list;
        return this;
    }

    public CardBuyInfo setMarginPay(boolean marginPay) {
        this.marginPay = marginPay;
        return this;
    }

    public CardBuyInfo setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }
}
