package com.landaria.echatsdk.core.model;

import java.io.Serializable;

/**
 * Extra settings of an opened chat window. {@code fm} is a JSON object text that the chat page gets
 * as its "fm" field when it is ready.
 */
public class ExtraParamConfig implements Serializable {

    private String fm;

    public String getFm() {
        return fm;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }
}
