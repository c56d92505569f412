/*
 * Holds the list of AccountTab entries for a user together with three integers, each with a getter
 * and setter; only setStatusPushOpen returns this for chaining.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class UserAccountInfo implements Serializable {

    /**
     * These values match the numbers of AccountTab's TAB_ZERO, TAB_TWO and TAB_NINE.
     */
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_NINE = 9;
    public static final int STATUS_TWO = 2;

    private List<AccountTab> userAccountTabModes;
    /**
     * This notifyNum is stored on its own and is not summed from the notifyNum of the tabs in the
     * list.
     */
    private int notifyNum;
    private int statusPushOpen;
    private int unPayNum;

    public int getNotifyNum() {
        return notifyNum;
    }

    public int getStatusPushOpen() {
        return statusPushOpen;
    }

    public int getUnPayNum() {
        return unPayNum;
    }

    public List<AccountTab> getUserAccountTabModes() {
        return userAccountTabModes;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    public UserAccountInfo setStatusPushOpen(int statusPushOpen) {
        this.statusPushOpen = statusPushOpen;
        return this;
    }

    public void setUnPayNum(int unPayNum) {
        this.unPayNum = unPayNum;
    }

    public void setUserAccountTabModes(List<AccountTab> userAccountTabModes) {
        this.userAccountTabModes = userAccountTabModes;
    }
}
