/*
 * Room type converters that store a String-to-Object map as a JSON string column and read it back.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.room.TypeConverter;

import com.landaria.echatsdk.core.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonConverter {

    @TypeConverter
    public static Map<String,Object> parseJsonMap(String jsonString) {
        try {
            Type type = GsonUtils.getMapType(String.class, Object.class);
            return GsonUtils.fromJson(jsonString, type);
        } catch (Exception e) {
            Map<String,Object> result = new LinkedHashMap<>();
            result.put("error",jsonString);
            return result;
        }
    }


    @TypeConverter
    public static String toJsonString(Map<String, Object> latData) {
        if (latData == null) {
            return null;
        }
        return GsonUtils.toJson(latData);
    }
}
