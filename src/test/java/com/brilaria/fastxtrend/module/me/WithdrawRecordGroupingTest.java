package com.brilaria.fastxtrend.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brilaria.fastxtrend.module.me.entity.CapitalAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.utils.DateGrouper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

/**
 * The withdrawal records of the Me tab, read from the list answer as the server sends it, are
 * grouped by day in the order they came, each keeping its own time of day.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordGroupingTest {

    @Test
    public void recordsOfOneDayShareAGroup() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            checkGroups();
        } finally {
            TimeZone.setDefault(before);
        }
    }

    private void checkGroups() {
        String day1 = "1765800000000"; // 2025-12-15 12:00 UTC
        String day1Later = "1765810800000"; // 2025-12-15 15:00 UTC
        String day2 = "1765713600000"; // 2025-12-14 12:00 UTC
        String json = "{\"availableAmount\":\"900.00\",\"frozenAmount\":\"100.00\",\"currency\":\"USD\",\"records\":["
                + record("w1", day1) + "," + record("w2", day2) + "," + record("w3", day1Later) + "]}";
        CapitalAccountInfo page = new Gson().fromJson(json, CapitalAccountInfo.class);

        List<List<CashOutRecord>> groups = DateGrouper.groupByDate(page.getRecords());

        assertEquals(2, groups.size());
        assertEquals("w1", groups.get(0).get(0).getId());
        assertEquals("w3", groups.get(0).get(1).getId());
        assertEquals("w2", groups.get(1).get(0).getId());
        assertNotNull(groups.get(0).get(1).getDisplayTime());
        assertEquals("2025-12-15 15:00:00", groups.get(0).get(1).getDisplayTime());
    }

    private static String record(String id, String time) {
        return "{\"id\":\"" + id + "\",\"amount\":\"50.00\",\"status\":\"0\",\"cancelStatus\":1,\"payType\":6,\"createTime\":" + time + "}";
    }
}
