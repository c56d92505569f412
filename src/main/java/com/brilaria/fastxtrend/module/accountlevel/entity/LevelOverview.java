/*
 * Summarizes an account's level progress: the current and next level numbers, the current icon, a
 * symbol string, running totals, and one LevelInfo per level in levelInfoModels. Fields are set
 * through chained setters that return this and are read back unchanged. Nothing here checks that
 * nextLevel follows currentLevel or that the list matches either number.
 */
package com.brilaria.fastxtrend.module.accountlevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 账户等级总览实体
 */
public class LevelOverview implements Serializable {

    private int currentLevel;

    private String currentLevelIcon;

    /**
     * Kept by reference exactly as passed, so edits to the caller's list show here; null until
     * set.
     */
    private List<LevelInfo> levelInfoModels;

    private int nextLevel;

    /**
     * Stored apart from the amount strings; nothing in this class joins it to them or formats
     * them.
     */
    private String symbol;

    private String totalRechargeAmt;

    private String totalTradeAmt;

    /**
     * Held as an int here, while LevelInfo.LevelCondition keeps a value of the same name as a
     * String.
     */
    private int totalTradeNum;

    public int getCurrentLevel() {
        return currentLevel;
    }

    public String getCurrentLevelIcon() {
        return currentLevelIcon;
    }

    public List<LevelInfo> getLevelInfoModels() {
        return levelInfoModels;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalRechargeAmt() {
        return totalRechargeAmt;
    }

    public String getTotalTradeAmt() {
        return totalTradeAmt;
    }

    public int getTotalTradeNum() {
        return totalTradeNum;
    }

    public LevelOverview setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        return this;
    }

    public LevelOverview setCurrentLevelIcon(String currentLevelIcon) {
        this.currentLevelIcon = currentLevelIcon;
        return this;
    }

    public LevelOverview setLevelInfoModels(List<LevelInfo> levelInfoModels) {
        this.levelInfoModels = levelInfoModels;
        return this;
    }

    public LevelOverview setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
        return this;
    }

    public LevelOverview setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public LevelOverview setTotalRechargeAmt(String totalRechargeAmt) {
        this.totalRechargeAmt = totalRechargeAmt;
        return this;
    }

    public LevelOverview setTotalTradeAmt(String totalTradeAmt) {
        this.totalTradeAmt = totalTradeAmt;
        return this;
    }

    public LevelOverview setTotalTradeNum(int totalTradeNum) {
        this.totalTradeNum = totalTradeNum;
        return this;
    }
}
