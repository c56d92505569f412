/*
 * Holds one level's amounts and limits as a serializable value object: an int level number plus
 * six String fields that are stored and returned exactly as given, with no parsing or formatting
 * here. Each setter returns the same instance, so the calls that fill it can be chained in any
 * order. A field that is never set stays null, or 0 for the level.
 */
package com.brilaria.fastxtrend.module.accountlevel.entity;

import java.io.Serializable;

/**
 * 等级对应金额信息实体
 */
public class LevelAmounts implements Serializable {

    private int currentLevel;

    /**
     * The amount fields are plain strings. No numeric check or conversion happens, so any text,
     * including null, is accepted and handed back unchanged.
     */
    private String ewalletOptTradeMaxAmtStr;
    private String optTradeMaxAmtStr;
    private String rewardStr;
    private String simulationAmtStr;
    private String singleMaxCashoutAmtStr;
    private String eDayCashoutNum;

    public int getCurrentLevel() {
        return currentLevel;
    }

    public String getEwalletOptTradeMaxAmtStr() {
        return ewalletOptTradeMaxAmtStr;
    }

    public String getOptTradeMaxAmtStr() {
        return optTradeMaxAmtStr;
    }

    public String getRewardStr() {
        return rewardStr;
    }

    public String getSimulationAmtStr() {
        return simulationAmtStr;
    }

    public String getSingleMaxCashoutAmtStr() {
        return singleMaxCashoutAmtStr;
    }

    public String getEDayCashoutNum() {
        return eDayCashoutNum;
    }

    /**
     * Setters return this instead of void, so a build can be written as one chain, for example new
     * LevelAmounts().setCurrentLevel(2).setRewardStr(...).
     */
    public LevelAmounts setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        return this;
    }

    public LevelAmounts setEwalletOptTradeMaxAmtStr(String ewalletOptTradeMaxAmtStr) {
        this.ewalletOptTradeMaxAmtStr = ewalletOptTradeMaxAmtStr;
        return this;
    }

    public LevelAmounts setOptTradeMaxAmtStr(String optTradeMaxAmtStr) {
        this.optTradeMaxAmtStr = optTradeMaxAmtStr;
        return this;
    }

    public LevelAmounts setRewardStr(String rewardStr) {
        this.rewardStr = rewardStr;
        return this;
    }

    public LevelAmounts setSimulationAmtStr(String simulationAmtStr) {
        this.simulationAmtStr = simulationAmtStr;
        return this;
    }

    public LevelAmounts setSingleMaxCashoutAmtStr(String singleMaxCashoutAmtStr) {
        this.singleMaxCashoutAmtStr = singleMaxCashoutAmtStr;
        return this;
    }

    public LevelAmounts setEDayCashoutNum(String eDayCashoutNum) {
        this.eDayCashoutNum = eDayCashoutNum;
        return this;
    }
}
