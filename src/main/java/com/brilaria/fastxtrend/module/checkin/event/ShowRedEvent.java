/*
 * Wraps one mutable boolean; DailyCheckInFragment posts it on EventBus to say whether any day tab
 * needs action.
 */
package com.brilaria.fastxtrend.module.checkin.event;

public class ShowRedEvent {
    boolean showRed;

    public ShowRedEvent(boolean showRed) {
        this.showRed = showRed;
    }

    public boolean getShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }
}
