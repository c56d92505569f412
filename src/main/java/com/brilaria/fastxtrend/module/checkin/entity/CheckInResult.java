package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

/**
 * The answer to a check-in: the reward with its prefix (currency symbol), the next day's reward
 * and, where the reward lowers a fee, the reduction text.
 */
public class CheckInResult implements Serializable {
    private String amountPrefix;
    private String amount;
    private String nextAmount;
    private String percentageReduction;

    public String getAmountPrefix() {
        return amountPrefix;
    }

    public String getAmount() {
        return amount;
    }

    public String getNextAmount() {
        return nextAmount;
    }

    public String getPercentageReduction() {
        return percentageReduction;
    }
}
