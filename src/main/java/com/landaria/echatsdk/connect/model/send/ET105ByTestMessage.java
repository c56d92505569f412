package com.landaria.echatsdk.connect.model.send;

/** et 105: a text message from the visitor. */
public class ET105ByTestMessage extends SendMessage {

    public String content;

    public ET105ByTestMessage() {
        super("105");
    }

    public void setContent(String content) {
        this.content = content;
    }
}
