/*
 * Mutable holder for one sign-date string, null until setSignDate is called.
 */
package com.brilaria.fastxtrend.module.checkin.event;

public class SignDateHolder {
    String signDate;

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }
}
