/*
 * Holds the content of one tip dialog: title, body content, confirm and cancel button texts, a
 * protocol string, an extra other string and an integer tip type. Content and both buttons each
 * have a matching tracking string stored beside them, set and read through separate accessors.
 * Fields have package access, so same-package classes can reach them without the accessors.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class TipDialogInfo implements Serializable {

    /**
     * These tip codes are Strings while tipType is an int, so matching them needs
     * String.valueOf(tipType) or Integer.parseInt on the constant.
     */
    public static final String TIP_ONE = "1";
    public static final String TIP_TWO = "2";
    public static final String TIP_THREE = "3";
    public static final String TIP_FOUR = "4";

    String content;
    String button;
    String cancelButton;
    String protocol;
    String title;
    String contentTracking;
    String buttonTracking;
    String cancelButtonTracking;
    String other;
    /**
     * tipType defaults to 0 until set, a value none of the four constants holds.
     */
    int tipType;

    public String getButton() {
        return button;
    }

    public String getButtonTracking() {
        return buttonTracking;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getCancelButtonTracking() {
        return cancelButtonTracking;
    }

    public String getContentTracking() {
        return contentTracking;
    }

    public String getOther() {
        return other;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getContent() {
        return content;
    }

    public int getTipType() {
        return tipType;
    }

    public String getTitle() {
        return title;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setButtonTracking(String buttonTracking) {
        this.buttonTracking = buttonTracking;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setCancelButtonTracking(String cancelButtonTracking) {
        this.cancelButtonTracking = cancelButtonTracking;
    }

    public void setContentTracking(String contentTracking) {
        this.contentTracking = contentTracking;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
