/*
 * Wraps one popup entity in a public field that callers read, and may reassign, directly.
 */
package com.brilaria.fastxtrend.module.funds.event;

import com.brilaria.fastxtrend.module.funds.entity.FundsPopup;

public class CashOutSuccessEvent {
    /**
     * 出金成功
     */
    public FundsPopup cashOutSuccShowPackage;

    public CashOutSuccessEvent(FundsPopup cashOutSuccShowPackage) {
        this.cashOutSuccShowPackage = cashOutSuccShowPackage;
    }
}
