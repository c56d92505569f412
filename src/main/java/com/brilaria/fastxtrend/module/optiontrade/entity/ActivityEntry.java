/*
 * Holds one activity entry with its type codes, display name, icon, link, sort key, orientation
 * and two integer red-mark values, filled and read through getters and setters. The TYPE constants
 * name the codes 1 to 5 and 99, and RED_SHOW and RED_HIDE name 1 and 0; nothing in the class ties
 * either set to a field, so callers choose which field they compare. Only setActiveType returns
 * this for chaining.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class ActivityEntry implements Serializable {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_NINETY_NINE = 99;

    public static final int RED_SHOW = 1;
    public static final int RED_HIDE = 0;

    private int type;
    private int activeType;
    private String activeName;
    private String icon;
    private String link;
    /**
     * sort is stored as set; the class itself neither compares nor orders entries by it.
     */
    private int sort;
    private int orientation;
    private int otherRed;
    private int unRed;


    public String getActiveName() {
        return activeName;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getLink() {
        return link;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getOtherRed() {
        return otherRed;
    }

    public int getSort() {
        return sort;
    }

    public int getUnRed() {
        return unRed;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public ActivityEntry setActiveType(int activeType) {
        this.activeType = activeType;
        return this;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOtherRed(int otherRed) {
        this.otherRed = otherRed;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnRed(int unRed) {
        this.unRed = unRed;
    }

}
