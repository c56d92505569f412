/*
 * Holds one trade-reward summary: the start and end times, the symbol, the task list shown by
 * TradeRewardAdapter, the rule text, and the unclaimed amount and count. The accessors are plain
 * field reads and writes. setCallback is the only setter that returns the object, so that it can
 * be chained.
 */
package com.brilaria.fastxtrend.module.tradereward.entity;

import android.os.Handler;

import java.io.Serializable;
import java.util.List;

public class TradeRewardSummary implements Serializable {
    long endTime;
    long startTime;
    String symbol;
    List<TradeRewardTask> taskListModels;
    String taskRule;
    /**
     * The amount is kept as a string, while the count is a plain int.
     */
    String unclaimedAmount;
    int unclaimedCount;

    /**
     * The object is Serializable, so serializing it requires this field to be null or to hold a
     * Serializable callback.
     */
    Handler.Callback callback;

    public Handler.Callback getCallback() {
        return callback;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<TradeRewardTask> getTaskListModels() {
        return taskListModels;
    }

    public String getTaskRule() {
        return taskRule;
    }

    public String getUnclaimedAmount() {
        return unclaimedAmount;
    }

    public int getUnclaimedCount() {
        return unclaimedCount;
    }

    /**
     * Returns this so the callback can be set inline, e.g. when passing the summary on.
     */
    public TradeRewardSummary setCallback(Handler.Callback callback) {
        this.callback = callback;
        return this;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTaskListModels(List<TradeRewardTask> taskListModels) {
        this.taskListModels = taskListModels;
    }

    public void setTaskRule(String taskRule) {
        this.taskRule = taskRule;
    }

    public void setUnclaimedAmount(String unclaimedAmount) {
        this.unclaimedAmount = unclaimedAmount;
    }

    public void setUnclaimedCount(int unclaimedCount) {
        this.unclaimedCount = unclaimedCount;
    }
}
