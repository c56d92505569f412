package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

/** The answer to restarting the check-in cycle: the reward received with its currency symbol and a text. */
public class CheckInSuccessInfo implements Serializable {
    private String symbol;
    private String reward;
    private String content;

    public String getSymbol() {
        return symbol;
    }

    public String getReward() {
        return reward;
    }

    public String getContent() {
        return content;
    }
}
