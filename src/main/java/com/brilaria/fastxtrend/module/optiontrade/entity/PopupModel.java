/*
 * Describes a popup: title, content, button texts, a protocol string, a tip type and an id, all
 * strings stored as given. Every setter returns this, so a popup can be built in one chain. No
 * field is checked or defaulted, so an unset field reads null.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class PopupModel implements Serializable {
    private String button;
    private String cancelButton;
    private String content;
    private String id;
    private String other;
    private String protocol;
    /**
     * tipType is a string here, while TipInfo keeps its tip type as an int. A value from this
     * field therefore cannot be compared directly with the TipInfo TIP_TYPE_ constants.
     */
    private String tipType;
    private String title;


    public String getButton() {
        return button;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getOther() {
        return other;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getTipType() {
        return tipType;
    }
    public String getTitle() {
        return title;
    }

    public PopupModel setButton(String button) {
        this.button = button;
        return this;
    }

    public String getContent() {
        return content;
    }
    public String getId() {
        return id;
    }

    public PopupModel setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    public PopupModel setContent(String content) {
        this.content = content;
        return this;
    }

    public PopupModel setId(String id) {
        this.id = id;
        return this;
    }

    public PopupModel setOther(String other) {
        this.other = other;
        return this;
    }

    public PopupModel setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public PopupModel setTipType(String tipType) {
        this.tipType = tipType;
        return this;
    }

    public PopupModel setTitle(String title) {
        this.title = title;
        return this;
    }

}
