/*
 * Event carrying a refresh flag, an AccountBalance named holdObj and an int userType, with void
 * setters for all three.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance;

public class RefreshStateEvent {

    /**
     * The constructor does not set this field, so it reads -1 until setUserType is called.
     */
    int userType = -1;
    boolean refresh;
    AccountBalance holdObj;

    public RefreshStateEvent(boolean refresh, AccountBalance holdObj) {
        this.refresh = refresh;
        this.holdObj = holdObj;
    }

    public int getUserType() {
        return userType;
    }

    public AccountBalance getHoldObj() {
        return holdObj;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setHoldObj(AccountBalance holdObj) {
        this.holdObj = holdObj;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
