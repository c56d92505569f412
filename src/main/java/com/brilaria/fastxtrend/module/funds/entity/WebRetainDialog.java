/*
 * Holds the content of a retain dialog: a title, a body, a list of buttons, an int type, and
 * recharge amount and count figures. Each field has a plain getter and setter.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class WebRetainDialog implements Serializable {

    /**
     * The type field is a plain int, and nothing in this class restricts it to these three
     * constants.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * These fields are package-private, so classes in this package can read or set them without
     * the accessors. The numeric fields default to 0.
     */
    RetainBody body;
    List<RetainButton> buttons;
    double rechargeAmount;
    int rechargeCount;
    String title;
    int type;

    public RetainBody getBody() {
        return body;
    }

    public List<RetainButton> getButtons() {
        return buttons;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(RetainBody body) {
        this.body = body;
    }

    public void setButtons(List<RetainButton> buttons) {
        this.buttons = buttons;
    }

    public int getType() {
        return type;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
