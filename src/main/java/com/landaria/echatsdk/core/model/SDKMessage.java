package com.landaria.echatsdk.core.model;

import java.io.Serializable;

/** A new chat message as the SDK tells the host app about it (broadcast extra). */
public class SDKMessage implements Serializable {

    private String title;
    private String content;
    private long companyId;
    private String companyName;
    private long interval;
    private int msgType;
    private long timestamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
