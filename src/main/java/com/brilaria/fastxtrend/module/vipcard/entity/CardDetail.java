/*
 * Holds a card's detail view: name, description, amount, buy count and status, long start, end and
 * next-buy times, a pay-view type and a list of CardTaskRecord entries. Setters return void, so
 * unlike several sibling classes it cannot be filled by chaining.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

public class CardDetail implements Serializable {

    /**
     * Show-type codes 1, 2 and 11 are the same numbers as CardInfo's TYPE constants, with 0 added.
     */
    public static final int SHOW_TYPE_1 = 1;
    public static final int SHOW_TYPE_2 = 2;
    public static final int SHOW_TYPE_11 = 11;
    public static final int SHOW_TYPE_0 = 0;

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String amount;
    int buyCount;
    String buyDesc;
    /**
     * Primitive times default to 0 and booleans to false, so a 0 time cannot be told apart from
     * one never set.
     */
    long buyNextTime;
    boolean buyStatus;
    String cardDesc;
    String cardName;
    /**
     * Null until setCardRecordConfigModels is called; despite the name its items are
     * CardTaskRecord, not CardConfigInfo.CardRecordConfig.
     */
    List<CardTaskRecord> cardRecordConfigModels;
    int cardType;
    long endTime;
    String eqPrice;
    String limitCodeDesc;
    int payViewType;
    long startTime;
    String symbol;




    /**
     * These setters sit before the getters but behave like the rest: each assigns one field and
     * returns nothing.
     */
    public void setEqPrice(String eqPrice) {
        this.eqPrice = eqPrice;
    }

    public void setLimitCodeDesc(String limitCodeDesc) {
        this.limitCodeDesc = limitCodeDesc;
    }

    public void setPayViewType(int payViewType) {
        this.payViewType = payViewType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }


    public String getAmount() {
        return amount;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getBuyDesc() {
        return buyDesc;
    }

    public long getBuyNextTime() {
        return buyNextTime;
    }


    public String getCardDesc() {
        return cardDesc;
    }

    public String getCardName() {
        return cardName;
    }

    public List<CardTaskRecord> getCardRecordConfigModels() {
        return cardRecordConfigModels;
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


    public String getLimitCodeDesc() {
        return limitCodeDesc;
    }

    public int getPayViewType() {
        return payViewType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isBuyStatus() {
        return buyStatus;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setBuyDesc(String buyDesc) {
        this.buyDesc = buyDesc;
    }

    public void setBuyNextTime(long buyNextTime) {
        this.buyNextTime = buyNextTime;
    }

    public void setBuyStatus(boolean buyStatus) {
        this.buyStatus = buyStatus;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardRecordConfigModels(List<CardTaskRecord> cardRecordConfigModels) {
        this.cardRecordConfigModels = cardRecordConfigModels;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
