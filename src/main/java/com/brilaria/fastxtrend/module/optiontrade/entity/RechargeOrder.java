/*
 * Serializable record of a recharge order: amount, symbol, payment method id and name, recharge
 * id, an email status, a guide string for buying a card, and an int status compared with the
 * STATUS constants. Fields are package-private and setters return void.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class RechargeOrder implements Serializable {

    public static final int STATUS_SUBMITTED = 1;   //已提交（充值）
    /**
     * Holds the same value as STATUS_SUBMITTED, so a status of 1 satisfies a check against either
     * constant.
     */
    public static final int STATUS_PAID = 1;
    public static final int STATUS_FAILED = 2;  //失败
    public static final int STATUS_CANCELLED = 3;   //已取消


    String amount;
    String buyCardGuideStr;
    /**
     * Int status kept apart from the main status, and no constants for it are defined here.
     */
    int emailStatus;
    int methodId;
    String methodName;
    String rechargeId;
    /**
     * An unset status reads 0, which matches none of the STATUS constants.
     */
    int status;
    String symbol;

    public String getAmount() {
        return amount;
    }

    public String getBuyCardGuideStr() {
        return buyCardGuideStr;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public int getMethodId() {
        return methodId;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public int getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuyCardGuideStr(String buyCardGuideStr) {
        this.buyCardGuideStr = buyCardGuideStr;
    }

    public void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
