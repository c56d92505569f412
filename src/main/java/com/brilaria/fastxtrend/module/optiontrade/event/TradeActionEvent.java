package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;

/**
 * An action on the trade screen from the hold list: 1 = show the tapped order on the chart,
 * 3 = close the hold list panel.
 */
public class TradeActionEvent {

    private final int action;
    private final OptionOrder order;

    public TradeActionEvent(int action, OptionOrder order) {
        this.action = action;
        this.order = order;
    }

    public int getAction() {
        return action;
    }

    public OptionOrder getOrder() {
        return order;
    }
}
