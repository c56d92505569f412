/*
 * Serializable holder for cashout limits: maximum amounts kept as strings, a tip text, a symbol
 * and two int values. Every setter returns this, so values can be set in one chain, for example
 * new CashoutLimit().setSymbol(s).setShowDemo(1). Nothing here checks or converts the values.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class CashoutLimit implements Serializable {

    private String cashoutPageVipTip;
    /**
     * The maximum amounts are plain strings, so callers must parse them before comparing.
     */
    private String optEwalletTradeMaxAmt;
    private String optTradeMaxAmt;
    /**
     * showDemo and eDayCashoutNum are primitive ints and read as 0 when never set.
     */
    private int showDemo;
    private String singleCashoutMaxAmt;
    private String symbol;
    private int eDayCashoutNum;

    public String getCashoutPageVipTip() {
        return cashoutPageVipTip;
    }

    public String getOptEwalletTradeMaxAmt() {
        return optEwalletTradeMaxAmt;
    }

    public String getOptTradeMaxAmt() {
        return optTradeMaxAmt;
    }

    public int getShowDemo() {
        return showDemo;
    }

    public String getSingleCashoutMaxAmt() {
        return singleCashoutMaxAmt;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * The accessor is named getEDayCashoutNum, with a capital E, for the field eDayCashoutNum.
     */
    public int getEDayCashoutNum() {
        return eDayCashoutNum;
    }

    public CashoutLimit setCashoutPageVipTip(String cashoutPageVipTip) {
        this.cashoutPageVipTip = cashoutPageVipTip;
        return this;
    }

    public CashoutLimit setOptEwalletTradeMaxAmt(String optEwalletTradeMaxAmt) {
        this.optEwalletTradeMaxAmt = optEwalletTradeMaxAmt;
        return this;
    }

    public CashoutLimit setOptTradeMaxAmt(String optTradeMaxAmt) {
        this.optTradeMaxAmt = optTradeMaxAmt;
        return this;
    }

    public CashoutLimit setShowDemo(int showDemo) {
        this.showDemo = showDemo;
        return this;
    }

    public CashoutLimit setSingleCashoutMaxAmt(String singleCashoutMaxAmt) {
        this.singleCashoutMaxAmt = singleCashoutMaxAmt;
        return this;
    }

    public CashoutLimit setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public CashoutLimit setEDayCashoutNum(int eDayCashoutNum) {
        this.eDayCashoutNum = eDayCashoutNum;
        return this;
    }
}
