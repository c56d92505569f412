/*
 * Serializable tab model pairing a label value with a red-dot flag; DailyCheckInTabAdapter formats
 * nameNo into the tab title and shows the dot when isShowRed is true.
 */
package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

public class CheckInDayTab implements Serializable {
    String nameNo;
    boolean isShowRed;

    public String getNameNo() {
        return nameNo;
    }
    public boolean isShowRed() {
        return isShowRed;
    }

    public void setNameNo(String nameNo) {
        this.nameNo = nameNo;
    }
    public void setShowRed(boolean showRed) {
        isShowRed = showRed;
    }
}
