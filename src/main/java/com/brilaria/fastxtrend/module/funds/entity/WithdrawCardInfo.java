/*
 * Holds one bound card or wallet entry: number, int id, name, a cashout type held as a String, an
 * int order id and a cashout amount as text. Every field keeps its default, null or 0, until set.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * 出金页己绑定的银行卡或电子钱包列表
 */
public class WithdrawCardInfo implements Serializable {

    private String cardNum;
    /**
     * cardId is an int here but a long in WithdrawCard; casting a WithdrawCard id above 2147483647
     * into this field would wrap to a negative number, since the cast keeps only the low 32 bits.
     */
    private int cardId;
    private String cardName;
    private String cashoutType;
    private int orderId;
    private String cashoutAmount;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCashoutAmount() {
        return cashoutAmount;
    }

    public void setCashoutAmount(String cashoutAmount) {
        this.cashoutAmount = cashoutAmount;
    }

    public String getCashoutType() {
        return cashoutType;
    }

    public void setCashoutType(String cashoutType) {
        this.cashoutType = cashoutType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
