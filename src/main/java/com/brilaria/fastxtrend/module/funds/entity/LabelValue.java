/*
 * Stores a label in field a and a value in field q, reachable only through getLabel/setLabel and
 * getValue/setValue.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class LabelValue implements Serializable {

    private String a;
    private String q;

    public String getLabel() {
        return a;
    }

    public String getValue() {
        return q;
    }

    public void setLabel(String label) {
        this.a = label;
    }

    public void setValue(String value) {
        this.q = value;
    }
}
