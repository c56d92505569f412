/*
 * Colors and formats price-change strings for quote display. The color methods strip percent
 * signs, parse the number and choose a rise color, a fall color or a fallback. The format methods
 * add a sign and a prefix. bindChangeText does both on a TextView. Every method is static and
 * holds no state.
 */
package app.ui.color;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.flashtrade.R;

/**
 * 行情color
 */
public class QuoteColorHelper {

    @ColorInt
    public static int getChangeColor(Context mContext, String value) {

        // Empty text and the dash placeholders skip parsing and return white.
        if (TextUtils.isEmpty(value) || "-".equals(value) || "--".equals(value)) {
            return ContextCompat.getColor(mContext, R.color.white);
        }

        // Removing % lets "3.5%" parse as 3.5. The 0 passed as the second argument is the
        // fallback, and a value of 0 lands in the white branch.
        double change = NumberUtils.toDouble(value.replace("%", ""), 0);
        if (change > 0) {
            return ContextCompat.getColor(mContext, R.color.color_opt_gt);
        } else if (change < 0) {
            return ContextCompat.getColor(mContext, R.color.color_opt_lt);
        } else {
            return ContextCompat.getColor(mContext, R.color.white);
        }
    }

    /**
     * @param defaultColor 默认颜色
     */
    @ColorInt
    public static int getChangeColorOrDefault(Context mContext, String value, int defaultColor) {

        // Unlike getChangeColor, both the placeholders and a zero value return the caller's
        // defaultColor instead of white.
        if (TextUtils.isEmpty(value) || "-".equals(value) || "--".equals(value)) {
            return defaultColor;
        }

        double change = NumberUtils.toDouble(value.replace("%", ""), 0);
        if (change > 0) {
            return ContextCompat.getColor(mContext, R.color.color_opt_gt);
        } else if (change < 0) {
            return ContextCompat.getColor(mContext, R.color.color_opt_lt);
        } else {
            return defaultColor;
        }
    }

    /**
     * @param isShowPlus 正数是否带“+”号
     */
    public static String formatChange(String change, String symbol, boolean isShowPlus) {
        if (change != null && change.length() > 0) {
            // A minus sign anywhere counts as negative. All minus signs are removed and one is put
            // before the symbol, so "-12.0" with "$" gives "-$12.0".
            if (change.contains("-")) {
                return "-" + symbol + change.replace("-", "");
            } else if (isShowPlus) {
                // Positive text gets a leading + only when isShowPlus is true, so "12.0" with "$"
                // gives "+$12.0". Null or empty input returns "".
                return "+" + symbol + change;
            } else {
                return symbol + change;
            }
        }
        return "";
    }

    /**
     * @param symbol 填充前缀 如”$“，“USDT-”
     */
    public static void bindChangeText(String change, String symbol, TextView tv) {
        // The color comes from the parsed number, while the sign text comes from the characters,
        // so the same input is checked twice in two different ways.
        if (change != null && change.length() > 0 && tv != null) {
            double value = NumberUtils.toDouble(change.replace("%", ""), 0);
            if (value > 0) {
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_opt_gt));
            } else if (value < 0) {
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_opt_lt));
            } else {
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.white));
            }
            if (change.contains("-")) {
                tv.setText("-" + symbol + change.replace("-", ""));
            } else if (change.contains("+")) {
                tv.setText(symbol + change);
            } else {
                tv.setText("+" + symbol + change);
            }
        } else if (tv != null) {
            // Null or empty change shows the symbol followed by 0 in white. A null TextView makes
            // the whole call do nothing.
            tv.setText(symbol + "0");
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.white));
        }
    }

    /**
     * 填充涨跌值 如+$12.0、-$12.0
     */
    public static String formatChangeWithPlus(String change, String symbol) {
        // Same as formatChange with isShowPlus set to true.
        return formatChange(change, symbol, true);
    }
}
