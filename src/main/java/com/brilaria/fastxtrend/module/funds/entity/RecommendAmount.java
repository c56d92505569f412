/*
 * Holds one recharge amount option with a prompt text and a recommend flag, as a serializable bean
 * whose accessors store and return values unchanged.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * 充值档位信息
 */

public class RecommendAmount implements Serializable{


    /**
     * 金额
     */
    private String amount;
    /**
     * 提示
     */
    private String prompt;


    /**
     * 是否强推
     */
    private boolean recommend;

    public String getAmount() {
        return amount;
    }

    /**
     * 获取提示
     *
     * @return String
     */
    public String getPrompt() {
        return prompt;
    }


    public boolean getRecommend() {
        return recommend;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * The parameter isRecommend sets the recommend field, which getRecommend returns; the flag is
     * false until set.
     */
    public void setRecommend(boolean isRecommend) {
        this.recommend = isRecommend;
    }
}
