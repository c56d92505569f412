package com.landaria.echatsdk.core.utils;

import java.lang.reflect.AccessibleObject;

/** AndroidUtilCode's ReflectUtils plus {@link #accessible}, which opens a member for reflection. */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static com.blankj.utilcode.util.ReflectUtils reflect(String className) {
        return com.blankj.utilcode.util.ReflectUtils.reflect(className);
    }

    public static com.blankj.utilcode.util.ReflectUtils reflect(Class<?> clazz) {
        return com.blankj.utilcode.util.ReflectUtils.reflect(clazz);
    }

    public static <T extends AccessibleObject> T accessible(T accessible) {
        if (accessible != null && !accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }
}
