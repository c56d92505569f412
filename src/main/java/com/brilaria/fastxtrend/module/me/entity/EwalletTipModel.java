/*
 * Serializable tip record with an amount string, a message, a long times value, an int
 * close-button flag and an int tipType, which is matched against the static codes 1, 2 and 5.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class EwalletTipModel implements Serializable {
    public String getAmount() {
        return amount;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimes() {
        return times;
    }

    public int getTipType() {
        return tipType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCloseBtn(int closeBtn) {
        this.closeBtn = closeBtn;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    String amount;
    private int closeBtn;
    String msg;
    long times;

    /**
     * These codes are static but not final, so an assignment changes them for every reader;
     * defaultTipType starts equal to tipTypeOne.
     */
    public static int tipTypeOne = 1;

    public static int tipTypeTwo = 2;

    public static int tipTypeFive = 5;

    public static int defaultTipType = 1;

    int tipType;
}
