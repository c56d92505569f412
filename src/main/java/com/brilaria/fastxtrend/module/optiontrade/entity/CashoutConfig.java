/*
 * Holds cash-out configuration values: a tip text, three maximum-amount strings, an integer count
 * and an integer showDemo value, each read and written through its own getter and setter. The
 * fields have package access, so other classes in this package can also reach them directly
 * without the accessors.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class CashoutConfig implements Serializable {
    String cashoutPageVipTip;
    /**
     * The maximum amounts are strings, so comparing them with an entered amount needs parsing
     * first, and an unset one is null.
     */
    String optEwalletTradeMaxAmt;
    String optTradeMaxAmt;
    String singleCashoutMaxAmt;
    int eDayCashoutNum;
    int showDemo;

    public int getShowDemo() {
        return showDemo;
    }

    public String getCashoutPageVipTip() {
        return cashoutPageVipTip;
    }

    public int getEDayCashoutNum() {
        return eDayCashoutNum;
    }

    public String getOptEwalletTradeMaxAmt() {
        return optEwalletTradeMaxAmt;
    }

    public String getOptTradeMaxAmt() {
        return optTradeMaxAmt;
    }

    public String getSingleCashoutMaxAmt() {
        return singleCashoutMaxAmt;
    }

    public void setShowDemo(int showDemo) {
        this.showDemo = showDemo;
    }

    public void setCashoutPageVipTip(String cashoutPageVipTip) {
        this.cashoutPageVipTip = cashoutPageVipTip;
    }

    public void setEDayCashoutNum(int eDayCashoutNum) {
        this.eDayCashoutNum = eDayCashoutNum;
    }

    public void setOptEwalletTradeMaxAmt(String optEwalletTradeMaxAmt) {
        this.optEwalletTradeMaxAmt = optEwalletTradeMaxAmt;
    }

    public void setOptTradeMaxAmt(String optTradeMaxAmt) {
        this.optTradeMaxAmt = optTradeMaxAmt;
    }

    public void setSingleCashoutMaxAmt(String singleCashoutMaxAmt) {
        this.singleCashoutMaxAmt = singleCashoutMaxAmt;
    }
}
