package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

/**
 * One day of the seven-day check-in: its reward and extra reward, its trade task (progress of
 * target; locked tasks still to unlock), whether the day was missed and its status (0 open,
 * 1 complete, 2 reward claimed).
 */
public class DailyReward implements Serializable {

    public static final Companion Companion = new Companion();

    private int day;
    private String rewardAmount;
    private String extraReward;
    private int taskProgress;
    private int taskTarget;
    private int lockedTaskCount;
    private boolean missed;
    private int status;

    public int getDay() {
        return day;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getExtraReward() {
        return extraReward;
    }

    public int getTaskProgress() {
        return taskProgress;
    }

    public int getTaskTarget() {
        return taskTarget;
    }

    public int getLockedTaskCount() {
        return lockedTaskCount;
    }

    public boolean isMissed() {
        return missed;
    }

    public int getStatus() {
        return status;
    }

    public static final class Companion {
        public int getStatusComplete() {
            return 1;
        }

        public int getClaimedStatus() {
            return 2;
        }
    }
}
