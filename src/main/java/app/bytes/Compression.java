/*
 * Compresses and decompresses whole byte arrays in memory with the zlib deflate format, using
 * java.util.zip streams over byte-array streams. Both directions return
 * CryptoConstants.EMPTY_BYTES instead of throwing when the stream reports an IOException, so that
 * result, not an exception, signals failure. closeQuietly closes the stream on both the success
 * and the failure path.
 */
package app.bytes;

import constants.CryptoConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class Compression {
    public static byte[] deflate(byte[] data) {
        // The initial size is only a guess of a quarter of the input, since the stream grows as
        // needed; empty input gives a zero initial capacity, which is still valid.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(data.length / 4);
        DeflaterOutputStream gz = new DeflaterOutputStream(bo);
        try {
            gz.write(data);
            // finish() flushes the last compressed block, without which toByteArray would miss
            // trailing data; the later closeQuietly repeats the close, which has no further
            // effect.
            gz.finish();
            gz.close();
        } catch (IOException e) {
            return CryptoConstants.EMPTY_BYTES;
        } finally {
            closeQuietly(gz);
        }
        return bo.toByteArray();
    }

    public static byte[] inflate(byte[] data) {
        InflaterInputStream gi = new InflaterInputStream(new ByteArrayInputStream(data));

        // Sized for a fourfold expansion as a starting guess; reading 1024-byte chunks until read
        // returns -1 collects the whole decompressed output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length * 4);
        byte[] buffer = new byte[1024];
        int length;
        try {
            while (-1 != (length = gi.read(buffer))) {
                baos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            return CryptoConstants.EMPTY_BYTES;
        } finally {
            closeQuietly(gi);
        }
        return baos.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {

        if (closeable == null) {

            return;
        }

        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
