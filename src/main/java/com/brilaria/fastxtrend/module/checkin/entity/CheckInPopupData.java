package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

/**
 * The popup offered when the check-in cycle expired: its title and text, the reward of the new
 * cycle with its currency symbol and the button text.
 */
public class CheckInPopupData implements Serializable {
    private String title;
    private String content;
    private String symbol;
    private String reward;
    private String buttonText;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getReward() {
        return reward;
    }

    public String getButtonText() {
        return buttonText;
    }
}
