/*
 * Carries one flag telling listeners whether a trade reward red dot should show; the trade reward
 * list posts it after each load.
 */
package com.brilaria.fastxtrend.module.tradereward.event;

public class TradeRewardRedEvent {
    boolean showRed = false;

    public TradeRewardRedEvent(boolean isShowRed) {
        this.showRed = isShowRed;
    }

    public boolean isShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }
}
