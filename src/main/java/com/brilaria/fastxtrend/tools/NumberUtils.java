package com.brilaria.fastxtrend.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Null-safe parsing of the number texts the server sends, and defaults for empty values.
 */
public class NumberUtils {

    /** The text of a value, or null when it is null, empty or the text "null". */
    private static String text(Object value) {
        if (value == null) {
            return null;
        }
        String s = value.toString().trim();
        if (s.isEmpty() || "null".equalsIgnoreCase(s)) {
            return null;
        }
        return s.replace(",", "");
    }

    // ---- defaults for empty texts ----

    public static String valueOrDefault(Object value, String defaultValue) {
        return value == null || value.toString().isEmpty() ? defaultValue : value.toString();
    }

    public static String orDefault(Object value, String defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static String defaultIfEmpty(Object value, String defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static String getOrDefault(Object value, String defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static String nullToDefault(Object value, String defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static String formatOrDefault(Object value, String defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static String toStringOrDefault(Object value, String defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    /** The value when it reads as a number, else the default (e.g. "1,200" gives "1200"). */
    public static String toNumberString(Object value, String defaultValue) {
        String s = text(value);
        if (s == null) {
            return defaultValue;
        }
        try {
            new BigDecimal(s);
            return s;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---- parsing with a default ----

    public static double parseDouble(Object value, double defaultValue) {
        String s = text(value);
        if (s == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(Object value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static double parseDoubleOrDefault(Object value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static double parseOrDefault(Object value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static double add(Object value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static double maxOf(Object value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static long parseLong(Object value, long defaultValue) {
        String s = text(value);
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(s).setScale(0, RoundingMode.DOWN).longValueExact();
            } catch (NumberFormatException | ArithmeticException e2) {
                return defaultValue;
            }
        }
    }

    public static long parseLongOrDefault(Object value, long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static long toLong(Object value, long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static long toLongOrDefault(Object value, long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static int parseInt(Object value, int defaultValue) {
        long l = parseLong(value, defaultValue);
        return l > Integer.MAX_VALUE || l < Integer.MIN_VALUE ? defaultValue : (int) l;
    }

    public static int toInt(Object value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    // ---- formatting ----

    /** The amount rounded half-up to the given decimals, e.g. ("12.5", 0) gives "13". */
    public static String format(Object value, int scale) {
        String s = text(value);
        if (s == null) {
            return new BigDecimal(0).setScale(scale).toPlainString();
        }
        try {
            return new BigDecimal(s).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value.toString();
        }
    }

    /** A number rounded half-up to two decimals without trailing zeros: 12.50 gives "12.5", 3.0 gives "3". */
    public static String formatNumber(double value) {
        BigDecimal d = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** An amount with two decimals, e.g. "10" gives "10.00"; a non-number stays as it is. */
    public static String formatAmount(Object value) {
        return format(value, 2);
    }
}
