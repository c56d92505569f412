/*
 * Serializable summary of a set of option orders: a count, several amount and status strings, and
 * the OptionOrder list itself. count is stored separately and is not recalculated from
 * orders.size(), so the two can differ. The list is held by reference, so changes made through
 * getOrders show in this object.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable {
    /**
     * STATUS_DEFAULT is a non-final static string, so reassigning it changes the value for every
     * reader. The TYPE_ codes are int constants 0, 2 and 9.
     */
    public static String STATUS_DEFAULT = "0";
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_NINE = 9;
    private int count;
    private String minAmount;
    private String notifyStatus;
    private List<OptionOrder> orders;
    private String profitLoss;
    private String showCoinTab;
    private int simulation;
    private String unReceiveAmount;

    public int getCount() {
        return count;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public List<OptionOrder> getOrders() {
        return orders;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getShowCoinTab() {
        return showCoinTab;
    }

    public int getSimulation() {
        return simulation;
    }

    public String getUnReceiveAmount() {
        return unReceiveAmount;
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

    public void setOrders(List<OptionOrder> orders) {
        this.orders = orders;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setShowCoinTab(String showCoinTab) {
        this.showCoinTab = showCoinTab;
    }

    /**
     * setSimulation is the only setter here that returns this.
     */
    public OrderSummary setSimulation(int simulation) {
        this.simulation = simulation;
        return this;
    }

    public void setUnReceiveAmount(String unReceiveAmount) {
        this.unReceiveAmount = unReceiveAmount;
    }

}
