/*
 * Holds a snapshot of a trading account: balances, margin figures and profit or loss as Strings,
 * plus integer flags and counts. Some of those flags are decoded by the constants in this class.
 * Amounts stay text, so any arithmetic needs parsing first, and int flags read 0 until set.
 */
package com.brilaria.fastxtrend.entity.trade;

import java.io.Serializable;

public class AccountInfoObj implements Serializable {

    /**
     * A marginRatioWarn equal to this value is the warning state; any other value, including the
     * default 0, is not.
     */
    public final static int MARGIN_RATIO_WARN = 1;
    // 未成交订单 0-不显示 1-显示
    public final static int SHOW_OUTSTANDING_ORDERS = 1;

    /**
     * Money fields are Strings, not numbers, so parse them before arithmetic; a value never set is
     * null.
     */
    private String balance;
    private String equity;
    private String freeMargin;
    private String useMargin;
    private String holdFlAmount;
    private String voucherAmount;
    private String voucherProfit;
    private String marginRatio;
    private int voucherNum;
    private String plAmount;
    private String plFeeAmount;
    /**
     * Of the int flags, only marginRatioWarn, isIBInvite and wdFlag have named constants in this
     * class; profileStatus, signCredit, unpaid and vpFlag have none.
     */
    private int marginRatioWarn;
    private int profileStatus;
    private int signCredit;
    private int isIBInvite;
    private int unpaid;
    private int vpFlag;
    //未成交单状态
    public int  wdFlag;
    //是否有邀请好友金
    public final static int IB_INVITED_YES = 1;

    public String getBalance() {
        return balance;
    }
    public String getEquity() {
        return equity;
    }
    public String getFreeMargin() {
        return freeMargin;
    }
    public String getHoldFlAmount() {
        return holdFlAmount;
    }
    /**
     * Compare with IB_INVITED_YES; any other value, including the default 0, means no
     * invite-friend bonus.
     */
    public int getIsIBInvite() {
        return isIBInvite;
    }
    public String getMarginRatio() {
        return marginRatio;
    }
    public int getMarginRatioWarn() {
        return marginRatioWarn;
    }
    public String getPlAmount() {
        return plAmount;
    }
    public String getPlFeeAmount() {
        return plFeeAmount;
    }
    public int getProfileStatus() {
        return profileStatus;
    }
    public int getSignCredit() {
        return signCredit;
    }
    public int getUnpaid() {
        return unpaid;
    }
    public String getUseMargin() {
        return useMargin;
    }
    public String getVoucherAmount() {
        return voucherAmount;
    }
    public int getVoucherNum() {
        return voucherNum;
    }
    public String getVoucherProfit() {
        return voucherProfit;
    }
    public int getVpFlag() {
        return vpFlag;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public void setEquity(String equity) {
        this.equity = equity;
    }
    public void setFreeMargin(String freeMargin) {
        this.freeMargin = freeMargin;
    }
    public void setHoldFlAmount(String holdFlAmount) {
        this.holdFlAmount = holdFlAmount;
    }
    public void setIsIBInvite(int isIBInvite) {
        this.isIBInvite = isIBInvite;
    }
    public void setMarginRatio(String marginRatio) {
        this.marginRatio = marginRatio;
    }
    public void setMarginRatioWarn(int marginRatioWarn) {
        this.marginRatioWarn = marginRatioWarn;
    }
    public void setPlAmount(String plAmount) {
        this.plAmount = plAmount;
    }
    public void setPlFeeAmount(String plFeeAmount) {
        this.plFeeAmount = plFeeAmount;
    }
    public void setProfileStatus(int profileStatus) {
        this.profileStatus = profileStatus;
    }
    public void setSignCredit(int signCredit) {
        this.signCredit = signCredit;
    }
    public void setUnpaid(int unpaid) {
        this.unpaid = unpaid;
    }
    public void setUseMargin(String useMargin) {
        this.useMargin = useMargin;
    }
    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }
    public void setVoucherNum(int voucherNum) {
        this.voucherNum = voucherNum;
    }
    public void setVoucherProfit(String voucherProfit) {
        this.voucherProfit = voucherProfit;
    }
    public void setVpFlag(int vpFlag) {
        this.vpFlag = vpFlag;
    }

    //未成交单状态
    public final static int STATUS_WDFLAG_SHOW = 1;
    /**
     * wdFlag is public as well as having accessors, so code can change it without going through
     * setWdFlag. STATUS_WDFLAG_SHOW has the same value as SHOW_OUTSTANDING_ORDERS, and HIDE
     * matches the default 0.
     */
    public final static int STATUS_WDFLAG_HIDE = 0;
    public int getWdFlag() {
        return wdFlag;
    }
    public void setWdFlag(int wdFlag) {
        this.wdFlag = wdFlag;
    }
}
