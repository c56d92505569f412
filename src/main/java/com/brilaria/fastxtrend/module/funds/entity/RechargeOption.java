/*
 * Serializable holder for one recharge amount choice: the amount as a string, a prompt text, a
 * recommend flag and an int recommend type that reads as 0 when unset.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class RechargeOption implements Serializable {

    private String amount;
    private String prompt;
    private boolean recommend;
    private int recommendType;

    public String getAmount() {
        return amount;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getRecommendType() {
        return recommendType;
    }

    /**
     * The boolean field uses an is-prefixed getter, unlike the other get-prefixed accessors.
     */
    public boolean isRecommend() {
        return recommend;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }
}
