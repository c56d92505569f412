/*
 * Carries what a card prompt should show: content, amount, price, card and pay-view types, keys,
 * point strings, a show type and two flags. Only setShowType and setTradeReward return this; the
 * other setters return void and cannot be chained.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;

public class CardDialogInfo implements Serializable {
    /**
     * showType codes: 0 none, 1 toast, 2 dialog.
     */
    public static final int SHOW_TYPE_NONE = 0;
    public static final int SHOW_TYPE_TOAST = 1;
    public static final int SHOW_TYPE_DIALOG = 2;

    /**
     * SHOW_TYPE_BANNER also equals 1, so a showType of 1 compares equal to both it and
     * SHOW_TYPE_TOAST.
     */
    public static final int SHOW_TYPE_BANNER = 1;


    String amount;
    String btnPoint;

    int cardType;
    String eqPrice;
    int payViewType;
    String rechargeKey;
    String showPoint;
    String content;
    /**
     * Private, unlike most fields here, so package code must go through its accessors; defaults to
     * 0, which is SHOW_TYPE_NONE.
     */
    private int showType;
    String sourceKey;

    boolean showStatus;

    /**
     * The only field with an explicit initial value: isTradeReward reports true until
     * setTradeReward(false) is called.
     */
    private boolean isTradeReward = true;



    public String getAmount() {
        return amount;
    }

    public String getBtnPoint() {
        return btnPoint;
    }

    public int getCardType() {
        return cardType;
    }

    public String getEqPrice() {
        return eqPrice;
    }

    public int getPayViewType() {
        return payViewType;
    }

    public String getRechargeKey() {
        return rechargeKey;
    }

    public String getShowPoint() {
        return showPoint;
    }

    public String getContent() {
        return content;
    }

    public int getShowType() {
        return showType;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public boolean isTradeReward() {
        return isTradeReward;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBtnPoint(String btnPoint) {
        this.btnPoint = btnPoint;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setEqPrice(String eqPrice) {
        this.eqPrice = eqPrice;
    }

    public void setPayViewType(int payViewType) {
        this.payViewType = payViewType;
    }

    public void setRechargeKey(String rechargeKey) {
        this.rechargeKey = rechargeKey;
    }

    public void setShowPoint(String showPoint) {
        this.showPoint = showPoint;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CardDialogInfo setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    /**
     * The setter name drops the is prefix of the field.
     */
    public CardDialogInfo setTradeReward(boolean tradeReward) {
        isTradeReward = tradeReward;
        return this;
    }
}
