/*
 * Describes one tier of a recharge bonus: start and end amounts, a give amount, two title texts
 * and an int type. Every setter returns this, so a tier can be built in one expression such as new
 * RechargeGiveAmount().setStartAmount(a).setEndAmount(b).setGiveAmount(c).
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class RechargeGiveAmount implements Serializable {

    /**
     * TYPE_ONE is not referenced in this class; an unset type reads 0, which differs from it.
     */
    public static  final int  TYPE_ONE  =1 ;


    /**
     * The bounds are strings with no ordering check, and whether an amount equal to a bound counts
     * as inside the tier is not decided here.
     */
    private String endAmount;
    private String startAmount;

    private String giveAmount;
    private String giveTitleText;
    private String rechargeTitleText;
    private  int type;

    public String getEndAmount() {
        return endAmount;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getGiveTitleText() {
        return giveTitleText;
    }

    public String getRechargeTitleText() {
        return rechargeTitleText;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public RechargeGiveAmount setEndAmount(String endAmount) {
        this.endAmount = endAmount;
        return this;
    }

    public RechargeGiveAmount setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
        return this;
    }

    public int getType() {
        return type;
    }

    public RechargeGiveAmount setGiveTitleText(String giveTitleText) {
        this.giveTitleText = giveTitleText;
        return this;
    }

    public RechargeGiveAmount setRechargeTitleText(String rechargeTitleText) {
        this.rechargeTitleText = rechargeTitleText;
        return this;
    }

    public RechargeGiveAmount setStartAmount(String startAmount) {
        this.startAmount = startAmount;
        return this;
    }

    public RechargeGiveAmount setType(int type) {
        this.type = type;
        return this;
    }
}
