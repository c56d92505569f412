/*
 * Serializable popup description with two button labels, a message, a protocol string, a boolean
 * tip switch, an int source and a string tipType. The static codes below come in two sets: strings
 * for tipType and ints for source. A tipType check therefore needs equals, while a source check
 * can use ==.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class PopupTipInfo implements Serializable {

    private String button1;

    private String button2;

    private String message;

    private String protocol;

    /**
     * tip reads false and source reads 0, equal to sourceNone, when these values are never set.
     */
    private boolean tip;

    private int source;

    private String tipType;

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }

    public String getMessage() {
        return message;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getSource() {
        return source;
    }

    public String getTipType() {
        return tipType;
    }

    public boolean isTip() {
        return tip;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public void setButton2(String button2) {
        this.button2 = button2;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    /**
     * These codes are public static but not final; typeMinusOne is the text "-1", not a number.
     */
    public static String typeZero = "0";

    public static String typeOne = "1";

    public static String typeMinusOne = "-1";

    public static String typeTwo = "2";

    public static String typeThree = "3";

    public static int sourceNone = 0;

    public static int sourceOne = 1;

    public static int sourceTwo = 2;

    public static int sourceThree = 3;

}
