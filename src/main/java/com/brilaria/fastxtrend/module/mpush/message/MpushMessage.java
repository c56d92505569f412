package com.brilaria.fastxtrend.module.mpush.message;

import app.bytes.GrowableBuffer;
import network.Connection;
import network.Packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A message whose body is a fixed sequence of fields. Numbers are big-endian; a string is a
 * short byte length (-1 for null) and its UTF-8 bytes.
 */
public abstract class MpushMessage extends MpushPacket {
    protected MpushMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    protected abstract void decodeBody(ByteBuffer body);

    protected abstract void encodeBody(GrowableBuffer body);

    @Override
    public byte[] getBody() {
        GrowableBuffer body = GrowableBuffer.allocate(128);
        encodeBody(body);
        return body.drain();
    }

    @Override
    public void setBody(byte[] body) {
        decodeBody(ByteBuffer.wrap(body));
    }

    protected void encodeString(GrowableBuffer body, String field) {
        if (field == null) {
            body.writeShort(-1);
            return;
        }
        byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
        body.writeShort(bytes.length);
        body.writeBytes(bytes);
    }

    protected void encodeInt(GrowableBuffer body, int field) {
        body.writeInt(field);
    }

    protected void encodeLong(GrowableBuffer body, long field) {
        body.writeLong(field);
    }

    protected void encodeByte(GrowableBuffer body, byte field) {
        body.writeByte(field);
    }

    protected String decodeString(ByteBuffer body) {
        int length = body.getShort();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        body.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    protected int decodeInt(ByteBuffer body) {
        return body.getInt();
    }

    protected long decodeLong(ByteBuffer body) {
        return body.getLong();
    }

    protected byte decodeByte(ByteBuffer body) {
        return body.get();
    }
}
