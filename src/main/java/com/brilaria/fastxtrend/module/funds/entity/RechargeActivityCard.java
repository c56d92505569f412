/*
 * Serializable holder for a recharge activity card: package and parent ids, recharge and send
 * amounts as strings, a source, display texts, a button name and protocol, and a countdown as a
 * long. The constructor fills five fields and setters fill the rest.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class RechargeActivityCard implements Serializable {
    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly without the accessors.
     */
    String buttonName;
    String buttonProtocol;
    /**
     * countdownTime is a primitive long and reads as 0 until setCountdownTime is called.
     */
    long countdownTime;
    String packageId;
    String parentId;
    String rechargeAmount;
    String rechargeSource;
    String sendAmount;
    String strength;
    String subtitleContent;
    String titleContent;

    /**
     * Sets packageId, strength, rechargeAmount, sendAmount and rechargeSource only. The other six
     * fields stay null, or 0 for countdownTime. Declaring this constructor removes the implicit
     * no-argument one, so instances cannot be made without these five values.
     */
    public RechargeActivityCard(String packageId, String strength, String rechargeAmount, String sendAmount, String rechargeSource) {
        this.packageId = packageId;
        this.strength = strength;
        this.rechargeAmount = rechargeAmount;
        this.sendAmount = sendAmount;
        this.rechargeSource = rechargeSource;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonProtocol() {
        return buttonProtocol;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeSource() {
        return rechargeSource;
    }

    public String getSendAmount() {
        return sendAmount;
    }

    public String getStrength() {
        return strength;
    }

    public String getSubtitleContent() {
        return subtitleContent;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setButtonProtocol(String buttonProtocol) {
        this.buttonProtocol = buttonProtocol;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeSource(String rechargeSource) {
        this.rechargeSource = rechargeSource;
    }

    public void setSendAmount(String sendAmount) {
        this.sendAmount = sendAmount;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setSubtitleContent(String subtitleContent) {
        this.subtitleContent = subtitleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }
}
