/*
 * Carries the outcome of a payment call as a serializable holder: an amount, a callback string, a
 * code, a message, an optional nested TipModel, a URL and a withdraw-limit flag. Every field goes
 * in and out through plain accessors with no checks. String fields and tipModel stay null until
 * set, and limitAmount starts false.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class PayResult implements Serializable {

    // 买币的 出售的币种数量
    private String amount;
    private String callback;
    private String code;
    private String message;

    /**
     * tipModel is nested, so serializing a PayResult also writes its TipModel; callers must
     * null-check it before reading tip fields.
     */
    private TipModel tipModel;

    private  String url;


    /**
     * 提现参数
     */
    private boolean limitAmount;

    /**
     * The amount is text, so it must be parsed before any numeric comparison; compared as strings,
     * "100" sorts before "20".
     */
    public String getAmount() {
        return amount;
    }

    public String getCallback() {
        return callback;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public TipModel getTipModel() {
        return tipModel;
    }

    public String getUrl() {
        return url;
    }


    public boolean getLimitAmount() {
        return limitAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLimitAmount(boolean limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTipModel(TipModel tipModel) {
        this.tipModel = tipModel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
