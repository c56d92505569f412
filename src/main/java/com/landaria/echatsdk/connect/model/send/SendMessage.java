package com.landaria.echatsdk.connect.model.send;

import com.landaria.echatsdk.connect.model.Model;

/**
 * A visitor event published on /service/visitor/event. {@code et} names the event type,
 * {@code bridgeMsgId} ties the server's status reply to the H5 page's message, {@code isSave}=1 asks
 * the server to store it and {@code isResend}=1 marks a repeated send.
 */
public class SendMessage extends Model {

    public String et;

    public Long companyId;

    public String bridgeMsgId;

    public Integer isSave;

    public Integer isResend;

    public SendMessage(String et) {
        this.et = et;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setBridgeMsgId(String bridgeMsgId) {
        this.bridgeMsgId = bridgeMsgId;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }

    public void setIsResend(int isResend) {
        this.isResend = isResend;
    }
}
