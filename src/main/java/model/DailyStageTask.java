package model;

import java.io.Serializable;

/**
 * One stage of a clear-barrier day: the trade amount to reach, the reward, its text and status
 * (0 pending, 1 claimable, 2 claimed).
 */
public class DailyStageTask implements Serializable {
    private int stage;
    private int status;
    private double targetAmt;
    private String rewardAmt;
    private String content;

    public int getStage() {
        return stage;
    }

    public int getStatus() {
        return status;
    }

    public double getTargetAmt() {
        return targetAmt;
    }

    public String getRewardAmt() {
        return rewardAmt;
    }

    public String getContent() {
        return content;
    }
}
