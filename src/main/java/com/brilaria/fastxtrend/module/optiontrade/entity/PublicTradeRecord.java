/*
 * Serializable row describing one public trade: user id, nickname and avatar, product name and
 * price, buy type, open and close prices, close time, change point, profit or loss, unit price, a
 * count and an open/close type. All accessors are plain and setters return void. Prices and profit
 * are strings, so arithmetic on them needs parsing.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class PublicTradeRecord implements Serializable {

    /**
     * Codes for type. An unset type is 0 and matches neither, so a record read before setType
     * counts as neither open nor close.
     */
    public static final int TYPE_OPEN = 1;  //开仓
    public static final int TYPE_CLOSE = 2; //买回仓

    private String avatar;
    private String buyType;
    /**
     * Price and change fields are strings, so compute with them only after parsing, e.g. new
     * BigDecimal(getClosePrice()).
     */
    private String changePoint;
    private String closePrice;
    /**
     * Close time is the only long field, and an unset close time reads 0.
     */
    private long closeTime;
    private String createPrice;
    private String nickName;
    /**
     * Plain int count with no bounds check, so negative or zero values are stored as given.
     */
    private int number;
    private int type;
    private String productName;
    private String productPrice;
    private String profitLoss;
    private String unitPrice;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBuyType() {
        return buyType;
    }

    public String getChangePoint() {
        return changePoint;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public String getCreatePrice() {
        return createPrice;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNumber() {
        return number;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public void setChangePoint(String changePoint) {
        this.changePoint = changePoint;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setCreatePrice(String createPrice) {
        this.createPrice = createPrice;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
