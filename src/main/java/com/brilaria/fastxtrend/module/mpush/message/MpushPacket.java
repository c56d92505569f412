package com.brilaria.fastxtrend.module.mpush.message;

import app.bytes.Compression;
import app.bytes.GrowableBuffer;
import message.Message;
import network.Connection;
import network.Packet;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A packet of the push protocol together with the connection it came from or goes to. The body
 * bytes are what getBody/setBody make of the message.
 */
public abstract class MpushPacket implements Message {
    /** Bodies longer than this travel deflated, marked with FLAG_COMPRESSED. */
    public static final int COMPRESS_LIMIT = 1024;
    private static final AtomicInteger SESSION_ID = new AtomicInteger();

    public final Packet packet;
    public final Connection connection;

    protected MpushPacket(Packet packet, Connection connection) {
        this.packet = packet;
        this.connection = connection;
    }

    public static int genSessionId() {
        return SESSION_ID.incrementAndGet();
    }

    public abstract byte[] getBody();

    public abstract void setBody(byte[] body);

    /**
     * The whole frame: the 16-byte header (body length, cmd, check code, flags, session id, lrc)
     * and the body. The flags are final before the lrc is computed.
     */
    public byte[] encode() {
        packet.body = getBody();
        if (packet.getBodyLength() > COMPRESS_LIMIT) {
            packet.body = Compression.deflate(packet.body);
            packet.addFlag(Packet.FLAG_COMPRESSED);
        }
        packet.checkCode = packet.computeCheckCode();
        packet.lrc = packet.computeLrc();
        GrowableBuffer out = GrowableBuffer.allocate(Packet.HEADER_SIZE + packet.getBodyLength());
        out.writeInt(packet.getBodyLength())
                .writeInt(packet.cmd)
                .writeShort(packet.checkCode)
                .writeByte(packet.flags)
                .writeInt(packet.sessionId)
                .writeByte(packet.lrc);
        if (packet.body != null) {
            out.writeBytes(packet.body);
        }
        return out.drain();
    }

    /**
     * Reads one frame written by encode, with a compressed body inflated again. Returns null while
     * the frame is not complete (the buffer position is then left where it was) or when its check
     * code or lrc does not match.
     */
    public static Packet decodeFrame(ByteBuffer in) {
        if (in.remaining() < Packet.HEADER_SIZE) {
            return null;
        }
        in.mark();
        int length = in.getInt();
        if (in.remaining() < (long) Packet.HEADER_SIZE - Integer.BYTES + length) {
            in.reset();
            return null;
        }
        Packet packet = new Packet(in.getInt());
        packet.checkCode = in.getShort();
        packet.flags = in.get();
        packet.sessionId = in.getInt();
        packet.lrc = in.get();
        if (length > 0) {
            packet.body = new byte[length];
            in.get(packet.body);
        }
        if (!packet.verifyCheckCode() || !packet.verifyLrc()) {
            return null;
        }
        if (packet.hasFlag(Packet.FLAG_COMPRESSED)) {
            packet.body = Compression.inflate(packet.body);
        }
        return packet;
    }
}
