package com.brilaria.fastxtrend.kchart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for chart labels and the cross-line panel.
 */
public class ChartNumberUtil {

    /**
     * The price with exactly scale decimals, rounded half up, e.g. (1.23456, 4) gives "1.2346".
     */
    public static String formatPrice(double price, int scale) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return "--";
        }
        return BigDecimal.valueOf(price).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(double value, int scale) {
        return formatPrice(value, scale);
    }

    /**
     * A change rate in percent with two decimals, e.g. 5 gives "5.00".
     */
    public static String formatChangeRate(double rate) {
        return formatPrice(rate, 2);
    }

    /**
     * Two decimals at most, without trailing zeros, e.g. 5.10 gives "5.1".
     */
    public static String formatSimple(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    public static int toInt(float value) {
        return (int) value;
    }

    /**
     * The number of digits after the dot, e.g. "1.250" gives 3 and "12" gives 0.
     */
    public static int decimalLength(String number) {
        int dot = number.indexOf('.');
        return dot < 0 ? 0 : number.length() - dot - 1;
    }

    /**
     * The number cut to scale decimals with a BigDecimal rounding mode (1 = ROUND_DOWN).
     */
    public static double setScale(String number, int scale, int roundingMode) {
        return new BigDecimal(number).setScale(scale, RoundingMode.valueOf(roundingMode)).doubleValue();
    }
}
