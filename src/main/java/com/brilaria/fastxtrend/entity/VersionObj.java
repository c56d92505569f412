/*
 * Serializable version-check data: a version string, a message and an isForcibly int.
 */
package com.brilaria.fastxtrend.entity;

import java.io.Serializable;

/**
 * 版本类
 */

public class VersionObj implements Serializable {
    String v;
    String message;
    int isForcibly;

    /**
     * CODE_COMPULSORY is 1; CODE_NON_COMPULSORY is never assigned here, so it holds the int
     * default 0.
     */
    public static int CODE_COMPULSORY = 1;//强制
    public static int CODE_NON_COMPULSORY;//非强制

    public int getIsForcibly() {
        return isForcibly;
    }

    public String getMessage() {
        return message;
    }

    public String getV() {
        return v;
    }

    public void setIsForcibly(int isForcibly) {
        this.isForcibly = isForcibly;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setV(String v) {
        this.v = v;
    }
}
