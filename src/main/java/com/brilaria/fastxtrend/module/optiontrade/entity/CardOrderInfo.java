/*
 * Serializable data holder for a card order: the amount and a price as strings, the card type as
 * an int, three timestamps as longs, and a list of UserCardRecord entries. Every setter returns
 * this, so an instance can be filled in one chain. The list is stored by plain assignment and
 * returned as that same reference, so changes made through the getter show in this object.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import com.brilaria.fastxtrend.module.vipcard.entity.UserCardRecord;

import java.io.Serializable;
import java.util.List;

public class CardOrderInfo implements Serializable {
    private String amount;
    private String cardId;
    /**
     * cardType, createTime, endTime and starTime are primitives that read 0 until set, so an unset
     * value cannot be told apart from a real 0.
     */
    private int cardType;
    private long createTime;
    private long endTime;
    private String eqPrice;
    private long starTime;

    private List<UserCardRecord> userCardRecordModels;

    public String getAmount() {
        return amount;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEqPrice() {
        return eqPrice;
    }

    public long getStarTime() {
        return starTime;
    }

    public List<UserCardRecord> getUserCardRecordModels() {
        return userCardRecordModels;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CardOrderInfo setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public CardOrderInfo setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public CardOrderInfo setCardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public CardOrderInfo setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public CardOrderInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public CardOrderInfo setEqPrice(String eqPrice) {
        this.eqPrice = eqPrice;
        return this;
    }

    public CardOrderInfo setStarTime(long starTime) {
        this.starTime = starTime;
        return this;
    }

    public CardOrderInfo setUserCardRecordModels(List<UserCardRecord> userCardRecordModels) {
        this.userCardRecordModels = userCardRecordModels;
        return this;
    }

}
