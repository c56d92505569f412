package com.landaria.echatsdk.connect.model.receive;

/** mt 697: the visitor was put in the waiting queue of a company. */
public class MT697WaitStartMessage {

    private long companyId;
    private String talkId;
    private int sendStatus;

    public long getCompanyId() {
        return companyId;
    }

    public String getTalkId() {
        return talkId;
    }

    public int getSendStatus() {
        return sendStatus;
    }
}
