/*
 * Serializable wrapper for one message string, null until setMsg stores a value.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class MessageResult implements Serializable {


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;
}
