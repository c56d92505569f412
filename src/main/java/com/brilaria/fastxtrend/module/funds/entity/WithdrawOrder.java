/*
 * Records one past withdrawal: int id and order number, amount and charge as text, card number and
 * name, pay type as both an int and a label, a status, a remark, three long time values and a list
 * of WithdrawItem rows.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提现订单历史记录
 */
public class WithdrawOrder implements Serializable {

    private String amount;
    private String cardNo;
    private String charge;
    /**
     * handleTime, planHandleTime and withdrawTime are primitive longs, so an order whose times
     * were never set reports 0 for each rather than null, and that cannot be told apart from a
     * time explicitly set to 0.
     */
    private long handleTime;
    private int id;
    /**
     * items is null until setItems runs and then keeps the caller's list by reference, so adding
     * to that list afterwards changes this order's items.
     */
    private List<WithdrawItem> items;
    private String orderNum;
    private String name;
    /**
     * payType and payTypeStr are set separately and nothing here derives one from the other, so
     * they can disagree if only one is updated.
     */
    private int payType;
    private long planHandleTime;
    private String remark;
    private int status;
    private long withdrawTime;
    private String payTypeStr;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWithdrawTime(long withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCharge() {
        return charge;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public int getId() {
        return id;
    }

    public List<WithdrawItem> getItems() {
        return items;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public long getPlanHandleTime() {
        return planHandleTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public long getWithdrawTime() {
        return withdrawTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<WithdrawItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public void setPlanHandleTime(long planHandleTime) {
        this.planHandleTime = planHandleTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
