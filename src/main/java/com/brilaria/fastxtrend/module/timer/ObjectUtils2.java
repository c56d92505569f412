/*
 * Null-tolerant equality: two nulls are equal; otherwise the first object's equals decides.
 */
package com.brilaria.fastxtrend.module.timer;

public class ObjectUtils2 {

    private static final String TAG_OBJECTS = "Objects";

    public static boolean areEqual(Object obj1, Object obj2) {
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }
}
