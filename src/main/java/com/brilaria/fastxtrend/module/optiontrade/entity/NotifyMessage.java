/*
 * Pairs a message body with a notify type string; both setters return this so a message can be
 * built in one chained call.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class NotifyMessage implements Serializable {

    /**
     * notifyType is a String, so compare it with this constant using equals, not ==.
     */
    public static final String NOTIFY_TYPE_DEFAULT = "1";
    private String body;

    private String notifyType;

    public String getBody() {
        return body;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public NotifyMessage setBody(String body) {
        this.body = body;
        return  this;
    }

    public NotifyMessage setNotifyType(String notifyType) {
        this.notifyType = notifyType;
        return this;
    }
}
