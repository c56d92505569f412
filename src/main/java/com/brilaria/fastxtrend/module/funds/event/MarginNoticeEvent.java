/*
 * Holds a show-or-not flag and a ratio kept as a string, both in public mutable fields.
 */
package com.brilaria.fastxtrend.module.funds.event;

public class MarginNoticeEvent {
    public boolean shouldShowNotice;
    public String marginRatio;

    public MarginNoticeEvent(boolean shouldShowNotice, String marginRatio) {
        this.shouldShowNotice = shouldShowNotice;
        this.marginRatio = marginRatio;
    }
}
