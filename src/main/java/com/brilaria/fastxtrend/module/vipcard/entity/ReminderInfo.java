package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;

/**
 * One calendar reminder choice for VIP card use days: its id (stored per card as the reminders
 * set), the label, how long before the use time it fires, its type (a CalendarEvent setting) and
 * the alarm minutes written to the calendar.
 */
public class ReminderInfo implements Serializable {
    private final int remindId;
    private final String name;
    private final long advanceMillis;
    private final int typeId;
    private final int reminderMinutes;

    public ReminderInfo(int remindId, String name, long advanceMillis, int typeId, int reminderMinutes) {
        this.remindId = remindId;
        this.name = name;
        this.advanceMillis = advanceMillis;
        this.typeId = typeId;
        this.reminderMinutes = reminderMinutes;
    }

    public int getRemindId() {
        return remindId;
    }

    public String getName() {
        return name;
    }

    public long getAdvanceMillis() {
        return advanceMillis;
    }

    /** The same lead time, as the list of set reminders subtracts it from a use time. */
    public long getOffsetMillis() {
        return advanceMillis;
    }

    /** The id as the reminder helper reads it: the choice's position in its list. */
    public int getType() {
        return remindId;
    }

    public String getLabel() {
        return name;
    }

    public long getReminderTime() {
        return advanceMillis;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }
}
