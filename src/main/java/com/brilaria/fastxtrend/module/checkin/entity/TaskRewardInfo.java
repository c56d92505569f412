package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

/**
 * Serializable reward result for a task: symbol, task number, reward amount string, text for the
 * next reward and an integer reward type. The reward type is meant to be compared with
 * REWARD_TYPE_1 or REWARD_TYPE_2, which are public, non-final statics. The accessors only store
 * and return values.
 */
public class TaskRewardInfo implements Serializable {
    public static int REWARD_TYPE_1 = 1;
    public static int REWARD_TYPE_2 = 2;
    private String symbol;
    private String taskNo;
    private String reward;
    private String nextRewardText;
    /**
     * An unset rewardType stays 0, which matches neither REWARD_TYPE constant.
     */
    private int rewardType;

    public String getNextRewardText() {
        return nextRewardText;
    }

    public String getReward() {
        return reward;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setNextRewardText(String nextRewardText) {
        this.nextRewardText = nextRewardText;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }
}
