package com.brilaria.fastxtrend.module.usermobclick;

import java.io.Serializable;

/**
 * One tracking point. The id is confirmed as orderId, the key names the logged event, and value is
 * an optional number.
 */
public class BuriedPoint implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String id;

    public String getId() {
        return id;
    }
}
