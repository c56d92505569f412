/*
 * Holds a protocol string, its display text and a type, each with a getter and setter.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class ProtocolItem implements Serializable {

    /**
     * type is a String, so comparing it with these int constants needs Integer.parseInt or
     * String.valueOf.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    String protocol;
    String text;
    String type;

    public String getProtocol() {
        return protocol;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }


}
