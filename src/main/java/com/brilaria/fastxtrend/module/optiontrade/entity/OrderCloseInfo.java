/*
 * Carries the details of one closed order: amount, fee and profit or loss as strings, a close
 * type, a contact code, an order id, a type and an int isTest flag, all with void setters.
 * NettyResponseEvent uses it as the payload type of the NettyResponse it carries.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class OrderCloseInfo implements Serializable {


    private String amount;
    /**
     * closeType and type are separate fields, so setting one leaves the other unchanged.
     */
    private String closeType;
    private String contactCode;
    /**
     * The money values stay strings here, so any arithmetic on amount, fee or profitLoss must
     * parse them first.
     */
    private String fee;
    /**
     * 是否测试
     */
    private int isTest;

    /**
     * 订单id
     */
    private String orderId;

    private String profitLoss;

    /**
     * 类型
     */
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getCloseType() {
        return closeType;
    }

    public String getContactCode() {
        return contactCode;
    }

    public String getFee() {
        return fee;
    }

    public int getIsTest() {
        return isTest;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setType(String type) {
        this.type = type;
    }
}
