/*
 * Carries one show flag set by the constructor, read with isShow and changeable with setShow.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

public class ShowEvent {

    boolean show;

    public ShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
