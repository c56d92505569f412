package model;

import java.io.Serializable;

/**
 * One level of the clear-barrier ("blunt shut") total task: the trade amount and open count
 * reached against their targets, and the normal and advanced rewards with their claim status
 * ("0" not reached, "1" claimable, "2" claimed). status "-1" marks a placeholder row.
 */
public class LevelItem implements Serializable {
    private String id;
    private String number;
    private String status;
    private String tradeAmount;
    private String targetTradeAmount;
    private String normalReward;
    private int openCount;
    private String normalStatus;
    private String advancedReward;
    private int targetOpenCount;
    private String advancedStatus;
    private String title;

    public LevelItem(String id, String number, String status, String tradeAmount, String targetTradeAmount,
                     String normalReward, int openCount, String normalStatus, String advancedReward,
                     int targetOpenCount, String advancedStatus, String title) {
        this.id = id;
        this.number = number;
        this.status = status;
        this.tradeAmount = tradeAmount;
        this.targetTradeAmount = targetTradeAmount;
        this.normalReward = normalReward;
        this.openCount = openCount;
        this.normalStatus = normalStatus;
        this.advancedReward = advancedReward;
        this.targetOpenCount = targetOpenCount;
        this.advancedStatus = advancedStatus;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTargetTradeAmount() {
        return targetTradeAmount;
    }

    public String getNormalReward() {
        return normalReward;
    }

    public int getOpenCount() {
        return openCount;
    }

    public String getNormalStatus() {
        return normalStatus;
    }

    public String getAdvancedReward() {
        return advancedReward;
    }

    public int getTargetOpenCount() {
        return targetOpenCount;
    }

    public String getAdvancedStatus() {
        return advancedStatus;
    }

    public String getTitle() {
        return title;
    }
}
