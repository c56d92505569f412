package com.brilaria.fastxtrend.kchart.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of the chart's x axis.
 */
public class ChartDateUtil {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
