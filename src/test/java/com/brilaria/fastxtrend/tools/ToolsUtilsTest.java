package com.brilaria.fastxtrend.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsUtilsTest {

    @Test
    public void numberTextsParseWithDefaults() {
        assertEquals(1200.5, NumberUtils.parseDouble("1,200.5", 0), 0);
        assertEquals(7.0, NumberUtils.parseDouble("abc", 7), 0);
        assertEquals(0L, NumberUtils.parseLong(null, 0L));
        assertEquals(12L, NumberUtils.parseLong("12.9", 0L));
        assertEquals("0", NumberUtils.valueOrDefault("", "0"));
    }

    @Test
    public void numberFormatRoundsHalfUp() {
        assertEquals("13", NumberUtils.format("12.5", 0));
        assertEquals("10.00", NumberUtils.formatAmount("10"));
        assertEquals("x", NumberUtils.format("x", 2));
        assertEquals("12.5", NumberUtils.formatNumber(12.499));
        assertEquals("0", NumberUtils.formatNumber(-0.001));
    }

    @Test
    public void flooredAmountsKeepTheirLastCent() {
        assertEquals("0.29", DecimalUtils.formatFixedLocale(0.29, 2));
    }

    @Test
    public void secondsSplitIntoTwoDigitParts() {
        assertArrayEquals(new String[]{"01", "02", "05"}, TimeUtils2.splitTime(3725L));
        assertArrayEquals(new String[]{"26", "00", "00"}, TimeUtils2.splitDuration(26 * 3600));
        assertArrayEquals(new String[]{"00", "00", "00"}, TimeUtils2.splitSeconds(-5));
    }

    @Test
    public void savedDayIsTodayOnlyForTodaysDate() {
        assertTrue(TimeUtils2.isToday(TimeUtils2.formatDate(new java.util.Date())));
        assertFalse(TimeUtils2.isAddedToday(TimeUtils2.formatDate(System.currentTimeMillis() - 86_400_000L)));
        assertFalse(StringUtils2.isToday(null));
        assertEquals("2m", TimeUtils2.format(2));
        assertEquals("2h 5m", TimeUtils2.format(125));
    }

    @Test
    public void passwordRulesTakeLettersAndDigitsOnly() {
        assertTrue(StringUtils2.isValidPassword("abc123"));
        assertFalse(StringUtils2.isValidPassword("abcdef"));
        assertFalse(StringUtils2.isValidPassword("abc12#"));
        assertTrue(StringUtils2.isIllegalChar('#'));
        assertFalse(StringUtils2.isIllegalChar('Z'));
    }

    @Test
    public void amountChecks() {
        assertTrue(StringUtils2.isInvalidAmount(""));
        assertTrue(StringUtils2.isInvalidAmount("0"));
        assertFalse(StringUtils2.isInvalidAmount("12.5"));
        assertEquals("", StringUtils2.nullToEmpty(null));
    }

    @Test
    public void socketAuthDigestIsMd5Hex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils2.digest("abc"));
    }

    @Test
    public void passwordCipherRoundTripsWithRandomIv() {
        String a = CryptoUtils.encrypt("secret1");
        assertNotEquals(a, CryptoUtils.encrypt("secret1"));
        assertEquals("secret1", CryptoUtils.decrypt(a));
        assertEquals("", CryptoUtils.decrypt("not-a-cipher"));
    }
}
