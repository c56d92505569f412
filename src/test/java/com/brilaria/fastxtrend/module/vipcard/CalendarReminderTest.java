package com.brilaria.fastxtrend.module.vipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.module.vipcard.utils.CalendarReminderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.Arrays;

/** Calendar reminders for card days: the lead times offered and the time they count back from. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    @Test
    public void onlyLeadTimesThatFitBeforeTheCardTimeAreOffered() {
        CalendarReminderHelper helper = new CalendarReminderHelper(RuntimeEnvironment.getApplication());
        long now = Instant.parse("2024-03-05T10:00:00Z").toEpochMilli();
        assertEquals(Arrays.asList("1 hour(s) before", "2 hour(s) before"),
                helper.getReminderLabels(now, now + 150 * 60 * 1000L));
        assertTrue(helper.getReminderLabels(now, now - 1).isEmpty());
    }

    @Test
    public void aCardDayIsRemindedFromNineInTheEveningUtc() {
        long useDay = Instant.parse("2024-03-05T03:20:00Z").toEpochMilli();
        assertEquals(Instant.parse("2024-03-05T21:00:00Z").toEpochMilli(),
                CalendarReminderHelper.ReminderTimeCalculator.toUtcEveningMillis(useDay));
    }
}
