/*
 * Holds a dialog's title, its button text and a list of content lines, with chained setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class TradeDialogInfo implements Serializable {

    private String button;
    /**
     * The list is stored as passed and returned as is, with no copy, so later changes to the
     * caller's list show through here; a null list stays null.
     */
    private List<String> contentList;
    private String title;


    public String getButton() {
        return button;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public String getTitle() {
        return title;
    }

    public TradeDialogInfo setButton(String button) {
        this.button = button;
        return this;
    }

    public TradeDialogInfo setContentList(List<String> contentList) {
        this.contentList = contentList;
        return this;
    }

    public TradeDialogInfo setTitle(String title) {
        this.title = title;
        return this;
    }
}
