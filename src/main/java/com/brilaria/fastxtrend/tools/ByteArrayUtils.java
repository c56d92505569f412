package com.brilaria.fastxtrend.tools;

import android.util.Base64;

public class ByteArrayUtils {

    /** The bytes of a Base64 text (the socket key arrives Base64-encoded); null gives none. */
    public static byte[] decode(String base64) {
        if (base64 == null) {
            return new byte[0];
        }
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
