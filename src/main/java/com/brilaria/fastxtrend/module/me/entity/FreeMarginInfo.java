/*
 * Serializable holder of three free-margin amounts, kept as strings for the demo, e-wallet and
 * real accounts, plus a boolean that decides whether the e-wallet amount is shown.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class FreeMarginInfo implements Serializable {

    //模拟账户的可用预付款
    String demoFreeMargin;
    //电子账户的可用预付款
    String ewalletFreeMargin;
    //真实账户的可用预付款
    String realFreeMargin;

    //是否展示电子账户，true为展示
    boolean showEwallet;

    public String getDemoFreeMargin() {
        return demoFreeMargin;
    }

    public String getEwalletFreeMargin() {
        return ewalletFreeMargin;
    }

    public String getRealFreeMargin() {
        return realFreeMargin;
    }

    /**
     * showEwallet is false when never set, so the e-wallet entry stays hidden unless a true value
     * is stored.
     */
    public boolean isShowEwallet() {
        return showEwallet;
    }

    public void setDemoFreeMargin(String demoFreeMargin) {
        this.demoFreeMargin = demoFreeMargin;
    }

    public void setEwalletFreeMargin(String ewalletFreeMargin) {
        this.ewalletFreeMargin = ewalletFreeMargin;
    }

    public void setRealFreeMargin(String realFreeMargin) {
        this.realFreeMargin = realFreeMargin;
    }

    public void setShowEwallet(boolean showEwallet) {
        this.showEwallet = showEwallet;
    }
}
