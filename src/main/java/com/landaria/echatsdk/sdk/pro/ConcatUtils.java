package com.landaria.echatsdk.sdk.pro;

/** Joins a log label and a value into one text ("label" + value; a null value reads "null"). */
public final class ConcatUtils {

    private ConcatUtils() {
    }

    public static String concat(String label, Object value) {
        return new StringBuilder(label == null ? "" : label).append(value).toString();
    }
}
