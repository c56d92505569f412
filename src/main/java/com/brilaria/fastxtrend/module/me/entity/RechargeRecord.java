package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

/**
 * One deposit of /app/recharge/record/v2 (rechargeModels). status "1" is waiting for payment,
 * "2" paid, "3" failed. groupName is the day label set when the records are grouped.
 */
public class RechargeRecord implements Serializable {
    private String id;
    private String amount;
    private String paidAmount;
    private String totalAmount;
    private String coinAmount;
    private String exchangeRate;
    private String currencySymbol;
    private String reward;
    private String description;
    private String remark;
    private String status;
    private String statusDesc;
    private long createTime;
    private String groupName;
    private String giftAmount;
    private String statusText;
    private String discountText;
    private String payCountdown;
    private String activityName;
    private String bonusAmount;
    private String depositAmount;
    private String payChannel;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCoinAmount() {
        return coinAmount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getReward() {
        return reward;
    }

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGiftAmount() {
        return giftAmount;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getPayCountdown() {
        return payCountdown;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getBonusAmount() {
        return bonusAmount;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public String getPayChannel() {
        return payChannel;
    }
}
