/*
 * Holds one payment method as a display name plus an int type code, with a String flag that can be
 * set later. The int TYPE_ constants and the String CODE_ constants sit side by side; CODE_FIVE
 * and CODE_EIGHT spell the digits of TYPE_FIVE and TYPE_EIGHT as text.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class PayMethod implements Serializable {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_EIGHT = 8;

    public static final String CODE_FIVE = "5";
    public static final String CODE_EIGHT = "8";

    private String canBeAdded;//是否可添加
    private String methodName;
    private int type;



    /**
     * This is the only constructor, so there is no no-argument constructor and every instance
     * starts with a name and type. canBeAdded stays null until its setter runs.
     */
    public PayMethod(String methodName, int type) {
        this.methodName = methodName;
        this.type = type;
    }

    public String getCanBeAdded() {
        return canBeAdded;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setCanBeAdded(String canBeAdded) {
        this.canBeAdded = canBeAdded;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


}
