/*
 * Room type converters that store a JSONObject column as text and read it back; text that fails to
 * parse becomes an object whose "error" key holds the raw string, so reading never throws.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.room.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {

  @TypeConverter
  public static JSONObject parseJson(String data) {
    try {
      return new JSONObject(data);
    } catch (Exception e) {
      JSONObject obj = new JSONObject();
      try {
        obj.putOpt("error", data);
      } catch (JSONException ignore) {
      }
      return obj;
    }
  }

  @TypeConverter
  public static String toJsonString(JSONObject data) {
    return data == null ? null : data.toString();
  }
}
