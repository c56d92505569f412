/*
 * Carries a profile authorization notice whose body is an int type followed by a string message,
 * read and written in that order. The message is built with no connection, and only decodeBody
 * sets type and message.
 */
package com.brilaria.fastxtrend.module.mpush.message;

import app.bytes.GrowableBuffer;
import network.Command;
import network.Packet;

import java.nio.ByteBuffer;

public class ProfileAuthNotifyMessage  extends MpushMessage{

    private Integer type;

    private String message;

    @Override
    protected void decodeBody(ByteBuffer body) {
        this.type = decodeInt(body);
        this.message = decodeString(body);
    }

    @Override
    protected void encodeBody(GrowableBuffer body) {
        encodeInt(body, type);
        encodeString(body, message);
    }

    public ProfileAuthNotifyMessage() {
        super(new Packet(Command.PROFILE_AUTH_NOTIFY.cmd),null);
    }

    @Override
    public String toString() {
        return "{" +
                "type:" + type +
                ",message:" + message +
                "}";
    }
}
