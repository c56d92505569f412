package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The check-in dialog's data: today's day of the seven (1..7, 0 none), the date to sign, the seven
 * daily rewards and the weekly task.
 */
public class CheckInData implements Serializable {
    private int currentDay;
    private String signDate;
    private List<DailyReward> dailyRewards;
    private CheckInProgress weeklyProgress;

    public int getCurrentDay() {
        return currentDay;
    }

    public String getSignDate() {
        return signDate;
    }

    public List<DailyReward> getDailyRewards() {
        return dailyRewards;
    }

    public CheckInProgress getWeeklyProgress() {
        return weeklyProgress;
    }
}
