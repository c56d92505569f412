/*
 * Converts between amount strings and doubles and formats them for display, doing its arithmetic
 * through BigDecimal values built from each double's shortest decimal text so that sums like 0.1 +
 * 0.2 give 0.3. Text input passes through NumberUtils.toNumberString and then parseAmount, which
 * turns anything that is not a plain decimal or a mantissa-E-exponent form into 0. The display
 * paths then pick, by the AppSettings short-amount mode, either the k/kk unit form or a plain or
 * fixed two-decimal form, all built on trimTrailingZeros and the division helpers.
 * formatFixedLocale, formatWithPrecision and the three-decimal branch of formatSmart use US
 * symbols, so the separator is a dot, while formatDecimal, formatTwoDecimalsString and
 * formatPercent follow the default locale.
 */
package com.brilaria.fastxtrend.tools;

import com.brilaria.fastxtrend.app.AppSettings;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalUtils {


    /**
     * These are the thresholds and divisors for formatWithUnit: values from THOUSAND up get a k
     * suffix, and values from HUNDRED_MILLION up are divided by MILLION and get kk.
     */
    public static final int THOUSAND = 1_000;
    public static final int MILLION = 1_000_000;
    public static final int HUNDRED_MILLION = 100_000_000;
    /**
     * 四舍五入保留 newScale 位小数
     * String.format("%.2f", x)
     */
    public static String formatDecimal(double d, int newScale) {
        // toBigDecimal uses the shortest decimal form of the double, so half cases such as 1.005
        // round up. String.format also uses the default locale, so the separator may be
        // a comma.
        try {
            BigDecimal bigDecimal = toBigDecimal(d);
            double rounded = bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
            return String.format("%." + newScale + "f", rounded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only after an exception, for example when a negative newScale makes the
        // format pattern invalid, and it returns the raw Double.toString text.
        return "" + d;
    }

    public static double subtract2(final double num1, final double num2) {
        // Subtraction works on the shortest decimal forms, so 0.3 - 0.1 gives 0.2 instead of
        // 0.19999999999999998.
        BigDecimal bd1 = toBigDecimal(num1);
        BigDecimal bd2 = toBigDecimal(num2);
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * 精确加法
     */
    public static double add2(final double num1, final double num2) {
        // For example, add2(0.1, 0.2) adds 0.1 and 0.2 as exact decimals and returns 0.3, where
        // plain double addition gives 0.30000000000000004.
        BigDecimal bd1 = toBigDecimal(num1);
        BigDecimal bd2 = toBigDecimal(num2);
        return bd1.add(bd2).doubleValue();
    }



    public static String formatAmountByMode(String amount) {
        // The result of toNumberString is parsed by parseAmount, which yields 0 for any text it
        // does not accept.
        amount = NumberUtils.toNumberString(amount, "0");
        double d = parseAmount(amount);
        if (AppSettings.getInstance().isShortAmountMode()){
            return formatWithUnit(d);
        }else{
            // Plain mode trims trailing zeros, so 12.50 shows as 12.5, while
            // formatAmountTwoDecimals would show 12.50.
            return formatPlain(d);
        }
    }

    public static String formatAmountTwoDecimals(String amount) {
        amount = NumberUtils.toNumberString(amount, "0");
        double d = parseAmount(amount);
        if (AppSettings.getInstance().isShortAmountMode()){
            return formatWithUnit(d);
        }else{
            // Outside short mode the value is floored, not rounded, to two places, so 12.349 shows
            // as 12.34.
            return formatFixedLocale(d, 2); // 固定两位小数
        }
    }

    public static String formatSmart(double d) {
        // The branch is chosen from the Double.toString text, so 1.0E7 splits into 1 and 0E7; that
        // fraction is short and the value is whole, so the result is 10000000.
        String amount  = String.valueOf(d);
        try {
            if (amount.contains(".")) {
                String[] ss = amount.split("\\.");
                String smallNum = ss[1];
                if (smallNum.length() > 3) {
                    // Here the exact binary value of d is floored to three places: 1.23456 becomes
                    // 1.234 and is printed with exactly three decimals.
                    BigDecimal bigDecimal = new BigDecimal(d);
                    d = bigDecimal.setScale(3, BigDecimal.ROUND_FLOOR).doubleValue();
                    return new DecimalFormat("######0.000", getDecimalSymbols()).format(d);
                } else {
                    if (d >= 1000) {
                        if (d == Math.floor(d)) {
                            // Whole values of 1000 or more drop the .0 suffix, so 1500.0 prints as
                            // 1500; smaller or fractional values fall through to Double.toString,
                            // for example 12.5.
                            return "" + (long) d;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ""+d;
    }

    public static String formatFixedLocale(double d, int newScale) {

        try {
            BigDecimal bigDecimal = toBigDecimal(d);
            // ROUND_FLOOR rounds toward negative infinity, so at two places 1.239 becomes 1.23 and
            // -1.231 becomes -1.24, and the US locale keeps the dot separator.
            double rounded = bigDecimal.setScale(newScale, BigDecimal.ROUND_FLOOR).doubleValue();
            return String.format(new Locale("en", "US"), "%." + newScale + "f", rounded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + d;
    }

    public static String formatWithUnit(double value) {
        // Worked cases: 1500 gives 1.5k, 5000000 stays below HUNDRED_MILLION and gives 5000k, and
        // 250000000 gives 250kk. divide2 floors the quotient to two places, so 1999 gives 1.99k.
        if (Math.abs(value) >= HUNDRED_MILLION) {
            return formatPlain(divide2(value, MILLION)) + "kk";
        } else if (Math.abs(value) >= THOUSAND) {
            return formatPlain(divide2(value, THOUSAND)) + "k";
        } else {
            return formatPlain(value);
        }
    }

    /**
     * 精确除法  保留两位小数
     */
    public static double divide2(final double num1, final double num2) {
        return divideWithScale(num1, num2, 2);
    }

    public static double divideWithScale(final double num1, final double num2, int newScale) {
        // A zero divisor returns Double.MAX_VALUE, so callers get that value instead of the
        // ArithmeticException that BigDecimal division by zero would throw.
        if (num2 == 0) {
            return Double.MAX_VALUE;
        }
        BigDecimal bd1 = toBigDecimal(num1);
        BigDecimal bd2 = toBigDecimal(num2);
        // 除法保留小数点后 newScale 位，向下取整
        return bd1.divide(bd2, newScale, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    /**
     * 保留位数，超出的进位
     * ROUND_UP
     */
    public static double divideRoundUp(final double num1, final double num2, int newScale) {
        if (num2 == 0) {
            return Double.MAX_VALUE;
        }
        BigDecimal bd1 = toBigDecimal(num1);
        BigDecimal bd2 = toBigDecimal(num2);
        // ROUND_UP rounds away from zero whenever any digit is cut off, so at two places 1/3 gives
        // 0.34 and -1/3 gives -0.34.
        return bd1.divide(bd2, newScale, BigDecimal.ROUND_UP).doubleValue();
    }

  


    /**
     * 最大保留位数，precision 代表最少保留位数
     */
    public static String formatWithPrecision(double num, int precision) {
        // The larger of the value's own decimal count and precision wins: 1.25 with precision 1
        // gives the pattern ##0.00 and the text 1.25, while 3.0 with precision 2 gives 3.00.
        int decimalPlaces = countDecimalPlaces(num);
        precision = decimalPlaces > precision ? decimalPlaces : precision;
        String pattern = "##0";
        if (precision > 0) {
            pattern += ".";
        }
        for (int i = 0; i < precision; i++) {
            pattern += "0";
        }
        DecimalFormat df = new DecimalFormat(pattern, getDecimalSymbols());
        return df.format(num);
    }

    public static DecimalFormatSymbols getDecimalSymbols() {
        // A new US symbol set is built on each call, which gives a dot decimal separator whatever
        // the device locale is.
        return new DecimalFormatSymbols(new Locale("en", "US"));
    }

    public static double parseAmount(String amount) {
        // Only plain decimals or mantissa-E-exponent text reach new BigDecimal, so 1.5E3 gives
        // 1500.0. Anything else, including null, a lowercase e or .5, yields 0.
        boolean numeric = isNumericOrScientific(amount);
        if (numeric) {
            BigDecimal bigDecimal = new BigDecimal(amount);
            return bigDecimal.doubleValue();
        } else {
            return 0;
        }

    }




    public static String formatTwoDecimalsString(String doubleStr) {
        // Parsing throws NumberFormatException on bad text and NullPointerException on null. The
        // pattern uses the default locale's symbols and DecimalFormat's default half-even
        // rounding.
        Double d = Double.parseDouble(doubleStr);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    public static String formatPercent(double value, int maximumIntegerDigits, int minimumFractionDigits) {
        // The percent instance multiplies by 100 and follows the default locale. Raising the
        // minimum fraction digits also raises the maximum, so 0.1234 with minimumFractionDigits 2
        // gives 12.34% in a US-style locale.
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumIntegerDigits(maximumIntegerDigits);//小数点前保留几位
        percentInstance.setMinimumFractionDigits(minimumFractionDigits);//小数点后保留几位
        return percentInstance.format(value);
    }

    /**
     * 计算小数点的位数
     */
    public static int countDecimalPlaces(double num) {
        int n = 0;
        try {
            // Counting is done on the trimmed Double.toString text: 1.0 gives 0, 1.25 gives 2, and
            // 1.0E-5 expands to 0.00001 and gives 5.
            String text = trimTrailingZeros(num + "");
            if (text.contains(".")) {
                String ss = text.split("\\.")[1];
                n = ss.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    public static int countDecimalPlacesOfString(String text) {
        int n = 0;
        try {
            // Unlike countDecimalPlaces, nothing is trimmed here, so 1.50 counts 2; a null text
            // throws inside the try block and the method returns 0.
            if (text.contains(".")) {
                String ss = text.split("\\.")[1];
                n = ss.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    public static boolean isNumeric(String str) {
        if (str == null) return false;
        // The pattern accepts an optional sign, digits and an optional dotted fraction, so -12 and
        // +3.5 pass while 1., .5 and 1e3 fail; it is compiled again on every call.
        String pattern = "^[-+]?[0-9]+(\\.[0-9]+)?$"; // 正则表达式用于匹配数字（包括整数和浮点数）
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        if (m.matches()) {
            return true; // 字符串是数字
        } else {
            return false; // 字符串不是数字
        }
    }

    public static boolean isNumericOrScientific(String str) {
        if (str == null) return false;
        String pattern = "^[-+]?[0-9]+(\\.[0-9]+)?$"; // 正则表达式用于匹配数字（包括整数和浮点数）
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        if (m.matches()) {
            return true; // 字符串是数字或科学计数法表示的数字
        } else {
            // 检查是否是科学计数法表示的数字
            if (str.contains("E")) {
                // The text is split on E and both halves must pass isNumeric, so 1.5E-3 passes. 1E
                // fails because split drops the trailing empty part and leaves only one element.
                String[] split = str.split("E");
                if (split.length > 1) {
                    boolean result0 = isNumeric(split[0]);
                    boolean result1 = isNumeric(split[1]);
                    if (result0 && result1) {
                        return true;
                    }
                }
            }

            return false; // 字符串不是数字或科学计数法表示的数字
        }
    }



    public static void main(String[] args) {
        // This demonstration multiplies 0.6 and 3 as decimals, so it prints dd=1.8.
        double dd = multiply2(0.6, 3);
        System.out.println("dd=" + dd);
    }


    public static String formatPlain(double value) {
        // Double.toString output can be scientific, for example 1.0E-5, and trimTrailingZeros
        // expands it to 0.00001.
        return trimTrailingZeros(String.valueOf(value));
    }

    public static String trimTrailingZeros(String str) {
        try {
            if (str == null) return "";
            // 用 toPlainString，使 8.88888E7 这样的科学计数法变成 88888800
            str = new BigDecimal(str).toPlainString();
            String newStr = str;
            if (str.contains(".")) {
                String[] ss = str.split("\\.");
                // The fraction digits are read as a number only to tell an all-zero fraction from
                // a real one, so 2.000 becomes 2.
                double secondd = new BigDecimal(ss[1]).doubleValue();
                if (secondd > 0) {
                    String endStr = ss[1];
                    if (endStr.endsWith("0")) {
                        // Since endStr ends with 0, this removes only its last character, and the
                        // recursion repeats until no trailing zero is left: 1.500 becomes 1.50,
                        // then 1.5.
                        int index = endStr.lastIndexOf("0");
                        endStr = endStr.substring(0, index);
                        newStr = ss[0] + "." + endStr;
                        if (newStr.endsWith("0")) return trimTrailingZeros(newStr);
                    } else {
                        newStr = ss[0] + "." + ss[1];
                    }
                } else {
                    newStr = ss[0];
                }
            }
            return newStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception, str still holds the unconverted input, so unparsable text such as
        // abc comes back unchanged.
        return str;
    }



    /**
     * 精确乘法，返回原始精度
     * new BigDecimal(Double.toString(d1))
     */
    public static double multiply2(double a, double b) {
        BigDecimal bigDecimal1 = toBigDecimal(a);
        BigDecimal bigDecimal2 = toBigDecimal(b);
        return bigDecimal1.multiply(bigDecimal2).doubleValue();
    }

    /**
     * 转换为BigDecimal
     * 200.00 需要使用字符串传入，否则会出现0.13889999389648438 或者0.139000
     */
    public static BigDecimal toBigDecimal(double num) {
        return new BigDecimal(Double.toString(num));
    }


    public static BigDecimal multiplyToBigDecimal(final double num1, final double num2) {
        BigDecimal bd1 = toBigDecimal(num1);
        BigDecimal bd2 = toBigDecimal(num2);
        // No rounding or scale is applied, so the product's scale is the sum of the operands'
        // scales; for example, 1.25 × 0.5 gives 0.625.
        return bd1.multiply(bd2);
    }

    /**
     * 转number,可以转科学计数法
     */
    public static double parseDoubleSafe(String specialStr) {
        double value = 0;
        try {
            String doubleStr = NumberUtils.toNumberString(specialStr, "0");
            // Any exception, including a failure to parse the result of toNumberString, leaves the
            // value at 0.
            value = Double.parseDouble(doubleStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    public static String expandKiloSuffix(String input) {
        String result = input;

        // kk is tested first because any text containing kk also contains k, so 2kk gives 2000000
        // and 1.5k gives 1500. Input without k comes back unchanged, the input must be non-null,
        // and a number that parseAmount rejects becomes 0.
        if (input.contains("kk")) {
            String valueStr = input.replace("kk", "").trim();
            double value = parseAmount(valueStr);
            result = new DecimalFormat("###0").format(multiply2(value, 1000000));
        } else if (input.contains("k")) {
            String valueStr = input.replace("k", "").trim();
            double value = parseAmount(valueStr);
            result = new DecimalFormat("###0").format(multiply2(value, 1000));
        }

        return result;
    }


}
