package com.landaria.echatsdk.connect.model.send;

/** et 154: the visitor's page status (for example in front or in background). */
public class ET154Message extends SendMessage {

    public int status;

    public ET154Message() {
        super("154");
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
