/*
 * Builds and parses OK acknowledgements. createReply turns a received packet into an OK packet on
 * the same session and connection, and records the acknowledged command in cmd. The chainable
 * setters then fill code and data before encoding. The body is written and read in the fixed order
 * cmd, code, data, so encodeBody and decodeBody must change together.
 */
package com.brilaria.fastxtrend.module.mpush.message;

import app.bytes.GrowableBuffer;
import network.Command;
import network.Packet;
import network.Connection;

import java.nio.ByteBuffer;

public final class OkMessage extends MpushMessage {
    public int cmd;
    public byte code;
    public String data;

    public OkMessage(int cmd, Packet message, Connection connection) {
        super(message, connection);
        this.cmd = cmd;
    }

    @Override
    public void encodeBody(GrowableBuffer body) {
        encodeInt(body, cmd);
        encodeByte(body, code);
        encodeString(body, data);
    }

    @Override
    public void decodeBody(ByteBuffer body) {
        cmd = decodeInt(body);
        code = decodeByte(body);
        data = decodeString(body);
    }

    public OkMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * Example: a source packet with cmd 5 on session 42 yields an OK packet on session 42 whose
     * body carries cmd 5, with code and data left for setCode and setData.
     */
    public static OkMessage createReply(MpushPacket sourceMessage) {
        return new OkMessage(sourceMessage.packet.cmd, new Packet(
                Command.OK, sourceMessage.packet.sessionId), sourceMessage.connection);
    }

    public OkMessage setCode(byte code) {
        this.code = code;
        return this;
    }

    public OkMessage setData(String data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "OkMessage{"
                + "cmd=" + cmd
                + ", code=" + code
                + ", data='" + data + '\'' +
                '}';
    }
}
