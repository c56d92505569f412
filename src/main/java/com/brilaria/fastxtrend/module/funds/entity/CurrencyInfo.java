/*
 * Describes one currency's recharge offer: code, display name, symbol, the RechargePackage2 list
 * and the RechargeChannel list of pay types. Its fields match CurrencyConfig one for one, so a
 * field added to only one of the two would be dropped by any copy between them.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值多币种信息
 */
public class CurrencyInfo implements Serializable {

    private String currency;
    private String currencyName;
    private List<RechargePackage2> packages;
    private List<RechargeChannel> payTypes;
    private String symbol;

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public List<RechargePackage2> getPackages() {
        return packages;
    }

    public List<RechargeChannel> getPayTypes() {
        return payTypes;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setPackages(List<RechargePackage2> packages) {
        this.packages = packages;
    }

    public void setPayTypes(List<RechargeChannel> payTypes) {
        this.payTypes = payTypes;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
