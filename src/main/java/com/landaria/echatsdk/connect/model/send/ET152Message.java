package com.landaria.echatsdk.connect.model.send;

/** et 152: acknowledges a received message to the server by its message id. */
public class ET152Message extends SendMessage {

    public String msgId;

    public ET152Message(String msgId) {
        super("152");
        this.msgId = msgId;
    }
}
