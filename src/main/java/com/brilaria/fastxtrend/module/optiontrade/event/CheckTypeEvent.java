/*
 * Event carrying an int type, with TYPE_CHECK and TYPE_UNCHECK as its named values, and a check
 * flag, both set through chained setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

public class CheckTypeEvent {

    public static final int TYPE_CHECK = 1;
    public static final int TYPE_UNCHECK = 2;

    private int type;
    /**
     * check is independent of type, so an event can hold TYPE_CHECK while check is still false.
     */
    private boolean check = false;


    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public CheckTypeEvent setCheck(boolean check) {
        this.check = check;
        return this;
    }

    public CheckTypeEvent setType(int type) {
        this.type = type;
        return this;
    }
}
