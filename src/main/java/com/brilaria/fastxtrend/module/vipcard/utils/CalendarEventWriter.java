package com.brilaria.fastxtrend.module.vipcard.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.brilaria.fastxtrend.module.vipcard.entity.CalendarEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Writes VIP card reminders into the device calendar (the first visible calendar) with an alert
 * reminder each, and deletes them again by the event ids it returned. Calendar permission is the
 * caller's; without a visible calendar nothing is written.
 */
public class CalendarEventWriter {

    private final Context context;

    public CalendarEventWriter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private long findCalendarId(ContentResolver resolver) {
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = ?", new String[]{"1"}, null);
        if (cursor == null) return -1;
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** Returns the ids of the events written, in the order given. */
    public List<String> insertEvents(List<CalendarEvent> events) {
        List<String> ids = new ArrayList<>();
        if (events == null || events.isEmpty()) return ids;
        ContentResolver resolver = context.getContentResolver();
        long calendarId = findCalendarId(resolver);
        if (calendarId < 0) return ids;
        for (CalendarEvent event : events) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.DTSTART, event.getStartMillis());
            values.put(CalendarContract.Events.DTEND, event.getEndMillis());
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) continue;
            long eventId = ContentUris.parseId(uri);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            ids.add(String.valueOf(eventId));
        }
        return ids;
    }

    public void deleteEvents(List<String> eventIds) {
        if (eventIds == null) return;
        ContentResolver resolver = context.getContentResolver();
        for (String id : eventIds) {
            if (id == null || id.trim().isEmpty()) continue;
            resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(id.trim())), null, null);
        }
    }
}
