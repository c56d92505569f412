/*
 * Serializable model of compensation progress: usage counts, the current stage and its status, and
 * the list of CompensateRecord entries. Its fields are plain values that are set through setters
 * without any validation.
 */
package app.compensate.model;

import java.io.Serializable;
import java.util.List;

public class CompensateProgress implements Serializable {

    /**
     * leftNum : 2
     * num : 7
     * records : [{"closeTime":"2105.11.18","compensateAmt":"10.00","contract":"BCCUSDT","holdTime":"20秒","profitLoss":"","seq":6,"status":3,"symbol":"USDT"},{"closeTime":"2105.11.18","compensateAmt":"10.00","contract":"BCCUSDT","holdTime":"20秒","profitLoss":"","seq":6,"status":3,"symbol":"USDT"}]
     * stage : 1
     * stageStatus : 1
     * usedNum : 5
     */

    private int leftNum;
    /**
     * The class keeps no link between the three counts. In the sample above, leftNum 2 plus
     * usedNum 5 equals num 7, but nothing here checks that sum.
     */
    private int num;
    /**
     * Null until setRecords runs; the setter stores the caller's list reference as it is.
     */
    private List<CompensateRecord> records;
    private int stage;
    /**
     * A plain int. CompensateStageConfig defines 1 and 2 as stage-status values, but this class
     * does not refer to those constants.
     */
    private int stageStatus;
    private int usedNum;

    public int getLeftNum() {
        return leftNum;
    }

    public int getNum() {
        return num;
    }

    public List<CompensateRecord> getRecords() {
        return records;
    }

    public int getStage() {
        return stage;
    }

    public int getStageStatus() {
        return stageStatus;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRecords(List<CompensateRecord> records) {
        this.records = records;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setStageStatus(int stageStatus) {
        this.stageStatus = stageStatus;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }
}
