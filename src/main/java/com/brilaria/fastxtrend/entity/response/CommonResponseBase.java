/*
 * Holds the success flag, error code and error text shared by the reply wrappers, which add the
 * data payload on top.
 */
package com.brilaria.fastxtrend.entity.response;

import android.os.Parcel;

import java.io.Serializable;

public class CommonResponseBase implements Serializable {
    public boolean success;
    public String errorCode;
    public String errorInfo;

    public CommonResponseBase() { }

    public String getErrorCode() {
        return this.errorCode;
    }


    public String getErrorInfo() {
        return this.errorInfo;
    }

    /**
     * Reads fields in a fixed order: one byte for success, where only 1 counts as true, then
     * errorCode, then errorInfo. Whatever writes the Parcel must use the same order.
     */
    protected CommonResponseBase(Parcel in) {
        this.success = in.readByte() == 1;
        this.errorCode = in.readString();
        this.errorInfo = in.readString();
    }



    public boolean isSuccess() {
        return this.success;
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
