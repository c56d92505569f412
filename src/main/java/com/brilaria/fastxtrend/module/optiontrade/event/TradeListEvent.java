/*
 * Event carrying an int type among six named values, a status, a simulation value and flags for
 * pull-down and pull-up refresh, all set through chained setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

public class TradeListEvent implements Serializable {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    /**
     * Both flags start false and are independent of each other, so one event can have both set at
     * once.
     */
    private boolean pullDownRefresh = false;
    private boolean pullUpRefresh = false;

    private int simulation;
    private int status;
    /**
     * Reads 0 until setType is called, and 0 matches none of TYPE_ONE to TYPE_SIX; status and
     * simulation also read 0 when unset.
     */
    private int type;

    public int getSimulation() {
        return simulation;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPullDownRefresh() {
        return pullDownRefresh;
    }

    public boolean isPullUpRefresh() {
        return pullUpRefresh;
    }

    public TradeListEvent setPullDownRefresh(boolean pullDownRefresh) {
        this.pullDownRefresh = pullDownRefresh;
        return this;
    }

    public TradeListEvent setPullUpRefresh(boolean pullUpRefresh) {
        this.pullUpRefresh = pullUpRefresh;
        return this;
    }

    public TradeListEvent setSimulation(int simulation) {
        this.simulation = simulation;
        return this;
    }

    public int getType() {
        return type;
    }

    public TradeListEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    public TradeListEvent setType(int type) {
        this.type = type;
        return this;
    }
}
