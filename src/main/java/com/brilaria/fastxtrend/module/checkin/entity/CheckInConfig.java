/*
 * Serializable holder for check-in settings: start and end times, a symbol, tourist text and a
 * list of CheckInTask. The accessors only store and return values, with no parsing or validation.
 * The times stay strings.
 */
package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;
import java.util.List;

public class CheckInConfig implements Serializable {
    String startTime;
    String endTime;
    String symbol;
    String touristText;
    /**
     * Stored and returned by reference, so changes to the list returned by getTasks show up in
     * this object; it is null until set.
     */
    List<CheckInTask> tasks;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<CheckInTask> getTasks() {
        return tasks;
    }

    public String getTouristText() {
        return touristText;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTasks(List<CheckInTask> tasks) {
        this.tasks = tasks;
    }

    public void setTouristText(String touristText) {
        this.touristText = touristText;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
