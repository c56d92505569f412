package com.brilaria.fastxtrend.module.optiontrade.event;

/**
 * Posted when a dialog of the trade flow was dismissed, so the main screen can show the next one.
 * Types seen: 2 = a trade or recharge dialog closed, 3 = the rewards reminder closed, 4 = the
 * e-wallet reward reminder arrived over the quote channel.
 */
public class DialogDismissEvent {

    private int type;

    public int getType() {
        return type;
    }

    public DialogDismissEvent setType(int type) {
        this.type = type;
        return this;
    }
}
