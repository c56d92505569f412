package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

/**
 * Holds display text rather than a time value. Null is stored as given.
 */
public class CountDownEvent implements Serializable {

    String countDownText;

    public CountDownEvent(String countDownText) {
        this.countDownText = countDownText;
    }

    public String getCountDownText() {
        return countDownText;
    }

    public void setCountDownText(String countDownText) {
        this.countDownText = countDownText;
    }
}
