package com.landaria.echatsdk.model.api;

import com.landaria.echatsdk.model.BaseModel;

/**
 * Reply envelope of the chat API: {@code errorCode} 0 means success, then {@code result} holds the
 * data; otherwise {@code errorMsg} says why.
 */
public class Result<T> extends BaseModel {

    private int errorCode = -1;
    private String errorMsg;
    private T result;

    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getResult() {
        return result;
    }
}
