/*
 * Holds one top-up record: an amount, an avatar, a nickname and a time value, with plain accessors
 * that store and return them unchanged.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class TopUpRecord implements Serializable {

    /**
     * 购买币金额
     */
    private String amount;

    private String avatar;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 时间戳
     */
    private Long time;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * time is a boxed Long and may be null; unboxing it, as in long t = record.getTime(), throws
     * NullPointerException when it was never set.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }
}
