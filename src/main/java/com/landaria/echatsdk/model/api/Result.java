package com.landaria.echatsdk.model.api;

import com.landaria.echatsdk.model.BaseModel;

/**
 * Reply envelope of the chat API: {@code successful} says whether it worked, then {@code result}
 * holds the data; otherwise {@code errorCode} and {@code errorMsg} say why.
 */
public class Result<T> extends BaseModel {

    private boolean successful;
    private int errorCode;
    private String errorMsg;
    private T result;

    public boolean isSuccessful() {
        return successful;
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
