/*
 * Holds a single int flag, isShowEmail, which the class comment gives as 0 to hide and 1 to
 * display. It also has two shared static ints that any code can read or change.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

/**
 * hide:  0
 * display: 1
 */
public class EmailSettings implements Serializable {
    private int isShowEmail;
    public static int showEmailFlag = 0;
    public static int defaultShowEmail = 1;

    public int getIsShowEmail() {
        return isShowEmail;
    }

    public void setIsShowEmail(int isShowEmail) {
        this.isShowEmail = isShowEmail;
    }
}
