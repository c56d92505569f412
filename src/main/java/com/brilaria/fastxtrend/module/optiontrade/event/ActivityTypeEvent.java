/*
 * Event carrying an activity type and a type code, both ints that read 0 until their chained
 * setters run.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

public class ActivityTypeEvent implements Serializable {

    /**
     * This is the only named value for type; activityType has no named constants.
     */
    public static final int TYPE_ACTIVITY = 1;

    private int activityType;
    private int type;

    public int getActivityType() {
        return activityType;
    }

    public ActivityTypeEvent setActivityType(int activityType) {
        this.activityType = activityType;
        return this;
    }

    public ActivityTypeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
