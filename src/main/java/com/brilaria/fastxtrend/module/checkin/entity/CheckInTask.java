/*
 * Serializable record for one check-in task, holding integer type, status, sort and reward-type
 * fields next to string ids, conditions, rewards, counts and times. All accessors only store and
 * return values. The static integer groups for task kind, flag value and status are not tied to
 * any field by code in this class.
 */
package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

public class CheckInTask implements Serializable {

    /**
     * These statics are public and not final, so any code can reassign them. Comparisons against
     * them use their current values: 1, 2 and 3 unless changed.
     */
    public static int TASK_KIND_1 = 1;
    public static int TASK_KIND_2 = 2;
    public static int TASK_KIND_3 = 3;

    /**
     * FLAG_VALUE_0 equals the initial value of isDefault.
     */
    public static int FLAG_VALUE_0 = 0;
    public static int FLAG_VALUE_1 = 1;
    public static int FLAG_VALUE_2 = 2;

    public static int STATUS_1 = 1;
    public static int STATUS_2 = 2;
    public static int STATUS_3 = 3;

    /**
     * An unset taskType or status stays 0, which matches none of the TASK_KIND or STATUS
     * constants.
     */
    private int taskType;
    private String taskId; // 任务ID
    private String condition; // 任务条件描述
    private int status;
    /**
     * Reward, completeNum, tradeAmount and tradeNum are strings, so a caller doing arithmetic must
     * parse them and deal with null or non-numeric values.
     */
    private String reward; // 奖励数值
    private int sort; // 排序字段
    private String completeText;
    /**
     * The explicit 0 matches Java's default for int; it is exposed as getIsDefault and
     * setIsDefault.
     */
    private int isDefault = 0;
    private int rewardType;
    private String completeNum;
    private String completeTime; // 完成时间
    private String tradeAmount;
    private String tradeNum;

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getCompleteNum() {
        return completeNum;
    }

    public String getCompleteText() {
        return completeText;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getCondition() {
        return condition;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getReward() {
        return reward;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setCompleteNum(String completeNum) {
        this.completeNum = completeNum;
    }

    public void setCompleteText(String completeText) {
        this.completeText = completeText;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }
}
