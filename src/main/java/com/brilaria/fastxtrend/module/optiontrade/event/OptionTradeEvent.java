package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

/**
 * A jump on the main screen, from a push message or from another screen. The type picks the
 * target (see PushJumpHandler): 1 deposit, 2/3 history sub-tabs, 4 home, 5 deposit dialog,
 * 6 profile, 8 real-account trading, 9 message settings, 10/11 rankings, 12 trading,
 * 13/14 membership, 15 check-in, 16 e-wallet trading, 17 real or demo trading.
 */
public class OptionTradeEvent implements Serializable {

    private int type;
    /** Also open the profile edit part after the profile page (type 6). */
    private boolean extraAction;

    public OptionTradeEvent() {
    }

    public OptionTradeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public OptionTradeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public boolean hasExtraAction() {
        return extraAction;
    }

    public OptionTradeEvent setExtraAction(boolean extraAction) {
        this.extraAction = extraAction;
        return this;
    }
}
