/*
 * Reads typed values from a JSONObject without throwing. Each getter returns the supplied default
 * when the object is null, the key is absent, the value is JSON null or the text "null" in any
 * case, or conversion fails. The numeric and boolean getters rely on JSONObject's own coercion, so
 * a failed conversion shows up as an exception that is caught, printed and turned into the
 * default.
 */
package com.brilaria.fastxtrend.tools;

import org.json.JSONObject;

public class JsonUtils2 {

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // Comparing toString with "null" ignoring case catches both JSONObject.NULL and string
            // values such as "NULL", so those return the default instead of failing conversion.
            if (jsonObject.has(key)
                    && jsonObject.get(key) != null
                    && !jsonObject.get(key).toString().equalsIgnoreCase("null")) {
                return jsonObject.getBoolean(key);
            }
        } catch (Exception e) {
            // For example, getInt on the value "abc" throws inside the try and ends here, so
            // defaultValue is returned.
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            if (jsonObject.has(key)
                    && jsonObject.get(key) != null
                    && !jsonObject.get(key).toString().equalsIgnoreCase("null")) {
                return jsonObject.getDouble(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            if (jsonObject.has(key)
                    && jsonObject.get(key) != null
                    && !jsonObject.get(key).toString().equalsIgnoreCase("null")) {
                return jsonObject.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            if (jsonObject.has(key)
                    && jsonObject.get(key) != null
                    && !jsonObject.get(key).toString().equalsIgnoreCase("null")) {
                return jsonObject.getLong(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            if (jsonObject.has(key) && jsonObject.get(key) != null) {
                // getString turns non-string values into text, so a number 5 comes back as "5".
                // Only a value that trims to "null", ignoring case, falls back to the default, and
                // every other value is returned untrimmed.
                String value = jsonObject.getString(key);
                if (value == null) {
                    return defaultValue;
                } else if (value.trim().equalsIgnoreCase("null")) {
                    return defaultValue;
                } else {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
