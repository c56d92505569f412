/*
 * Serializable switchboard of trading-screen settings: int on/off flags for the simulation, cash
 * trade, guide page and one-tap close, and boolean flags for e-wallet, real options and whitelist
 * membership. It also holds balances, an image, a symbol and a version code. Accessors are plain
 * and setters return void, so values are assigned one statement at a time. Each int flag has
 * paired constants, and because an unset int is 0, a fresh instance reads as off or hidden for
 * every flag whose off value is 0.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class OptionTradeConfig implements Serializable {

    //模拟盘状态
    public static final int SIMULATION_STATUS_OFF = 0;
    public static final int SIMULATION_STATUS_ON = 1;
    //现金
    public static final int CASH_TRADE_ON = 1;
    public static final int CASH_TRADE_OFF = 0;
    //引导页
    public static final int GUIDE_SHOWN = 1;
    public static final int GUIDE_HIDDEN = 0;
    //一键全平
    public static final int ALL_CLOSE_ON = 1;
    public static final int ALL_CLOSE_OFF = 0;
    //真实账号
    public static final int REAL_TRADE_NONE = 0;
    /**
     * Integer codes 0 to 2 under the real-account heading, and no method here checks a field
     * against them.
     */
    public static final int REAL_TRADE_ONE = 1;
    public static final int REAL_TRADE_TWO = 2;

    /**
     * Plain int constants. versionCode is stored as given, and no method here compares it with
     * them.
     */
    public static final int VERSION_FLAG_ONE = 1;
    public static final int VERSION_CODE_LIMIT = 53;

    private int allClose; //沙盘一键全平：0不显示，1显示
    private String balance;
    private int cashTrade; //现金交易：0不显示，1显示
    /**
     * Demo amount is a long while balance and initDemoAmount are strings, so mixing them requires
     * parsing.
     */
    private long demoAmount;
    private int guide; //是否显示引导页：0不显示，1显示
    private String image;
    private String initDemoAmount;
    /**
     * Boolean field named with an is prefix. Its accessors are isWhitelistUser() and
     * setWhitelistUser(boolean), following the JavaBeans rule for booleans.
     */
    private boolean isWhitelistUser;
    private int realTradeNum;
    private boolean showEwallet;
    private boolean showRealOption;
    private int simulationStatus;
    /**
     * Unlike the other int flags, it has no named constants in this class.
     */
    private int simulationTrade; //模拟交易：0不显示，1显示
    private String symbol;
    private int versionCode;

    public void setSimulationStatus(int simulationStatus) {
        this.simulationStatus = simulationStatus;
    }

    public void setSimulationTrade(int simulationTrade) {
        this.simulationTrade = simulationTrade;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Writes the isWhitelistUser field. The parameter name drops the prefix, so no this. qualifier
     * is needed.
     */
    public void setWhitelistUser(boolean whitelistUser) {
        isWhitelistUser = whitelistUser;
    }

    public int getAllClose() {
        return allClose;
    }

    public String getBalance() {
        return balance;
    }

    public int getCashTrade() {
        return cashTrade;
    }

    public long getDemoAmount() {
        return demoAmount;
    }

    public int getGuide() {
        return guide;
    }

    public String getImage() {
        return image;
    }

    public String getInitDemoAmount() {
        return initDemoAmount;
    }

    public boolean isWhitelistUser() {
        return isWhitelistUser;
    }


    public boolean isShowEwallet() {
        return showEwallet;
    }

    public boolean isShowRealOption() {
        return showRealOption;
    }

    public int getRealTradeNum() {
        return realTradeNum;
    }

    public int getSimulationStatus() {
        return simulationStatus;
    }

    public int getSimulationTrade() {
        return simulationTrade;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAllClose(int allClose) {
        this.allClose = allClose;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCashTrade(int cashTrade) {
        this.cashTrade = cashTrade;
    }

    public void setDemoAmount(long demoAmount) {
        this.demoAmount = demoAmount;
    }

    public void setGuide(int guide) {
        this.guide = guide;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInitDemoAmount(String initDemoAmount) {
        this.initDemoAmount = initDemoAmount;
    }

    public void setShowEwallet(boolean showEwallet) {
        this.showEwallet = showEwallet;
    }

    public void setShowRealOption(boolean showRealOption) {
        this.showRealOption = showRealOption;
    }

    public void setRealTradeNum(int realTradeNum) {
        this.realTradeNum = realTradeNum;
    }
}
