/*
 * Single slot for one RechargeChannel2 entity, filled at construction and replaceable through the
 * setter; no null check, so the getter returns whatever was last stored.
 */
package com.brilaria.fastxtrend.module.funds.event;

import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel2;

public class RechargeCurrencyEvent {

    private RechargeChannel2 rechargeCurrency;

    public RechargeCurrencyEvent(RechargeChannel2 rechargeCurrency) {
        this.rechargeCurrency = rechargeCurrency;
    }

    public RechargeChannel2 getRechargeCurrency() {
        return rechargeCurrency;
    }

    public void setRechargeCurrency(RechargeChannel2 rechargeCurrency) {
        this.rechargeCurrency = rechargeCurrency;
    }
}
