/*
 * Serializable margin settings: an int ratio, a ratio array held as one unparsed string, and a
 * list of switch items, each with a code, description, name and int status.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;
import java.util.List;

public class MarginConfig implements Serializable{

    private int marginRatio;

    private String marginRatioArray;

    /**
     * The setter keeps the given list reference, so the list is null until set and edits to it
     * show here.
     */
    private List<SwitchItem> switchList;

    public int getMarginRatio() {
        return marginRatio;
    }

    public String getMarginRatioArray() {
        return marginRatioArray;
    }

    public List<SwitchItem> getSwitchList() {
        return switchList;
    }

    public void setMarginRatio(int marginRatio) {
        this.marginRatio = marginRatio;
    }

    public void setMarginRatioArray(String marginRatioArray) {
        this.marginRatioArray = marginRatioArray;
    }

    public void setSwitchList(List<SwitchItem> switchList) {
        this.switchList = switchList;
    }

    /**
     * SwitchItem is an inner, non-static class, so each instance refers to its enclosing
     * MarginConfig, and serializing an item also writes that outer object.
     */
    public class SwitchItem implements Serializable{

        private String code;

        private String desc;

        private String name;

        private int status;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * defaultType is a compile-time constant 0, inlined into callers, and equals the value an
     * unset int such as marginRatio holds.
     */
    public static final int defaultType = 0;
}
