package model;

import java.io.Serializable;
import java.util.List;

/**
 * The long-term clear-barrier ("blunt shut") state of one level: the recharge reached against the
 * level's total, the trade amount and count, the end time of the running round (0 none), whether
 * the level is completed (1) and the rows of the level list.
 */
public class BluntShutInfo implements Serializable {
    private int level;
    private String currency;
    private double currentRecharge;
    private double totalRecharge;
    private long endTime;
    private int completeStatus;
    private double tradeAmount;
    private int tradeCount;
    private List<LevelItem> levelList;

    public int getLevel() {
        return level;
    }

    public String getCurrency() {
        return currency;
    }

    public double getCurrentRecharge() {
        return currentRecharge;
    }

    public double getTotalRecharge() {
        return totalRecharge;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public List<LevelItem> getLevelList() {
        return levelList;
    }
}
