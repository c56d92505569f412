package com.brilaria.fastxtrend.module.vipcard.entity;

/**
 * A calendar event to write for a VIP card use day: start and end in milliseconds, title,
 * description and the alarm minutes before the start. The reminder types are the ids of the
 * reminder choices (1, 2, 3, 4 and 16 hours before), so a stored reminder id names its type.
 */
public class CalendarEvent {

    public static final ReminderSettings reminderSettings = new ReminderSettings();

    private final long startMillis;
    private final long endMillis;
    private final String title;
    private final String description;
    private final int reminderMinutes;

    public CalendarEvent(long startMillis, long endMillis, String title, String description, int reminderMinutes) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.title = title;
        this.description = description;
        this.reminderMinutes = reminderMinutes;
    }

    public static int pushTypeOneHour() {
        return reminderSettings.getSetting1();
    }

    public static int pushTypeTwoHours() {
        return reminderSettings.getSetting2();
    }

    public static int pushTypeThreeHours() {
        return reminderSettings.getSetting3();
    }

    public static int pushTypeFourHours() {
        return reminderSettings.getSetting4();
    }

    public static int defaultPushType() {
        return pushTypeOneHour();
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }

    public static final class ReminderSettings {
        public int getSetting1() {
            return 0;
        }

        public int getSetting2() {
            return 1;
        }

        public int getSetting3() {
            return 2;
        }

        public int getSetting4() {
            return 3;
        }

        public int getSetting5() {
            return 4;
        }
    }
}
