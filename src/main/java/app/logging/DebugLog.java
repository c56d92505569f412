package app.logging;

import android.util.Log;

import java.util.Arrays;

/**
 * All output is gated by enabled, which starts false, so nothing is logged until setEnabled(true)
 * is called.
 */
public class DebugLog {
    public static final String TAG = "Log";
    public static boolean enabled;
    /**
     * Same value as Log.ERROR, so it can be passed as the level argument to logLong.
     */
    public static final int ERROR_LEVEL = Log.ERROR;

    // Logs for debug purposes
    public static void debug(String tag, String str) {
        if (enabled)
            Log.d(tag, str);
    }

    // Logs debug info with a throwable
    public static void debugWithThrowable(String tag, String str, Throwable throwable) {
        if (enabled)
            Log.d(tag, str, throwable);
    }

    // Logs for error purposes
    public static void error(String tag, String str) {
        if (enabled)
            Log.e(tag, str);
    }

    // Logs for error purposes with a throwable
    public static void errorWithThrowable(String tag, String str, Throwable throwable) {
        if (enabled)
            Log.e(tag, str, throwable);
    }

    // Logs for info purposes
    public static void info(String tag, String str) {
        if (enabled)
            Log.i(tag, str);
    }

    // Logs for info purposes with a throwable
    public static void infoWithThrowable(String tag, String str, Throwable throwable) {
        if (enabled)
            Log.i(tag, str, throwable);
    }

    public static void logError(String tag, String str) {
        if (enabled)
            Log.e(tag, str);
    }

    public static void logErrorWithThrowable(String tag, String str, Throwable throwable) {
        if (enabled)
            Log.e(tag, str, throwable);
    }

    // Logs for warn purposes
    public static void warn(String tag, String str) {
        if (enabled)
            Log.w(tag, str);
    }

    // Logs for warn purposes with a throwable
    public static void warnWithThrowable(String tag, String str, Throwable throwable) {
        if (enabled)
            Log.w(tag, str, throwable);
    }

    // Decodes the first sourceSize bytes, dropping the last decoded character
    public String bytesToString(byte[] bytes, int sourceSize) {
        if ((bytes == null) || (sourceSize < 1))
            return null;
        // When sourceSize covers the whole array, everything is decoded and no character is
        // dropped.
        if (sourceSize >= bytes.length) {
            return new String(bytes);
        }
        // Cutting at sourceSize can split a multi-byte character. Dropping the last decoded
        // character discards that fragment, and it also drops one whole character when nothing was
        // split.
        String text = new String(Arrays.copyOf(bytes, sourceSize));
        return text.substring(0, text.length() - 1);
    }

    // Prints long messages in numbered chunks of at most 4000 bytes
    public void logLong(int level, String tag, String text) {
        if ((!DebugLog.enabled))
            return;
        // Text under 1000 characters is printed as is. Longer text is measured against the 4000
        // limit in bytes of the default charset.
        if (text.length() < 1000) {
            Log.println(level, tag, text);
            return;
        }
        byte[] bs = text.getBytes();
        int singleLength = 4000;
        if (singleLength >= bs.length) {
            Log.println(level, tag, text);
            return;
        }
        // For 9000 ASCII bytes, chunks 1 and 2 print 3999 characters each, leaving 5001 and then
        // 1002 bytes. Chunk 3 prints the final 1002.
        int index = 1;
        while (singleLength < bs.length) {
            String chunk = this.bytesToString(bs, singleLength);
            Log.println(level, tag, String.format("分段打印(%s):%s", new Object[]{index, chunk}));
            // Advances by the re-encoded length of what was printed, so the dropped character
            // starts the next chunk.
            bs = Arrays.copyOfRange(bs, chunk.getBytes().length, bs.length);
            index++;
        }
        Log.println(level, tag, String.format("分段打印(%s):%s", new Object[]{index, new String(bs)}));
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }
}
