/*
 * Carries one hasRed flag given to the constructor, read with isHasRed and changeable with a void
 * setter.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

public class RedDotEvent {

    private boolean hasRed;

    public RedDotEvent(boolean hasRed) {
        this.hasRed = hasRed;
    }

    public boolean isHasRed() {
        return hasRed;
    }

    public void setHasRed(boolean hasRed) {
        this.hasRed = hasRed;
    }
}
