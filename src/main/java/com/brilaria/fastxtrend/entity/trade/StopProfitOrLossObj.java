/*
 * Serializable holder for one stop-profit or stop-loss choice: a default flag, a percent kept as
 * text and a point value parsed on read.
 */
package com.brilaria.fastxtrend.entity.trade;

import java.io.Serializable;

public class StopProfitOrLossObj implements Serializable {
    private boolean isDefault;
    private String percent;
    private String point;

    public String getPercent() {
        return this.percent;
    }

    /**
     * Parses on every call; a null or non-numeric point throws.
     */
    public float getPoint() {
        return Float.parseFloat(this.point);
    }

    public boolean isIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
