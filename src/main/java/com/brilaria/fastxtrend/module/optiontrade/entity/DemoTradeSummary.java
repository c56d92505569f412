/*
 * Serializable summary of demo trades: amount and count fields, other-amount and other-count
 * fields, a symbol, and a list of DemoTradeRecord entries. Each entry holds an amount, a creation
 * time and status text. Setters on both the summary and its records return this for chaining. The
 * record type is an inner (non-static) class, so each record is built from an existing summary
 * instance, e.g. summary.new DemoTradeRecord().setAmount(x).
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟交易摘要
 **/
public class DemoTradeSummary implements Serializable {

    private String amount;
    private int count;
    /**
     * Entries are inner-class instances, each carrying a hidden reference to the summary that
     * created it.
     */
    private List<DemoTradeRecord> demoRecordModels;
    private String otherAmount;
    private int otherCount;
    private String symbol;

    public String getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public List<DemoTradeRecord> getDemoRecordModels() {
        return demoRecordModels;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public String getSymbol() {
        return symbol;
    }

    public DemoTradeSummary setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public DemoTradeSummary setCount(int count) {
        this.count = count;
        return this;
    }

    public DemoTradeSummary setDemoRecordModels(List<DemoTradeRecord> demoRecordModels) {
        this.demoRecordModels = demoRecordModels;
        return this;
    }

    public DemoTradeSummary setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
        return this;
    }

    public DemoTradeSummary setOtherCount(int otherCount) {
        this.otherCount = otherCount;
        return this;
    }

    public DemoTradeSummary setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * Non-static, so constructing one needs an enclosing DemoTradeSummary, and serializing a
     * record also serializes that enclosing summary.
     */
    public class DemoTradeRecord implements Serializable{

        private String amount;
        /**
         * Creation time is stored as a string, and no parsing or format check happens here.
         */
        private String createTime;
        private String statusDesc;

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public DemoTradeRecord setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public DemoTradeRecord setCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public DemoTradeRecord setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
            return this;
        }
    }
}
