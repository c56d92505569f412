package com.brilaria.fastxtrend.module.me.entity;

import com.brilaria.fastxtrend.tools.TimeUtils2;

import java.io.Serializable;

/**
 * One withdrawal of /app/cashOut/india/list/v2. status "3" is cancelled; cancelStatus 1 means
 * the withdrawal can still be cancelled. displayTime and groupName are filled on the client when
 * the records are grouped by day.
 */
public class CashOutRecord implements Serializable {
    private String id;
    private String orderId;
    private String orderNo;
    private String amount;
    private String actualAmount;
    private String currency;
    private String currencySymbol;
    private String status;
    private String statusDesc;
    private int cancelStatus;
    private int payType;
    private String arriveAccount;
    private String remark;
    private long applyTime;
    private long createTime;
    private String displayTime;
    private String groupName;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public int getPayType() {
        return payType;
    }

    public String getArriveAccount() {
        return arriveAccount;
    }

    public String getRemark() {
        return remark;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The record's day (yyyy-MM-dd), the title of its group. */
    public String getGroupDate() {
        return TimeUtils2.formatDate(createTime);
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
