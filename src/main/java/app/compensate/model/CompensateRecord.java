/*
 * Serializable model of a single compensation record. Times, amounts and contract names are stored
 * as strings as received rather than parsed, so callers must parse or format them themselves.
 */
package app.compensate.model;

import java.io.Serializable;

public class CompensateRecord implements Serializable {

    /**
     * closeTime : 2105.11.18
     * compensateAmt : 10.00
     * contract : BCCUSDT
     * holdTime : 20秒
     * profitLoss :
     * seq : 8
     * status : 3
     * symbol : USDT
     */

    private String closeTime;
    /**
     * Kept as a string such as 10.00, so the two decimals survive for display without any
     * floating-point conversion.
     */
    private String compensateAmt;
    private String contract;
    /**
     * Free text that carries its unit, as in the 20秒 sample, so it cannot be compared or summed as
     * a number.
     */
    private String holdTime;
    /**
     * May be an empty string, as in the sample, so callers need to test for emptiness as well as
     * null.
     */
    private String profitLoss;
    private int seq;
    /**
     * An int code with no named constants in this class; its values are given meaning outside this
     * model.
     */
    private int status;
    private String symbol;

    public String getCloseTime() {
        return closeTime;
    }

    public String getCompensateAmt() {
        return compensateAmt;
    }

    public String getContract() {
        return contract;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCompensateAmt(String compensateAmt) {
        this.compensateAmt = compensateAmt;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}
