package com.landaria.echatsdk.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * org.json helpers of the SDK. Parsing never throws: a text that is no JSON object gives an empty
 * object, so callers can read optional keys from it directly.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
        }
        return map;
    }

    public static String getString(JSONObject object, String key) {
        return com.blankj.utilcode.util.JsonUtils.getString(object, key, null);
    }

    public static int getInt(JSONObject object, String key) {
        return com.blankj.utilcode.util.JsonUtils.getInt(object, key, 0);
    }

    public static long getLong(JSONObject object, String key) {
        return com.blankj.utilcode.util.JsonUtils.getLong(object, key, 0L);
    }
}
