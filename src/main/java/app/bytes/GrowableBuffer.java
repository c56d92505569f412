/*
 * Wraps one java.nio ByteBuffer that callers fill with the write methods and, after flip(), read
 * with the read methods. Each write calls ensureWritable first, which swaps in a larger copy of
 * the same kind (heap or direct) when room runs out, so getBuffer may return a different object
 * after any write. drain() instead hands back everything written so far and leaves the buffer
 * empty for further writes.
 */
package app.bytes;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Byte buffer that is written first and read afterwards. Writes grow the backing ByteBuffer as
 * needed, and flip() must be called before reading. Multi-byte values use ByteBuffer's default
 * big-endian order.
 */
public final class GrowableBuffer {
    private ByteBuffer buffer;

    public static GrowableBuffer allocate(int initialCapacity) {
        GrowableBuffer b = new GrowableBuffer();
        b.buffer = ByteBuffer.allocate(initialCapacity);
        return b;
    }

    public static GrowableBuffer allocateDirect(int initialCapacity) {
        GrowableBuffer b = new GrowableBuffer();
        b.buffer = ByteBuffer.allocateDirect(initialCapacity);
        return b;
    }

    /**
     * The wrapped array is readable at once without flip(), and reads and writes act on that same
     * array until a write outgrows it.
     */
    public static GrowableBuffer wrap(byte[] data) {
        GrowableBuffer b = new GrowableBuffer();
        b.buffer = ByteBuffer.wrap(data);
        return b;
    }

    public GrowableBuffer ensureWritable(int additionalBytes) {
        // Enough room remains between position and limit, so no copy is needed.
        if (buffer.remaining() >= additionalBytes) {
            return this;
        }

        // Example: a 64-byte buffer with 60 bytes written needs 8 more, so required is 72 and
        // nextCapacity gives 128; capacity, not position, is added, so the new size can exceed the
        // strict need.
        int required = buffer.capacity() + additionalBytes;
        int newCap = nextCapacity(required);

        ByteBuffer nw = buffer.isDirect() ? ByteBuffer.allocateDirect(newCap) : ByteBuffer.allocate(newCap);

        ((Buffer) buffer).flip();
        nw.put(buffer);
        buffer = nw;

        return this;
    }

    /**
     * Must be called in write mode, since it flips on its own; compact then resets position to 0
     * and limit to capacity.
     */
    public byte[] drain() {
        ((Buffer) buffer).flip();
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        buffer.compact();
        return out;
    }

    public GrowableBuffer writeByte(byte value) {
        ensureWritable(1);
        buffer.put(value);
        return this;
    }

    public GrowableBuffer writeBytes(byte[] data) {
        ensureWritable(data.length);
        buffer.put(data);
        return this;
    }

    public GrowableBuffer writeInt(int value) {
        ensureWritable(4);
        buffer.putInt(value);
        return this;
    }

    public GrowableBuffer writeLong(long value) {
        ensureWritable(8);
        buffer.putLong(value);
        return this;
    }

    public GrowableBuffer writeShort(int value) {
        ensureWritable(2);
        buffer.putShort((short) value);
        return this;
    }

    /**
     * Smallest power of two from 64 upward that is at least need; for example, need 200 gives 256.
     */
    private int nextCapacity(int need) {
        int cap = 64;
        while (cap < need) {
            cap <<= 1;
        }
        return cap;
    }

    public GrowableBuffer clear() {
        ((Buffer) buffer).clear();
        return this;
    }

    public GrowableBuffer flip() {
        ((Buffer) buffer).flip();
        return this;
    }

    /**
     * The read methods need flip() first and throw BufferUnderflowException once the limit is
     * reached.
     */
    public byte readByte() {
        return buffer.get();
    }

    public GrowableBuffer readBytes(byte[] dst) {
        buffer.get(dst);
        return this;
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
