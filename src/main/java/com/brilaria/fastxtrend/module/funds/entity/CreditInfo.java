/*
 * Pairs a credit amount, kept as text rather than a number, with an icon string. Both fields are
 * package-private and stay null until their setters run.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class CreditInfo implements Serializable{
    String creditAmount;
    String icon;

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
