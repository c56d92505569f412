/*
 * Groups everything offered for one currency: its code, display name and symbol, the
 * RechargePackage2 entries and the RechargeChannel entries used as pay types. It has exactly the
 * same five fields, with the same types, as CurrencyInfo, so moving data between the two is a
 * straight field-by-field copy.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值多币种配置
 */
public class CurrencyConfig implements Serializable {

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    private String currency;
    private String currencyName;
    /**
     * packages and payTypes are null until set, not empty lists, so callers must guard before
     * iterating.
     */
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
