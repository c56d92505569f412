/*
 * Holds one trade-reward task as used by TradeRewardAdapter. The status constants give the values
 * that getStatus is compared against with ==. Amounts stay strings and are parsed later with
 * DecimalUtils.
 */
package com.brilaria.fastxtrend.module.tradereward.entity;

import java.io.Serializable;

public class TradeRewardTask implements Serializable {

    /**
     * These are mutable statics, so the comparisons in the adapter depend on them not being
     * reassigned.
     */
    public static int STATUS_IN_PROGRESS = 1;
    public static int STATUS_COMPLETED = 2;
    /**
     * PENDING is 0, the int default, so a task whose status is never set reads as pending.
     */
    public static int STATUS_PENDING= 0;
    public static int STATUS_CLAIMABLE= 3;
    public static int STATUS_NOT_OPEN= 4;

    /**
     * Kept as an int and returned as one by isDefault rather than as a boolean.
     */
    private int isDefault;
    private int receiveNum;
    private String reward;
    private int status;
    private String taskId;
    private String taskNo;
    /**
     * tradeAmt and condition are decimal strings; the adapter divides one by the other to fill the
     * progress bar.
     */
    private String tradeAmt;
    private String condition;


    public String getCondition() {
        return condition;
    }

    public int isDefault() {
        return isDefault;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public String getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public String getTradeAmt() {
        return tradeAmt;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public void setTradeAmt(String tradeAmt) {
        this.tradeAmt = tradeAmt;
    }
}
