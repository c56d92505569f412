/*
 * Describes one currency's recharge settings: code, name and symbol; default, minimum and maximum
 * amounts; a rate with its rateTime; default and prompt flags; and four lists of first-recharge
 * rules, preset amounts, recharge rules and RechargeChannel entries. Every amount and the rate are
 * Strings, so any arithmetic or limit check must parse them first, and an unset one is null, not
 * zero.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值通道二级变量
 */
public class RechargeChannel2 implements Serializable {

    public static final int STATUS_ONE = 1;

    private String currency;
    private String currencyName;
    /**
     * These amounts are text, and comparing "100" with "50" as strings puts "100" first because
     * '1' sorts before '5', so range checks have to convert them to numbers.
     */
    private String defaultAmount;
    private String maxAmount;
    private String minAmount;
    private String rate;
    private String symbol;
    /**
     * isDefault and isUsePrompt are ints, not booleans, and read 0 when unset; rateTime likewise
     * reads 0 if never set.
     */
    private int isDefault;
    private long rateTime;
    private int isUsePrompt;
    /**
     * The four lists start null rather than empty, so each of their getters can return null and
     * callers must check before iterating.
     */
    private List<FirstRechargeRule> firstRechargeRules;
    private List<RechargeOption> rechargeAmount;
    private List<RechargeRule> rechargeRules;
    private List<RechargeChannel> list;

    public void setRechargeAmount(List<RechargeOption> rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeRules(List<RechargeRule> rechargeRules) {
        this.rechargeRules = rechargeRules;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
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

    public List<FirstRechargeRule> getFirstRechargeRules() {
        return firstRechargeRules;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsUsePrompt() {
        return isUsePrompt;
    }

    public List<RechargeChannel> getList() {
        return list;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getRate() {
        return rate;
    }

    public long getRateTime() {
        return rateTime;
    }

    public List<RechargeOption> getRechargeAmount() {
        return rechargeAmount;
    }

    public List<RechargeRule> getRechargeRules() {
        return rechargeRules;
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

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public void setFirstRechargeRules(List<FirstRechargeRule> firstRechargeRules) {
        this.firstRechargeRules = firstRechargeRules;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsUsePrompt(int isUsePrompt) {
        this.isUsePrompt = isUsePrompt;
    }

    public void setList(List<RechargeChannel> list) {
        this.list = list;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRateTime(long rateTime) {
        this.rateTime = rateTime;
    }
}
