package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

/** When an SMS code was last sent to one phone number; extra is free text kept with it. */
public class SendCodeRecord implements Serializable {
    private long timestamp;
    private String telCode;
    private String phone;
    private String extra;

    public SendCodeRecord(long timestamp, String telCode, String phone, String extra) {
        this.timestamp = timestamp;
        this.telCode = telCode;
        this.phone = phone;
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTelCode() {
        return telCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getExtra() {
        return extra;
    }
}
