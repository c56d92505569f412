/*
 * Holds one first-recharge bracket as three strings: start, end and give. No parsing or range
 * check happens here, so comparing an amount against start and end needs the caller to convert
 * them to numbers first.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class FirstRechargeRule implements Serializable {

    private String start;

    private String end;

    private String give;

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
