/*
 * Holds a withdraw-method suggestion (an int method id, an int status and a failure text) stored
 * and returned unchanged.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class RecommendResult implements Serializable {


    /**
     * 建议失败方式
     */

    private String failContent;

    /**
     * 建议提币方式ID
     */
    private int suggestMethodId;

    /**
     * suggestStatus 建议状态
     */
    private int suggestStatus;

    public String getFailContent() {
        return failContent;
    }

    /**
     * The method id and the status are primitives that read 0 when unset, so an absent value
     * cannot be told apart from a real 0.
     */
    public int getSuggestMethodId() {
        return suggestMethodId;
    }

    public int getSuggestStatus() {
        return suggestStatus;
    }

    public void setFailContent(String failContent) {
        this.failContent = failContent;
    }

    public void setSuggestMethodId(int suggestMethodId) {
        this.suggestMethodId = suggestMethodId;
    }

    public void setSuggestStatus(int suggestStatus) {
        this.suggestStatus = suggestStatus;
    }
}
