package com.landaria.echatsdk.connect.model.send;

/** et 107: the visitor entered the chat without writing anything yet. */
public class ET107ByTestMessage extends SendMessage {

    public ET107ByTestMessage() {
        super("107");
    }
}
