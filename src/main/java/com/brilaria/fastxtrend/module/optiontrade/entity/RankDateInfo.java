/*
 * Serializable ranking date data: a list of dates as Long values, a flag for today's rank, and
 * today's time as a long.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class RankDateInfo implements Serializable {
    /**
     * The list holds boxed Long values, so entries can be null. todayTime, by contrast, is a
     * primitive that reads 0 until set.
     */
    private List<Long> dateList;
    private boolean ifTodayRank;
    private long todayTime; // 当日日期

    public List<Long> getDateList() {
        return dateList;
    }

    public long getTodayTime() {
        return todayTime;
    }

    public boolean isIfTodayRank() {
        return ifTodayRank;
    }

    public void setDateList(List<Long> dateList) {
        this.dateList = dateList;
    }

    public void setIfTodayRank(boolean ifTodayRank) {
        this.ifTodayRank = ifTodayRank;
    }

    public void setTodayTime(long todayTime) {
        this.todayTime = todayTime;
    }

}
