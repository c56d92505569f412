/*
 * Serializable carrier for a demo-account view: two amount strings, two counts, a symbol and two
 * record lists, one of AmountRecord and one of RechargeRecord from the me module. Every setter
 * returns this, so a detail can be filled in one chained expression such as new
 * DemoAccountDetail().setAmount(a).setCount(n).setSymbol(s). Nothing here computes or checks
 * values, and the counts are not tied to the list sizes.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟账户详情
 **/
public class DemoAccountDetail implements Serializable {

    /**
     * Amounts are kept as strings, so any arithmetic on them needs parsing by the caller.
     */
    private String amount;
    private int count;
    private List<AmountRecord> demoRecordModels;
    private String otherAmount;
    private int otherCount;
    private List<RechargeRecord> rechargeModels;
    private String symbol;

    public String getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public List<AmountRecord> getDemoRecordModels() {
        return demoRecordModels;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public List<RechargeRecord> getRechargeModels() {
        return rechargeModels;
    }

    public String getSymbol() {
        return symbol;
    }

    public DemoAccountDetail setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public DemoAccountDetail setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Stores the caller's list as given, so later changes to that list show through the getter.
     */
    public DemoAccountDetail setDemoRecordModels(List<AmountRecord> demoRecordModels) {
        this.demoRecordModels = demoRecordModels;
        return this;
    }

    public DemoAccountDetail setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
        return this;
    }

    public DemoAccountDetail setOtherCount(int otherCount) {
        this.otherCount = otherCount;
        return this;
    }

    public DemoAccountDetail setRechargeModels(List<RechargeRecord> rechargeModels) {
        this.rechargeModels = rechargeModels;
        return this;
    }

    public DemoAccountDetail setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }
}
