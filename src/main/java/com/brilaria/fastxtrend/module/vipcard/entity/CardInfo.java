/*
 * Describes one owned card: id, type, status code, amounts, create, start and end times, an
 * end-date string, a group name and a list of CardUseRecord entries. Only setGroupName returns
 * this; the other setters return void.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

public class CardInfo implements Serializable {
    /**
     * Type codes 1, 2 and 11, the same numbers as the first three card types in
     * CardPageInfo.CardTypeItem.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_11 = 11;

    /**
     * Status codes 0 through 4; CardUseRecord names the same five numbers unused, using, used,
     * expired and refunded, though nothing here links the two sets.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;

    String amount;

    /**
     * Primitive int, so an absent id reads 0.
     */
    int cardId;

    int cardType;
    long createTime;
    String endDate;
    long endTime;
    String eqPrice;
    private String groupName;
    String returnAmt;
    /**
     * The field is spelled starTime, and getStarTime and setStarTime follow that spelling.
     */
    long starTime;
    int status;
    String symbol;

    /**
     * Null until setUserCardRecordModels is called.
     */
    List<CardUseRecord> userCardRecordModels;


    public String getAmount() {
        return amount;
    }

    public int getCardId() {
        return cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEqPrice() {
        return eqPrice;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getCreateTime() {
        return createTime;
    }


    public String getReturnAmt() {
        return returnAmt;
    }

    public long getStarTime() {
        return starTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<CardUseRecord> getUserCardRecordModels() {
        return userCardRecordModels;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEqPrice(String eqPrice) {
        this.eqPrice = eqPrice;
    }

    public CardInfo setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }


    public void setReturnAmt(String returnAmt) {
        this.returnAmt = returnAmt;
    }

    public void setStarTime(long starTime) {
        this.starTime = starTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUserCardRecordModels(List<CardUseRecord> userCardRecordModels) {
        this.userCardRecordModels = userCardRecordModels;
    }


}
