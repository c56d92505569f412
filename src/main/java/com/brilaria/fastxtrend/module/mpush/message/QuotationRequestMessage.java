/*
 * Builds a quotation request on a connection. Its body is a single string of codes set through
 * setCodes, and nothing is read back from an incoming body.
 */
package com.brilaria.fastxtrend.module.mpush.message;

import app.bytes.GrowableBuffer;
import network.Command;
import network.Packet;
import network.Connection;

import java.nio.ByteBuffer;

public class QuotationRequestMessage extends MpushMessage {
    private String codes;

    @Override
    protected void encodeBody(GrowableBuffer body) {
        encodeString(body, codes);
    }

    @Override
    protected void decodeBody(ByteBuffer body) {

    }
    public QuotationRequestMessage(Connection connection) {
        super(new Packet(Command.Quotation), connection);
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }
}
