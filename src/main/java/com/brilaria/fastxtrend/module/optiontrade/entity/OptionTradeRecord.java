/*
 * Holds one option trade record with amounts, prices, profit or loss and fee as strings, open and
 * close times and the user id as longs, a double quantity and integer type, fund type and test
 * values. Every setter returns this, so a record can be filled in a single chained expression, and
 * no setter validates or converts its argument. Compared with OptionTradeOrder, the order id here
 * is a String and the type an int, so moving values between the two needs explicit conversion.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class OptionTradeRecord implements Serializable {

    /**
     * Amounts and prices stay as strings exactly as set, so any arithmetic on them needs parsing
     * first, and an unset one is null.
     */
    private String amount;
    private String closePrice;
    /**
     * closeTime and createTime are longs defaulting to 0 until set; no unit or range is enforced
     * here.
     */
    private long closeTime;
    private String closeType;
    private String contactCode;
    private String contractName;
    private String createPrice;
    private long createTime;
    private String fee;
    private int fundType;
    private int isTest;
    /**
     * number is a double, so a fractional quantity such as 0.5 is kept, but decimal values can
     * carry binary rounding, as 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private double number;
    private String orderId;
    private String profitLoss;
    private String stopLossPrice;
    private String stopProfitPrice;
    private int type;
    /**
     * userId is a long primitive, so an unset record reports 0 rather than null.
     */
    private long userId;

    /**
     * Chained example: new OptionTradeRecord().setOrderId(id).setType(t).setFee(f) sets three
     * fields and yields the same record.
     */
    public OptionTradeRecord setFundType(int fundType) {
        this.fundType = fundType;
        return this;
    }

    public OptionTradeRecord setIsTest(int isTest) {
        this.isTest = isTest;
        return this;
    }

    public OptionTradeRecord setNumber(double number) {
        this.number = number;
        return this;
    }

    public OptionTradeRecord setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OptionTradeRecord setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
        return this;
    }

    public OptionTradeRecord setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
        return this;
    }

    public OptionTradeRecord setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
        return this;
    }

    public OptionTradeRecord setType(int type) {
        this.type = type;
        return this;
    }

    public OptionTradeRecord setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public String getCloseType() {
        return closeType;
    }

    public String getContactCode() {
        return contactCode;
    }

    public String getContractName() {
        return contractName;
    }

    public String getCreatePrice() {
        return createPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public String getFee() {
        return fee;
    }

    public int getFundType() {
        return fundType;
    }

    public int getIsTest() {
        return isTest;
    }

    public double getNumber() {
        return number;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public String getStopProfitPrice() {
        return stopProfitPrice;
    }

    public long getUserId() {
        return userId;
    }

    public OptionTradeRecord setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public OptionTradeRecord setClosePrice(String closePrice) {
        this.closePrice = closePrice;
        return this;
    }

    public OptionTradeRecord setCloseTime(long closeTime) {
        this.closeTime = closeTime;
        return this;
    }

    public OptionTradeRecord setCloseType(String closeType) {
        this.closeType = closeType;
        return this;
    }

    public OptionTradeRecord setContactCode(String contactCode) {
        this.contactCode = contactCode;
        return this;
    }

    public OptionTradeRecord setContractName(String contractName) {
        this.contractName = contractName;
        return this;
    }

    public OptionTradeRecord setCreatePrice(String createPrice) {
        this.createPrice = createPrice;
        return this;
    }

    public OptionTradeRecord setCreateTime(long createTime) {
        this.createTime = createTime ;
        return this;
    }

    public OptionTradeRecord setFee(String fee) {
        this.fee = fee;
        return this;
    }
}
