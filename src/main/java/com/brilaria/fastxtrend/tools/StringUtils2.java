package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and null-safe text helpers shared by the whole app.
 */
public class StringUtils2 {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    private static final Pattern DECIMAL = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern SMS_CODE = Pattern.compile("\\d{4,8}");
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$");

    /** "00003": the session has expired; the relogin that follows tells the user, not a toast. */
    private static final String[] SILENT_ERROR_CODES = {"00003"};

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s) || "null".contentEquals(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /** Null (or a Java/JSON "null") becomes "", anything else its text. */
    public static String nullToEmpty(Object o) {
        if (o == null) {
            return "";
        }
        String s = o.toString();
        return "null".equals(s) ? "" : s;
    }

    public static String safeString(Object o) {
        return nullToEmpty(o);
    }

    public static String safeText(Object o) {
        return nullToEmpty(o);
    }

    public static String normalize(Object o) {
        return nullToEmpty(o);
    }

    public static String format(Object o) {
        return nullToEmpty(o);
    }

    public static String toDisplayText(Object o) {
        return nullToEmpty(o);
    }

    public static String convert(Object o) {
        return nullToEmpty(o);
    }

    public static String translate(Object o) {
        return nullToEmpty(o);
    }

    public static String formatHtml(Object o) {
        return nullToEmpty(o);
    }

    public static String toLogString(Object o) {
        return o == null ? "null" : o.toString();
    }

    /** A currency symbol for display: null gives "", otherwise trimmed. */
    public static String formatSymbol(String symbol) {
        return nullToEmpty(symbol).trim();
    }

    public static String getCurrencySymbol(String symbol) {
        return formatSymbol(symbol);
    }

    /** An amount text without grouping commas; empty or null gives "0". */
    public static String formatAmount(String amount) {
        String s = nullToEmpty(amount).replace(",", "").trim();
        return s.isEmpty() ? "0" : s;
    }

    /** A signed value text; null or empty gives "0". */
    public static String formatValue(String value) {
        String s = nullToEmpty(value).trim();
        return s.isEmpty() ? "0" : s;
    }

    /** A file path from a content provider may carry a "file://" prefix; it is dropped. */
    public static String normalizePath(String path) {
        String s = nullToEmpty(path);
        return s.startsWith("file://") ? s.substring("file://".length()) : s;
    }

    public static String replace(String s, String target, String replacement) {
        return s == null ? null : s.replace(target, replacement);
    }

    public static String replaceAll(String s, String target, String replacement) {
        return replace(s, target, replacement);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    public static boolean isNumeric(String s) {
        return s != null && DECIMAL.matcher(s.trim()).matches();
    }

    /** A positive amount text. */
    public static boolean isValidAmount(String s) {
        if (!isNumeric(s)) {
            return false;
        }
        return Double.parseDouble(s.trim()) > 0;
    }

    /** An amount text that is empty, not a number or zero. */
    public static boolean isInvalidAmount(String s) {
        return !isValidAmount(s);
    }

    public static boolean isValidSmsCode(String s) {
        return s != null && SMS_CODE.matcher(s).matches();
    }

    /** Passwords hold letters and digits only, at least one of each. */
    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    /** Password input takes ASCII letters and digits only. */
    public static boolean isIllegalChar(char ch) {
        return !((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9'));
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isSilentErrorCode(String code) {
        if (code == null) {
            return false;
        }
        for (String c : SILENT_ERROR_CODES) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSilentErrorCode(int code) {
        return isSilentErrorCode(String.valueOf(code));
    }

    /** True when a date saved as yyyy-MM-dd (TimeUtils2.formatDate) is today's date. */
    public static boolean isToday(String savedDate) {
        return isNotEmpty(savedDate)
                && savedDate.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    /** Lower-case hex MD5 of the UTF-8 text, the socket "auth" digest. */
    public static String digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(nullToEmpty(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String hash(String s) {
        return digest(s);
    }

    /** An id sent in encoded form: Base64 (URL safe, no wrap) of its UTF-8 bytes. */
    public static String encodeId(String id) {
        return Base64.encodeToString(nullToEmpty(id).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String toJson(Object o) {
        return o == null ? "" : new Gson().toJson(o);
    }

    /** "brand|model|Android release|SDK", sent with sign-in requests. */
    public static String getDeviceInformation(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }

    /** The device's resettable id (Settings.Secure.ANDROID_ID); "" when none. */
    public static String getAdvertisingId(Context context) {
        if (context == null) {
            return "";
        }
        return nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getIdfa(Context context) {
        return getAdvertisingId(context);
    }
}
