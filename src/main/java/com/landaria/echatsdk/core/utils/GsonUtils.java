package com.landaria.echatsdk.core.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson helpers of the SDK: AndroidUtilCode's GsonUtils plus {@link #toBean}, which turns a parsed
 * map (or any object) into a typed bean through its JSON form.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return com.blankj.utilcode.util.GsonUtils.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }

    public static Type getMapType(Type keyType, Type valueType) {
        return com.blankj.utilcode.util.GsonUtils.getMapType(keyType, valueType);
    }

    public static Type getType(Type rawType, Type... typeArguments) {
        return com.blankj.utilcode.util.GsonUtils.getType(rawType, typeArguments);
    }

    public static <T> T toBean(Object source, Class<T> type) {
        if (source == null) {
            return null;
        }
        Gson gson = com.blankj.utilcode.util.GsonUtils.getGson();
        if (source instanceof String) {
            return gson.fromJson((String) source, type);
        }
        return gson.fromJson(gson.toJsonTree(source), type);
    }

    public static <T> T toBean(Map<String, Object> source, Class<T> type) {
        return toBean((Object) source, type);
    }
}
