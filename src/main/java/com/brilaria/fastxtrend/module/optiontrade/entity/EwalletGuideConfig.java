/*
 * Serializable guide settings: a type number, a minimum trade amount kept as a string, and a flag
 * saying whether to guide.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class EwalletGuideConfig implements Serializable {
    /**
     * GUIDE_TYPE_ONE is 1. ewalletGuideType reads 0 until set, so by default it does not match
     * this constant.
     */
    public static final int GUIDE_TYPE_ONE = 1;
    private int ewalletGuideType;
    private String ewalletMinTradeAmount;//最小交易额度

    private boolean isGuide = false;//是否引导

    public int getEwalletGuideType() {
        return ewalletGuideType;
    }

    public String getEwalletMinTradeAmount() {
        return ewalletMinTradeAmount;
    }

    public boolean isGuide() {
        return isGuide;
    }

    public void setEwalletGuideType(int ewalletGuideType) {
        this.ewalletGuideType = ewalletGuideType;
    }

    public void setEwalletMinTradeAmount(String ewalletMinTradeAmount) {
        this.ewalletMinTradeAmount = ewalletMinTradeAmount;
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
    }
}
