package com.brilaria.fastxtrend.entity.response;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One JSON frame of the quote socket: the envelope fields, the frame type ("connect", "rtc",
 * "qp", "option_close", ...) and its data.
 */
public class NettyResponse<T> extends CommonResponseBase implements Serializable {
    private String type;
    private T data;

    public static NettyResponse fromJson(String json, Class clazz) {
        return new Gson().fromJson(json, CommonResponse.type(NettyResponse.class, clazz));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
