/*
 * Describes one order still awaiting payment: its amount and currency as text, plus a numeric id
 * and an expiry timestamp.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class UnpaidOrder implements Serializable {

    /**
     * The amount is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String amount;  //待支付订单金额
    private String currency;  //待支付订单币种
    private String currencySymbol;  //待支付订单币种符号
    /**
     * This long reads 0 until set. The code here does no conversion or expiry check, so callers
     * decide how to compare it with the clock.
     */
    private long expireTime;  //订单逾期时间戳
    private long id;  //订单号码

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public long getId() {
        return id;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(long id) {
        this.id = id;
    }
}
