/*
 * Wraps one ActivityStatusInfo held in mObj, which the constructor or setObj sets and getObj
 * returns with no copy or check.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import app.compensate.model.ActivityStatusInfo;
import java.io.Serializable;

public class ObjectEvent implements Serializable{

    ActivityStatusInfo mObj;

    public ObjectEvent(ActivityStatusInfo obj) {
        mObj = obj;
    }

    public ActivityStatusInfo getObj() {
        return mObj;
    }

    public void setObj(ActivityStatusInfo obj) {
        mObj = obj;
    }
}
