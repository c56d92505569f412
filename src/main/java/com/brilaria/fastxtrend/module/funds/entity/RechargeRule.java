/*
 * Holds one recharge bracket as start, end and give strings, the same three fields as
 * FirstRechargeRule, plus the String constant TYPE_X equal to "X". No validation or parsing
 * happens inside.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class RechargeRule implements Serializable{

    public static final String TYPE_X = "X";

    private String end;
    private String give;
    private String start;

    public String getEnd() {
        return end;
    }

    public String getGive() {
        return give;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
