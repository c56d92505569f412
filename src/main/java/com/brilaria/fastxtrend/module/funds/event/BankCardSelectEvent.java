/*
 * Carries one bank card entry and a flag; only the card has a getter, so the package-private flag
 * is readable only from within this package.
 */
package com.brilaria.fastxtrend.module.funds.event;

import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod;

public class BankCardSelectEvent {
    WithdrawMethod.BankCardInfo bankCard;
    boolean isDefaultSelect;

    public BankCardSelectEvent(WithdrawMethod.BankCardInfo bankCard, boolean isDefaultSelect) {
        this.bankCard = bankCard;
        this.isDefaultSelect = isDefaultSelect;
    }


    public WithdrawMethod.BankCardInfo getBankCard() {
        return bankCard;
    }

}
