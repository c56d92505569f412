/*
 * Models one framed message: header values for command, check code, flags, session id and LRC,
 * plus an optional body. The check code is a 16-bit wrapping sum of the unsigned body bytes. The
 * LRC XORs the other header values, so body and checkCode must be final before lrc is computed.
 * Fields are public and set by the caller, and the verify methods compare the stored values with
 * freshly computed ones.
 */
package network;

import java.nio.ByteBuffer;

public final class Packet {
    public Packet(int cmd) {
        this.cmd = cmd;
    }
    public Packet(Command cmd) {
        this.cmd = cmd.cmd;
    }
    public Packet(int cmd, int sessionId) {
        this.cmd = cmd;
        this.sessionId = sessionId;
    }
    public Packet(Command cmd, int sessionId) {
        this.cmd = cmd.cmd;
        this.sessionId = sessionId;
    }
    /**
     * 4+4+2+1+4+1 = 16 bytes, laid out like the values computeLrc packs plus one byte the size of
     * lrc.
     */
    public static final int HEADER_SIZE = Integer.BYTES + Integer.BYTES + Short.BYTES + Byte.BYTES + Integer.BYTES + Byte.BYTES;
    /**
     * 数据包表示一个回复/响应
     */
    public static final byte FLAG_ACK = 1;
    /**
     * 数据包启用了加密传输
     */
    public static final byte FLAG_ENCRYPTED = 2;
    /**
     * 数据包启用了压缩传输
     */
    public static final byte FLAG_COMPRESSED = 4;
    public static final byte FLAG_RETRY = 8;
    /**
     * 清除标志所使用的掩码
     */
    public static final byte FLAG_CLEAR_MASK = -33;
    /**
     * 心跳包的数据
     */
    public static final Packet HEARTBEAT_PACKET = new Packet(Command.HEARTBEAT);

    public short computeCheckCode() {
        if (body != null) {
            short cc = 0;
            for (int i = 0; i < body.length; i++){
                // Masking makes each byte unsigned, so body {0xFF, 0x02} gives 257; sums past
                // 32767 wrap to negative.
                int a = body[i] & 0xFF;
                cc += a;
            }
            return cc;
        }
        // A null body and an empty body both give 0.
        return 0;
    }

    public byte computeLrc() {
        final byte[] bytes = ByteBuffer.allocate(15)
                .putInt(getBodyLength())
                .putInt(cmd)
                .putShort(checkCode)
                .put(flags)
                .putInt(sessionId)
                .array();
        byte lrc = 0;
        for (byte aByte : bytes) {
            lrc ^= aByte;
        }
        return lrc;
    }

    public int getBodyLength() {
        return body == null ? 0 : body.length;
    }

    @Override
    public String toString() {
        return "Packet{" + "cmd=" + cmd + ", cc=" + checkCode + ", flags=" + flags + ", sessionId=" + sessionId + ", lrc=" + lrc + ", body=" + (body == null ? 0 : body.length) + '}';
    }

    public void addFlag(byte flag) {
        flags |= flag;
    }

    /**
     * 如果给定标志的所有位都包含在标志中则返回true，反之返回false
     *
     * @param flag 要匹配的标志
     */
    public boolean hasFlag(byte flag) {
        // For example, with flags 6, flag 2 gives true and flag 3 gives false.
        return (flags & flag) == flag;
    }

    public boolean verifyCheckCode() {
        return computeCheckCode() == checkCode;
    }

    public boolean verifyLrc() {
        return (lrc ^ computeLrc()) == 0;
    }

    public int cmd;
    public int sessionId;
    public short checkCode;
    public byte flags;
    public byte lrc;
    public byte[] body;

}
