/*
 * Pairs a text with an int type, where TYPE_FIRST is 1 and TYPE_SECOND is 2. type reads 0 until
 * set, matching neither, and both setters return this.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class TextTypeModel implements Serializable {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    private String text;
    private int type;// 1第一个  2第二个

    public String getText() {
        return text;
    }

    public TextTypeModel setText(String text) {
        this.text = text;
        return this;
    }

    public TextTypeModel setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

}
