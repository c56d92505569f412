// Stand-in for the app's own server: reads the multipart/form-data bodies of the app's uploads
// (avatar, ID photos) into the request parameters; a file part's value is its content as text.
package com.brilaria.backend;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private Multipart() {
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Returns the names of the file parts. */
    static Set<String> parse(byte[] body, String contentType, Map<String, String> into) {
        Set<String> files = new HashSet<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return files;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            Matcher m = NAME.matcher(part.substring(0, headEnd));
            if (!m.find()) {
                continue;
            }
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            boolean file = part.substring(0, headEnd).contains("filename=");
            into.put(m.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (file) {
                files.add(m.group(1));
            }
        }
        return files;
    }
}
