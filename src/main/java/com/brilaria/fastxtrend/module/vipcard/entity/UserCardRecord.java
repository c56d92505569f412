/*
 * Records one card use with an id, amount, profit, status code, a useDate string and a long
 * useDateTime. Only setId returns this; the other setters return void.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;

public class UserCardRecord implements Serializable {

    /**
     * State codes 0 to 4, the same numbers as the STATUS constants in CardUseRecord; an unset
     * status reads 0, STATE_UNUSED.
     */
    public static final int STATE_UNUSED = 0;
    public static final int STATE_USING = 1;
    public static final int STATE_USED = 2;
    public static final int STATE_EXPIRED = 3;
    public static final int STATE_REFUNDED = 4;
    String amount;

    /**
     * The only private field; the rest are package-private.
     */
    private String id;
    String profit;
    int status;
    String useDate;
    /**
     * Primitive long, 0 when unset, while useDate is a string and null when unset.
     */
    long useDateTime;


    public String getAmount() {
        return amount;
    }


    public String getProfit() {
        return profit;
    }


    public int getStatus() {
        return status;
    }

    public String getUseDate() {
        return useDate;
    }

    public long getUseDateTime() {
        return useDateTime;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public UserCardRecord setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }


    public void setStatus(int status) {
        this.status = status;
    }



    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public void setUseDateTime(long useDateTime) {
        this.useDateTime = useDateTime;
    }


}
