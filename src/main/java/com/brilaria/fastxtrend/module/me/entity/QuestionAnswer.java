/*
 * A Serializable pair that links a question, by queId and queName, to one chosen option, by
 * queOptionId and queOptionName. Its plain accessors do no checks, and the ints stay 0 until they
 * are set.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class QuestionAnswer implements Serializable {
    private int queId;//问题编号
    private String queName;//问题名字
    private int queOptionId;//问题答案编号
    private String queOptionName;//答案名字

    public int getQueId() {
        return queId;
    }

    public String getQueName() {
        return queName;
    }

    public int getQueOptionId() {
        return queOptionId;
    }

    public String getQueOptionName() {
        return queOptionName;
    }

    public void setQueId(int queId) {
        this.queId = queId;
    }

    public void setQueName(String queName) {
        this.queName = queName;
    }

    public void setQueOptionId(int queOptionId) {
        this.queOptionId = queOptionId;
    }

    public void setQueOptionName(String queOptionName) {
        this.queOptionName = queOptionName;
    }
}
