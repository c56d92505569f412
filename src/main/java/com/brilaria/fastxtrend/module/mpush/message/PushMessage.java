/*
 * Wraps raw push content: the content array is the packet body as-is, with no field encoding, and
 * setBody and getBody simply swap or return that array. Flags on the underlying packet are added
 * through addFlag and tested by isEncrypted and isCompressed.
 */
package com.brilaria.fastxtrend.module.mpush.message;

import network.Command;
import network.Packet;
import network.Connection;

public final class PushMessage extends MpushPacket {

    public byte[] content;

    /**
     * 下发消息组包
     */
    public PushMessage(byte[] content, Connection connection) {
        // Each new outgoing push gets a fresh session id from genSessionId.
        super(new Packet(Command.PUSH, genSessionId()),connection);
        this.content = content;
    }

    public PushMessage(Packet packet, Connection connection) {
        super(packet, connection);

    }

    @Override
    public void setBody(byte[] body) {
        this.content = body;
    }

    @Override
    public byte[] getBody() {
        return content;
    }

    public PushMessage addFlag(byte flag) {
        packet.addFlag(flag);
        return this;
    }

    public boolean isEncrypted() {
        return packet.hasFlag((byte) 8);
    }

    public boolean isCompressed() {
        return packet.hasFlag((byte) 4);
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "content='" + content.length + '\'' +
                '}';
    }



}
