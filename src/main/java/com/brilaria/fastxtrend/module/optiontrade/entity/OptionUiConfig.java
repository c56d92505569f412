/*
 * Holds five configuration strings, each with its own getter and setter and no parsing of its
 * value.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class OptionUiConfig implements Serializable {
    /**
     * The fields have package access, so classes in this package can also read or change them
     * without the accessors; any unset field is null. optionUiV130 shares its name with the single
     * field of OptionUiEntity, though nothing here copies between the two.
     */
    String optionUiV130;
    String rechargeUiV131;
    String rechargeActivityUiV131;
    String rechargeBuyCardGuideV132;
    String optionSort;

    public String getOptionSort() {
        return optionSort;
    }

    public String getOptionUiV130() {
        return optionUiV130;
    }

    public String getRechargeActivityUiV131() {
        return rechargeActivityUiV131;
    }

    public String getRechargeBuyCardGuideV132() {
        return rechargeBuyCardGuideV132;
    }

    public String getRechargeUiV131() {
        return rechargeUiV131;
    }

    public void setOptionSort(String optionSort) {
        this.optionSort = optionSort;
    }

    public void setOptionUiV130(String optionUiV130) {
        this.optionUiV130 = optionUiV130;
    }

    public void setRechargeActivityUiV131(String rechargeActivityUiV131) {
        this.rechargeActivityUiV131 = rechargeActivityUiV131;
    }

    public void setRechargeBuyCardGuideV132(String rechargeBuyCardGuideV132) {
        this.rechargeBuyCardGuideV132 = rechargeBuyCardGuideV132;
    }

    public void setRechargeUiV131(String rechargeUiV131) {
        this.rechargeUiV131 = rechargeUiV131;
    }
}
