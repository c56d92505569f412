package com.brilaria.fastxtrend.entity;

import java.io.Serializable;

/**
 * One K-line cycle: the label shown (name) and the code sent to the server (code).
 */
public class KlineCycle implements Serializable {
    private String name;
    private String code;

    public KlineCycle(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
