/*
 * Serializable set of five strings for a recharge popup: a body title, left and right body text, a
 * gift voucher text and a profit text, each with a plain getter and void setter. Nothing is
 * formatted or validated here, so a field left unset reads null.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

/**
 * 充值弹窗信息
 **/
public class RechargePopupInfo implements Serializable {

    private String bodyLeft;
    private String bodyRight;
    private String bodyTitle;
    private String giveVoucher;
    private String profit;

    public String getBodyLeft() {
        return bodyLeft;
    }

    public String getBodyRight() {
        return bodyRight;
    }

    public String getBodyTitle() {
        return bodyTitle;
    }

    public String getGiveVoucher() {
        return giveVoucher;
    }

    public String getProfit() {
        return profit;
    }

    public void setBodyLeft(String bodyLeft) {
        this.bodyLeft = bodyLeft;
    }

    public void setBodyRight(String bodyRight) {
        this.bodyRight = bodyRight;
    }

    public void setBodyTitle(String bodyTitle) {
        this.bodyTitle = bodyTitle;
    }

    public void setGiveVoucher(String giveVoucher) {
        this.giveVoucher = giveVoucher;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
