/*
 * Records one use of a card: the amount as plain and display strings, profit, a status code and
 * two long times. Setters return void.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;

public class CardUseRecord implements Serializable {

    /**
     * Status codes 0 to 4; an unset status reads 0 and so matches STATUS_UNUSED.
     */
    public static final int STATUS_UNUSED = 0;
    public static final int STATUS_USING = 1;
    public static final int STATUS_USED = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_REFUNDED = 4;

    String amount;
    String amountStr;
    String profit;
    int status;
    /**
     * useDate is a long here, while UserCardRecord keeps useDate as a string.
     */
    long useDate;
    long useDateTime;


    public String getAmount() {
        return amount;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public String getProfit() {
        return profit;
    }


    public int getStatus() {
        return status;
    }

    public long getUseDate() {
        return useDate;
    }

    public long getUseDateTime() {
        return useDateTime;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }


    public void setStatus(int status) {
        this.status = status;
    }



    public void setUseDate(long useDate) {
        this.useDate = useDate;
    }

    public void setUseDateTime(long useDateTime) {
        this.useDateTime = useDateTime;
    }


}
