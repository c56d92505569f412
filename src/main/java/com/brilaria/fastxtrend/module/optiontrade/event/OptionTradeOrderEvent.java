/*
 * Carries one OptionOrder in a public field set by the constructor, with no accessors.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;

public class OptionTradeOrderEvent {

    public OptionOrder order;

    public OptionTradeOrderEvent(OptionOrder order) {
        this.order = order;
    }
}
