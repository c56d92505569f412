/*
 * Describes one withdrawal card: a long id, name, number, an int cashout type and a cashout amount
 * kept as text. It overlaps WithdrawCardInfo, but there cardId is an int and cashoutType a String,
 * so converting between them needs a narrowing cast for the id and a number-to-text conversion for
 * the type.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * 提现银行卡列表
 */
public class WithdrawCard implements Serializable {

    private long cardId;
    private String cardName;
    private String cardNum;
    private int cashoutType;
    private String cashoutAmount;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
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

    public int getCashoutType() {
        return cashoutType;
    }

    public void setCashoutType(int cashoutType) {
        this.cashoutType = cashoutType;
    }
}
