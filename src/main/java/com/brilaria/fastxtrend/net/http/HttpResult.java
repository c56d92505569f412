/*
 * Generic envelope for API replies. Gson fills the success, errorCode, errorInfo and data fields
 * from JSON keys of the same names, and data takes the type passed to fromJson. The type helper
 * builds a runtime ParameterizedType, so callers can pass types such as List<Foo> that a class
 * literal cannot express.
 */
package com.brilaria.fastxtrend.net.http;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HttpResult<T> implements Serializable {

    /**
     * Wraps responseClass as HttpResult<responseClass>. Returns null for a null or empty string,
     * and Gson's exception propagates on malformed JSON.
     */
    public static HttpResult fromJson(String jsonString, Type responseClass) {
        return new Gson().fromJson(jsonString, type(HttpResult.class, responseClass));
    }

    private boolean success;

    private String errorCode;

    private String errorInfo;

    private T data;

    /**
     * The owner type is null, so Gson treats the built type as a top-level generic type.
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

    public T getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
