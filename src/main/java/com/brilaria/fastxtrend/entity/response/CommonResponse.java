/*
 * Carries a server reply whose data payload has a caller-chosen type, and converts it to and from
 * JSON with Gson. Both directions pass the type() result, so Gson knows what T is.
 */
package com.brilaria.fastxtrend.entity.response;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @ClassName CommonResponse
 */
public class CommonResponse<T>  extends CommonResponseBase implements Serializable {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    //解析JSON
    public static CommonResponse fromJson(String json, Class clazz) {
        // Passing clazz as the type argument makes data come back as a clazz instance rather than
        // Gson's generic map.
        return new Gson().fromJson(json, type(CommonResponse.class, clazz));
    }

    //生成JSON
    public String toJson(Class<T> clazz) {
        return new Gson().toJson(this, type(CommonResponse.class, clazz));
    }


    /**
     * Builds the CommonResponse<clazz> type from the raw class and its arguments; the owner is
     * null because the class is top-level.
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
