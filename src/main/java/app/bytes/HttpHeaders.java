/*
 * Converts between a header map and a text form with one key:value pair per newline-terminated
 * line, and resolves a host name to an address string. formatHeaders writes the form that
 * parseHeaders reads. Values are neither trimmed nor escaped, so a value containing a newline, or
 * a null value written out as "null", does not come back unchanged.
 */
package app.bytes;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public final class HttpHeaders {
    /**
     * Only lines ended by '\n' are read, so text after the last newline is dropped. The key is the
     * text before the first ':' and the value is everything after it, with spaces and any '\r'
     * kept; "Host: x\n" maps "Host" to " x". Lines with no ':' or starting with ':' are skipped, a
     * later duplicate key overwrites an earlier one, and a line ending at ':' maps its key to
     * null.
     */
    public static Map<String, String> parseHeaders(String data) {
        if (data == null)
            return null;
        Map<String, String> result = new HashMap<>();
        int from = 0;
        int dataLength = data.length();
        for (int i = 0; i < dataLength; i++) {
            char c = data.charAt(i);
            if (c == '\n') {
                // Breaks once from has reached the last character, which happens when the final
                // newline directly follows another, as in the trailing blank line of "a:1\n\n".
                if (from < dataLength - 1) {
                    int lineEnd = i; // skip trailing newline
                    String line = data.substring(from, lineEnd);
                    from = i + 1; // skip newline
                    int sep = line.indexOf(':');
                    if (sep > 0) {
                        String key = line.substring(0, sep);
                        String value = null;
                        if (sep < line.length() - 1) {
                            value = line.substring(sep + 1); // skip ':'
                        }
                        result.put(key, value);
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    public static String formatHeaders(Map<String, String> headersMap) {
        // A null or empty map gives null, not an empty string; entries follow the map's own
        // iteration order.
        if (headersMap == null || headersMap.size() <= 0)
            return null;
        final StringBuilder stringBuilder = new StringBuilder(headersMap.size() * 64);
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append(':');
            stringBuilder.append(entry.getValue());
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }

    /**
     * Falls back to the unchanged input when the name cannot be resolved, so the result is either
     * an address literal or the original host; the lookup may block while DNS is queried.
     */
    public static String resolveHost(String host) {
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
        }
        return (inetAddress != null) ? inetAddress.getHostAddress() : host;
    }
}
