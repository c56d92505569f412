/*
 * Summarizes a set of option orders: a count, an integer simulation value, a minimum amount, a
 * profit-or-loss string, a notify status and the list of OptionTradeOrder items. count is stored
 * separately and is not derived from the orders list, so the two can differ if only one is set.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class OptionOrderSummary implements Serializable {

    /**
     * These flags are Strings, so matching any string field against them needs equals rather than
     * ==.
     */
    public static final String FLAG_YES = "1";
    public static final String FLAG_NO = "0";

    private int count;
    private int simulation;
    private String minAmount;
    private String profitLoss;
    private String notifyStatus;

    private List<OptionTradeOrder> orders;

    public int getCount() {
        return count;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public List<OptionTradeOrder> getOrders() {
        return orders;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public int getSimulation() {
        return simulation;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public void setOrders(List<OptionTradeOrder> orders) {
        this.orders = orders;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public OptionOrderSummary setSimulation(int simulation) {
        this.simulation = simulation;
        return this;
    }
}
