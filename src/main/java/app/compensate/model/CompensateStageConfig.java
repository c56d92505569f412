/*
 * Serializable configuration for one compensation stage: amount limits, a count, the stage number,
 * its status and the currency symbol. Constants name the expected status values, and the fields
 * are set through setters without validation.
 */
package app.compensate.model;

import java.io.Serializable;

public class CompensateStageConfig implements Serializable {

    /**
     * Values meant for stageStatus. The sample above shows -1, which lies outside these two.
     */
    public static final int STAGE_STATUS_ACTIVE = 1;
    public static final int STAGE_STATUS_FINISHED = 2;


    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 0;

    /**
     * maxCompensateAmt : 10
     * minRechargeAmt : 1
     * num : 1
     * stage : 1
     * stageStatus : -1
     * symbol : USDT
     */

    private String maxCompensateAmt;
    /**
     * Amounts are unparsed strings, such as 10 and 1 in the sample.
     */
    private String minRechargeAmt;
    /**
     * A String here, unlike the int num in CompensateProgress, so it must be parsed before any
     * arithmetic.
     */
    private String num;
    private int stage;
    private int stageStatus;
    private String symbol;

    public String getMaxCompensateAmt() {
        return maxCompensateAmt;
    }

    public String getMinRechargeAmt() {
        return minRechargeAmt;
    }

    public String getNum() {
        return num;
    }

    public int getStage() {
        return stage;
    }

    public int getStageStatus() {
        return stageStatus;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setMaxCompensateAmt(String maxCompensateAmt) {
        this.maxCompensateAmt = maxCompensateAmt;
    }

    public void setMinRechargeAmt(String minRechargeAmt) {
        this.minRechargeAmt = minRechargeAmt;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setStageStatus(int stageStatus) {
        this.stageStatus = stageStatus;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}
