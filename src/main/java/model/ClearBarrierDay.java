package model;

import java.io.Serializable;
import java.util.List;

/**
 * One day's clear-barrier round: its id and barrier level (sent back when a stage is claimed), the
 * trade amount reached, the text of the day's target, the stage tasks, how many are completed and
 * the total reward of the day.
 */
public class ClearBarrierDay implements Serializable {
    private long id;
    private int barrierLevel;
    private double cumulativeAmt;
    private String targetText;
    private int completedCount;
    private double totalAmount;
    private List<DailyStageTask> tasks;

    public long getId() {
        return id;
    }

    public int getBarrierLevel() {
        return barrierLevel;
    }

    public double getCumulativeAmt() {
        return cumulativeAmt;
    }

    public String getTargetText() {
        return targetText;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<DailyStageTask> getTasks() {
        return tasks;
    }
}
