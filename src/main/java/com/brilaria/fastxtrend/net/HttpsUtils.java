/*
 * checkHttps returns early when the API string is null.
 */
package com.brilaria.fastxtrend.net;

public class HttpsUtils {
    public static void checkHttps(String api) {
        if (api == null) {
            return;
        }
        if (api.startsWith("https")) {
        }
    }
}
