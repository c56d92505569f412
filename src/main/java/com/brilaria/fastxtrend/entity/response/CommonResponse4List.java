/*
 * Does the same JSON round trip as CommonResponse, but the payload is a list. The class argument
 * becomes the element type, so data is read as a List of that class.
 */
package com.brilaria.fastxtrend.entity.response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * @ClassName CommonResponse4List
 */
public class CommonResponse4List<T> extends CommonResponseBase {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    //解析JSON
    public static CommonResponse4List fromJson(String json, Class clazz) {
        // A null input returns null before Gson is created, so callers must check the result.
        if(json == null) {
            return null;
        } else {
            return (CommonResponse4List)(new Gson()).fromJson(json, type(CommonResponse4List.class, new Type[]{clazz}));
        }
    }

    //生成JSON
    public String toJson(Class<T> clazz) {
        return (new Gson()).toJson(this, type(CommonResponse4List.class, new Type[]{clazz}));
    }

    /**
     * Builds the CommonResponse4List<clazz> type Gson needs; the owner is null because the class
     * is top-level.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
