/*
 * Single slot for a RechargeChannel: the constructor stores it, the getter returns it and the
 * setter replaces it, with no null check.
 */
package com.brilaria.fastxtrend.module.funds.event;

import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;

public class RechargeTypeEvent {

    private RechargeChannel rechargeType;

    public RechargeTypeEvent(RechargeChannel rechargeType) {
        this.rechargeType = rechargeType;
    }

    public RechargeChannel getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(RechargeChannel rechargeType) {
        this.rechargeType = rechargeType;
    }
}
