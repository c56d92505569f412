/*
 * Holds unclaimed-card data: a return description, total profit and unclaimed amount as strings,
 * plus a list of UserCardRecord entries. Fields are package-private and setters return void.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

public class UnclaimedCardInfo implements Serializable {
    String returnDesc;
    String totalProfit;
    String unclaimedAmt;
    /**
     * Null until setUserCardRecordModels is called.
     */
    List<UserCardRecord> userCardRecordModels;


    public String getReturnDesc() {
        return returnDesc;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getUnclaimedAmt() {
        return unclaimedAmt;
    }

    public List<UserCardRecord> getUserCardRecordModels() {
        return userCardRecordModels;
    }


    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setUnclaimedAmt(String unclaimedAmt) {
        this.unclaimedAmt = unclaimedAmt;
    }

    public void setUserCardRecordModels(List<UserCardRecord> userCardRecordModels) {
        this.userCardRecordModels = userCardRecordModels;
    }
}
