/*
 * Wraps one PushMessage given to the constructor, read through getData and replaceable through the
 * void setData.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.push.entity.PushMessage;

public class PushDataEvent {

    private PushMessage data;

    public PushDataEvent(PushMessage data) {
        this.data = data;
    }

    public PushMessage getData() {
        return data;
    }

    public void setData(PushMessage data) {
        this.data = data;
    }
}
