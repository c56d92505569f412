/*
 * Carries the contents of a trade dialog: a title, a message, protocol text, two button labels, a
 * stage, a tip type, a tip flag and an int source, all set through void setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

public class TradeDialogEvent implements Serializable {

    /**
     * The TIP_ constants are strings, matching the String tipType field; they are static but not
     * final, so any code can reassign them for every reader.
     */
    public static String TIP_NONE = "0";
    public static String TIP_SHOW = "1";

    /**
     * The STAGE_ values are ints while the stage field is a String, so comparing them needs a
     * conversion; for example, String.valueOf(STAGE_ONE) gives "1".
     */
    public static int STAGE_ZERO = 0;
    public static int STAGE_ONE = 1;
    public static int STAGE_TWO = 2;
    public static int STAGE_THREE = 3;

    private String button1;
    private String button2;
    private String message;
    private String protocol;
    private String stage;
    private String tipType;
    private String title;
    /**
     * tip and tipType are separate fields, so setting one does not update the other.
     */
    private boolean tip;
    private int source;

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

    public String getStage() {
        return stage;
    }

    public String getTipType() {
        return tipType;
    }

    public String getTitle() {
        return title;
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

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
