/*
 * Serializable titled group holding an ArrayList of TextItemContent items. Setters return this for
 * chaining, and the list is kept by reference.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 带标题的项目内容列表
 **/
public class TitledContentGroup implements Serializable {

    /**
     * Typed as ArrayList rather than List, so callers must pass that concrete class.
     */
    private ArrayList<TextItemContent> itemContents;
    private String title;

    public ArrayList<TextItemContent> getItemContents() {
        return itemContents;
    }

    public String getTitle() {
        return title;
    }

    public TitledContentGroup setItemContents(ArrayList<TextItemContent> itemContents) {
        this.itemContents = itemContents;
        return this;
    }

    public TitledContentGroup setTitle(String title) {
        this.title = title;
        return this;
    }
}
