/*
 * Carries one account balance snapshot as plain fields read and written through getters and
 * setters, with amounts and ratios kept as strings and the open orders held as a list of
 * LeverageTradeOrder. Nothing is computed here: equity, free margin, margin ratio and profit or
 * loss are stored exactly as set, so no field is checked against another. Being Serializable, the
 * whole object, including the orders list, can be passed as one unit wherever Java serialization
 * is used.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;

import java.io.Serializable;
import java.util.List;

public class AccountBalance implements Serializable {

    /**
     * Money and ratio values are strings, so callers must parse them before doing arithmetic, and
     * a field never set stays null.
     */
    private String balance;
    private String equity;
    private String freeMargin;
    private String marginRatio;
    private int marginRatioWarn;
    private String simulationValidityDay;
    private String plAmount;
    private String useMargin;
    private int simulation;

    /**
     * setOrders stores the given list reference itself, so later changes to that list show through
     * getOrders.
     */
    private List<LeverageTradeOrder> orders;

    public String getBalance() {
        return balance;
    }

    public String getEquity() {
        return equity;
    }

    public String getFreeMargin() {
        return freeMargin;
    }

    public String getMarginRatio() {
        return marginRatio;
    }

    public int getMarginRatioWarn() {
        return marginRatioWarn;
    }

    public List<LeverageTradeOrder> getOrders() {
        return orders;
    }

    public String getPlAmount() {
        return plAmount;
    }

    public int getSimulation() {
        return simulation;
    }

    public String getSimulationValidityDay() {
        return simulationValidityDay;
    }

    public String getUseMargin() {
        return useMargin;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public void setFreeMargin(String freeMargin) {
        this.freeMargin = freeMargin;
    }

    public void setMarginRatio(String marginRatio) {
        this.marginRatio = marginRatio;
    }

    public void setMarginRatioWarn(int marginRatioWarn) {
        this.marginRatioWarn = marginRatioWarn;
    }

    public void setOrders(List<LeverageTradeOrder> orders) {
        this.orders = orders;
    }

    public void setPlAmount(String plAmount) {
        this.plAmount = plAmount;
    }

    public void setSimulation(int simulation) {
        this.simulation = simulation;
    }

    /**
     * Only this setter returns the object, so it is the one setter that can start or continue a
     * call chain.
     */
    public AccountBalance setSimulationValidityDay(String simulationValidityDay) {
        this.simulationValidityDay = simulationValidityDay;
        return this;
    }

    public void setUseMargin(String useMargin) {
        this.useMargin = useMargin;
    }
}
