package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

/**
 * One row of a profit leaderboard (option daily rank or leverage weekly rank).
 */
public class RankingEntry implements Serializable {

    private int rank;
    private String nickname;
    private String avatar;
    private String countryName;
    private String countryIcon;
    /** Profit as text, without the currency symbol. */
    private String profitAmount;
    private double profitValue;
    /** Profit rate, with or without a trailing "%". */
    private String profitPercent;
    /** 1 when the row is the signed-in user's own. */
    private int meFlag;

    public int getRank() {
        return rank;
    }

    /** The share page reads the rank under this name. */
    public int getRanking() {
        return rank;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The share page reads the avatar under this name. */
    public String getAvatarUrl() {
        return avatar;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    /** The share page reads the country flag under this name. */
    public String getFlagUrl() {
        return countryIcon;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public double getProfitValue() {
        return profitValue;
    }

    public String getProfitPercent() {
        return profitPercent;
    }

    /** The share page reads the profit rate under this name. */
    public String getProfitRate() {
        return profitPercent;
    }

    public int getMeFlag() {
        return meFlag;
    }
}
