/*
 * Serializable snapshot of one trading account. It holds identity and contact fields, money
 * figures kept as strings, int and long codes, e-wallet display switches with a nested
 * EwalletTipModel, and values for a loss-compensation activity. Every method is a plain getter or
 * setter with no checks, and only setLossGiftRed returns this for chaining. Because
 * EwalletTipModel is also Serializable, serializing an account writes its tip model too.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class TradingAccountInfo implements Serializable {
    private String accountNum;

    private String avatar;

    /**
     * balance, equity, freeMargin, plAmount, unReceivedAmt, useMargin and marginRatio are all
     * strings, so callers must parse them for any arithmetic or comparison; this class does none.
     */
    private String balance;

    private int cardOff;

    /**
     * countryId is a long here, while CountryInfo keeps countryId as a string, so matching the two
     * needs a conversion.
     */
    private long countryId;

    private String currTradeDate;

    private String currency;

    private String equity;

    private String freeMargin;

    /**
     * marginRatioWarn is an int and marginRatio a string, and no method links the two.
     */
    private int marginRatioWarn;

    private String mobileNum;

    private String nickName;

    private String plAmount;

    /**
     * regTime is a raw long with no unit conversion in this class.
     */
    private long regTime;

    private String symbol;

    private String telCode;

    private String unReceivedAmt;

    private String useMargin;

    private String username;

    private int vipLevel;


    /**
     * closeSign, showEwallet, ewalletBtn and lossCompensateActivityNoBalanceRemind all read false
     * until set.
     */
    private boolean closeSign;

    public boolean isCloseSign() {
        return closeSign;
    }

    /**
     * 账户类型
     */
    private int simulation;

    /**
     * 是否显示电子账户
     * false 不显示
     * true 显示
     */
    private boolean showEwallet;
    /**
     * 电子账户提示信息
     */
    private EwalletTipModel ewalletAccountTipModel;

    /**
     * 余额转移按钮
     * true, 展示
     * false, 不展示
     */
    private boolean ewalletBtn;


    public String getAccountNum() {
        return accountNum;
    }

    public String getBalance() {
        return balance;
    }

    public int getCardOff() {
        return cardOff;
    }

    public long getCountryId() {
        return countryId;
    }

    public String getCurrTradeDate() {
        return currTradeDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEquity() {
        return equity;
    }

    /**
     * Returns the stored tip model itself, null until setEwalletAccountTipModel stores one.
     */
    public EwalletTipModel getEwalletAccountTipModel() {
        return ewalletAccountTipModel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFreeMargin() {
        return freeMargin;
    }


    public String getLossCompensateActivityNoBalanceTip() {
        return lossCompensateActivityNoBalanceTip;
    }

    public int getLossCompensateActivityStage() {
        return lossCompensateActivityStage;
    }

    public String getLossGiftRed() {
        return lossGiftRed;
    }

    public String getMarginRatio() {
        return marginRatio;
    }

    public int getMarginRatioWarn() {
        return marginRatioWarn;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPlAmount() {
        return plAmount;
    }

    public long getRegTime() {
        return regTime;
    }

    /**
     * simulation is an int account type with no named codes in this class; an unset value reads 0.
     */
    public int getSimulation() {
        return simulation;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTelCode() {
        return telCode;
    }

    public String getUnReceivedAmt() {
        return unReceivedAmt;
    }

    public String getUseMargin() {
        return useMargin;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isShowEwallet() {
        return showEwallet;
    }

    public boolean isEwalletBtn() {
        return ewalletBtn;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardOff(int cardOff) {
        this.cardOff = cardOff;
    }

    public void setCloseSign(boolean closeSign) {
        this.closeSign = closeSign;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setCurrTradeDate(String currTradeDate) {
        this.currTradeDate = currTradeDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    /**
     * The tip model reference is stored, not copied, so later changes to that object show through
     * this account.
     */
    public void setEwalletAccountTipModel(EwalletTipModel ewalletAccountTipModel) {
        this.ewalletAccountTipModel = ewalletAccountTipModel;
    }

    public void setEwalletBtn(boolean ewalletBtn) {
        this.ewalletBtn = ewalletBtn;
    }

    public void setFreeMargin(String freeMargin) {
        this.freeMargin = freeMargin;
    }

    public void setLossCompensateActivityNoBalanceTip(String lossCompensateActivityNoBalanceTip) {
        this.lossCompensateActivityNoBalanceTip = lossCompensateActivityNoBalanceTip;
    }

    public void setLossCompensateActivityStage(int lossCompensateActivityStage) {
        this.lossCompensateActivityStage = lossCompensateActivityStage;
    }

    /**
     * Unlike the other setters this returns the same object, so further calls can be chained after
     * it.
     */
    public TradingAccountInfo setLossGiftRed(String lossGiftRed) {
        this.lossGiftRed = lossGiftRed;
        return this;
    }

    public void setMarginRatio(String marginRatio) {
        this.marginRatio = marginRatio;
    }

    public void setMarginRatioWarn(int marginRatioWarn) {
        this.marginRatioWarn = marginRatioWarn;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlAmount(String plAmount) {
        this.plAmount = plAmount;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setShowEwallet(boolean showEwallet) {
        this.showEwallet = showEwallet;
    }

    public void setSimulation(int simulation) {
        this.simulation = simulation;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public void setUnReceivedAmt(String unReceivedAmt) {
        this.unReceivedAmt = unReceivedAmt;
    }

    public void setUseMargin(String useMargin) {
        this.useMargin = useMargin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * lossCompensateActivityStage reads 0 until set; lossGiftRed is a string and may be null.
     */
    private int lossCompensateActivityStage;

    private String lossGiftRed;

    /**
     * 保证金比率
     */
    private String marginRatio;

    /**
     * 账户无余额时的提示文案
     */
    private String lossCompensateActivityNoBalanceTip;

    /**
     * The no-balance remind switch and lossCompensateActivityNoBalanceTip are separate fields, and
     * nothing here requires a tip text when the switch is true.
     */
    public boolean isLossCompensateActivityNoBalanceRemind() {
        return lossCompensateActivityNoBalanceRemind;
    }

    public void setLossCompensateActivityNoBalanceRemind(boolean lossCompensateActivityNoBalanceRemind) {
        this.lossCompensateActivityNoBalanceRemind = lossCompensateActivityNoBalanceRemind;
    }

    /**
     * 账户无余额提醒，弹框开关
     *
     */
    private boolean lossCompensateActivityNoBalanceRemind;

    /**
     * defaultFlag is a compile-time constant inlined into callers. stateOne and stateOneAlt are
     * mutable statics that both start at 1 but change independently.
     */
    public static final String defaultFlag = "1";

    public static int stateOne = 1;

    public static int stateOneAlt = 1;
}
