package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

/**
 * The weekly task of the check-in: which of the four cycles runs, its dates, the trades completed
 * of the target, the next reward and the reward once completed.
 */
public class CheckInProgress implements Serializable {
    private int cycle;
    private String startTime;
    private String endTime;
    private int completedCount;
    private int targetCount;
    private String nextRewardAmount;
    private String nextRewardExtra;
    private String completedReward;

    public int getCycle() {
        return cycle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public String getNextRewardAmount() {
        return nextRewardAmount;
    }

    public String getNextRewardExtra() {
        return nextRewardExtra;
    }

    public String getCompletedReward() {
        return completedReward;
    }
}
