/*
 * Holds the result of splitting a withdrawal: a total amount and fee as strings, and the list of
 * WithdrawCard parts stored and returned by reference. Nothing here checks that the parts add up
 * to the amount.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class SplitResult implements  Serializable {

    private String amount;


    private String fee;


    private List<WithdrawCard> splitList;


    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public List<WithdrawCard> getSplitList() {
        return splitList;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setSplitList(List<WithdrawCard> splitList) {
        this.splitList = splitList;
    }
}
