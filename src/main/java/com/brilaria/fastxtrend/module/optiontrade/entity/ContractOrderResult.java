/*
 * Serializable pair of a contract string and a message string, exposed through plain getters and
 * void setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

/**
 * 实盘订单返回结果
 */
public class ContractOrderResult implements Serializable {

    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    String contract;
    String msg;

    public String getContract() {
        return contract;
    }

    public String getMsg() {
        return msg;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
