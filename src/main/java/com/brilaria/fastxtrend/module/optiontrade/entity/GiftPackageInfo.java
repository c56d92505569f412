/*
 * Carries the fields of one gift package: title and subtitle texts, a symbol, amounts, a percent,
 * two expiry times, a claim value, a gift message, a package id and a show flag. Every setter
 * returns this, so a whole package can be filled in one chained expression. No value is checked or
 * converted on the way in or out.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class GiftPackageInfo implements Serializable {

    /**
     * This value is static and not final, so every reader shares it and it can be reassigned; this
     * class never copies it into show.
     */
    public static int DEFAULT_VALUE = 1;

    private String claim;
    private long expireTime;
    private String giftMsg;
    /**
     * The amount-like values (giveAmount, payAmt, percent) are kept as strings, so no parsing,
     * rounding or number check happens here and callers must convert them.
     */
    private String giveAmount;
    private String packageId;
    private String payAmt;
    /**
     * Both expiry times are primitives that read 0 when never set, so a zero time cannot be told
     * apart from an unset one.
     */
    private long payExpireTime;
    private String percent;
    /**
     * Reads 0 until setShow is called, even though DEFAULT_VALUE is 1.
     */
    private int show;
    private String subtitle;
    private String symbol;
    private String title;


    public String getClaim() {
        return claim;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getGiftMsg() {
        return giftMsg;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public long getPayExpireTime() {
        return payExpireTime;
    }

    public String getPercent() {
        return percent;
    }

    public int getShow() {
        return show;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }

    public GiftPackageInfo setClaim(String claim) {
        this.claim = claim;
        return this;
    }

    public GiftPackageInfo setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public GiftPackageInfo setGiftMsg(String giftMsg) {
        this.giftMsg = giftMsg;
        return this;
    }

    public GiftPackageInfo setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
        return this;
    }

    public GiftPackageInfo setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public GiftPackageInfo setPayAmt(String payAmt) {
        this.payAmt = payAmt;
        return this;
    }

    public GiftPackageInfo setPayExpireTime(long payExpireTime) {
        this.payExpireTime = payExpireTime;
        return this;
    }

    public GiftPackageInfo setPercent(String percent) {
        this.percent = percent;
        return this;
    }

    public GiftPackageInfo setShow(int show) {
        this.show = show;
        return this;
    }

    public GiftPackageInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public GiftPackageInfo setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public GiftPackageInfo setTitle(String title) {
        this.title = title;
        return this;
    }
}
