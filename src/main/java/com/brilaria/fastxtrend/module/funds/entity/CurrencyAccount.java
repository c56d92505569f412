/*
 * Serializable holder for one currency account: balance, currency code and name, symbol, amount
 * bounds all kept as strings, and a list of RecommendAmount entries. Getters and setters are
 * plain, with no parsing or checks.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class CurrencyAccount implements Serializable {

    private String balance;
    private String currency;
    private String currencyName;
    /**
     * defaultAmount, maxAmount and minAmount are strings, and nothing here ensures min ≤ default ≤
     * max or that they are numeric; callers must parse and compare them.
     */
    private String defaultAmount;
    private String maxAmount;
    private String minAmount;
    private String symbol;
    /**
     * The list is stored and returned as given; any change a caller makes to it shows through this
     * account.
     */
    private List<RecommendAmount> rechargeAmount;

    public String getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getDefaultAmount() {
        return defaultAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public List<RecommendAmount> getRechargeAmount() {
        return rechargeAmount;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setRechargeAmount(List<RecommendAmount> rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
