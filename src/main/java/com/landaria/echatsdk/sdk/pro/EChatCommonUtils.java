/*
 * Static helpers for the SDK. They check a picked file against upload limits from
 * UploadParamStore, strip HTML, quote text as a JSON string, make ids, pick a cache directory,
 * read locale codes, and open a URL in a Custom Tab or the in-app BrowserActivity. The path and
 * Uri overloads of checkFileStatus both feed the size-and-name version, which returns a
 * FileCheckResult code. FileCheckResult.isLegal and getMessage then read that code.
 * openInCustomTabOrBrowser calls isClassExists to choose its path.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;
import com.landaria.echatsdk.utils.pub.helper.CustomTabActivityHelper;
import com.landaria.echatsdk.utils.pub.helper.chrome.shared.WebviewFallback;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.UUID;

public class EChatCommonUtils {
    public static final String LOG_TAG = "EChat_Utils";

    public static int checkFileStatus(String path) {
        // The path serves as the file name here, so the extension check runs against the end of
        // the full path.
        return checkFileStatus(FileUtils.getFileLength(path), path);
    }

    public static int checkFileStatus(Context context, Uri uriPath) {
        // Both the display name and the size are queried from the Uri through EChatCoreUtils
        // before the shared check.
        String fileName = EChatCoreUtils.queryUriFileName(context, uriPath);
        return checkFileStatus(EChatCoreUtils.queryUriFileSize(context, uriPath), fileName);
    }

    /**
     * Check file status.
     *
     * @param size     the size
     * @param fileName the file name
     * @return the int
     */
    public static int checkFileStatus(long size, String fileName) {
        // Checks run in this order: not found (size -1), then size, then type. So an oversized
        // file with a wrong extension reports out-of-size.
        if (size == -1) {
            return FileCheckResult.CODE_NOT_EXIST;
        }

        // 如果选择文件过大，校验结果返回大小不合法
        if (UploadParamStore.getInstance().getFileSize() < size) {
            return FileCheckResult.CODE_OUT_OF_SIZE;
        }

        String fileTypeStr = UploadParamStore.getInstance().getFileType();
        // The allowed types come as a comma-separated list, and each entry is used as given,
        // without trimming or case change. The file name is lowercased before matching, so with
        // "jpg,png" the name photo.PNG is accepted.
        String[] fileTypes = fileTypeStr.split(",");
        int isLegal = FileCheckResult.CODE_FORMAT_MISMATCH;
        for (String type : fileTypes) {
            // 当选择文件满足合法文件类型，校验结果返回 合法
            if (fileName.toLowerCase().endsWith("." + type)) {
                isLegal = FileCheckResult.CODE_LEGAL;
                break;
            }
        }

        return isLegal;
    }

    /**
     * html 标签过滤
     *
     * @param htmlStr 含有HTML标签的原字符串
     * @return 过滤后的字符串
     */
    public static String stripHtml(String htmlStr) {

        // Script and style blocks are removed with their contents first, then every remaining tag,
        // then tabs and line breaks, and the result is trimmed. Entities such as &amp; stay as
        // written. For example, "<p>a</p>\n<script>x</script>b" becomes "ab". Removing plain tags
        // first would leave script bodies behind as text.
        String scriptRegex = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        String styleRegex = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        String htmlRegex = "<[^>]+>";
        String spaceRegex = "\t|\r|\n";

        htmlStr = htmlStr.replaceAll(scriptRegex, "");
        htmlStr = htmlStr.replaceAll(styleRegex, "");
        htmlStr = htmlStr.replaceAll(htmlRegex, "");
        htmlStr = htmlStr.replaceAll(spaceRegex, "");

        return htmlStr.trim();

    }

    public static String toJsonString(@NonNull String content) {
        // Wraps the text in quotes and escapes double quotes, backslashes and control characters.
        // Example: a"b becomes "a\"b", and a\"b becomes "a\\\"b".
        StringBuffer tag = new StringBuffer(content);
        char[] tagCharArray = tag.toString().toCharArray();
        tag.setLength(0);

        tag.append("\"");
        for (int i = 0; i < tagCharArray.length; i++) {
            char c = tagCharArray[i];
            if ('"' == c || '\\' == c) {
                tag.append('\\').append(c);
            } else if ('\n' == c) {
                tag.append("\\n");
            } else if ('\r' == c) {
                tag.append("\\r");
            } else if ('\t' == c) {
                tag.append("\\t");
            } else if (c < 0x20) {
                tag.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                tag.append(c);
            }
        }
        tag.append("\"");

        return tag.toString();
    }


    /**
     * Generate uuid string.
     *
     * @return the string
     */
    public static String generateUuid() {
        // Yields the 32 hex characters of a random UUID, with the hyphens removed and lowercased.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    /**
     * Is class exists boolean.
     *
     * @param fullClassName the full class name
     * @return the boolean
     */
    public static final boolean isClassExists(String fullClassName) {
        try {
            // Class.forName also initializes the class. Only ClassNotFoundException gives false,
            // and errors raised while loading or initializing the class reach the caller.
            Class.forName(fullClassName);
            return true;
        } catch (ClassNotFoundException e) {
            if (DebugConfig.isDebugEnabled()) {
                LogUtils.dTag(LOG_TAG, "EChatUtils isClassExists " + fullClassName + " : is Null");
            }
        }
        return false;
    }

    /**
     * Gets cache path.
     * 获取应用缓存的目录 ，优先使用外部缓存目录 ，如果外部目录不存在则获取内部目录
     * 目录对外透明不做额外处理
     *
     * @return the cache path
     */
    public static String getCachePath() {
        String cachePath;
        try {
            // Prefers the external app cache and falls back to the external storage root when that
            // path is empty. The internal cache is used when the EChat subdirectory cannot be
            // created there or any step throws.
            String baseCache = TextUtils.isEmpty(PathUtils.getExternalAppCachePath()) ? PathUtils.getExternalStoragePath() : PathUtils.getExternalAppCachePath();
            boolean cachePathIsExists = FileUtils.createOrExistsDir(new File(baseCache, "EChat"));
            cachePath = !cachePathIsExists ? PathUtils.getInternalAppCachePath() : baseCache;
        } catch (Exception e) {
            cachePath = PathUtils.getInternalAppCachePath();
        }
        // The result always ends in EChat; in the internal fallback case that directory is not
        // created here.
        return cachePath + File.separator + "EChat";
    }

    /**
     * 获取国际化标记
     *
     * @param context 上下文
     * @return 国际化标记
     */
    public static String getLanguageTag(Context context) {
        // Builds the tag from the context's locale as the language, plus "-" and the country when
        // one is set. So zh with CN gives zh-CN, and en with no country gives en.
        Locale currentLocale = LanguageUtils.getContextLanguage(context);
        StringBuilder languageSb = new StringBuilder();
        languageSb.append(currentLocale.getLanguage());

        if (!TextUtils.isEmpty(currentLocale.getCountry())) {
            languageSb.append("-");
            languageSb.append(currentLocale.getCountry());
        }
        return languageSb.toString();
    }

    /**
     * Get country code string.
     *
     * @param context the context
     * @return the string
     */
    public static String getCountryCode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String country;
        // From API 24 the first entry of the configuration's locale list is read; older versions
        // use the single locale field. The result is empty when the locale has no country.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = configuration.getLocales().get(0).getCountry();
        } else {
            country = configuration.locale.getCountry();
        }
        return country;
    }

    /**
     * The type File check result.
     */
    public static final class FileCheckResult {
        /**
         * The constant CODE_LEGAL.
         */
        public static final int CODE_LEGAL = 1;
        /**
         * The constant CODE_NOT_EXIST.
         */
        public static final int CODE_NOT_EXIST = -1;
        /**
         * The constant CODE_OUT_OF_SIZE.
         */
        public static final int CODE_OUT_OF_SIZE = 0;
        /**
         * The constant CODE_FORMAT_MISMATCH.
         */
        public static final int CODE_FORMAT_MISMATCH = 2;

        /**
         * Is legal boolean.
         *
         * @param CODE the code
         * @return the boolean
         */
        public static boolean isLegal(@FileCheckResultCode final int CODE) {
            return CODE == CODE_LEGAL;
        }

        /**
         * Gets message.
         *
         * @param CODE the code
         * @return the message
         */
        public static String getMessage(@FileCheckResultCode final int CODE) {
            // Maps each known code to a localized string from the application context; any other
            // value returns the literal "ERROR".
            switch (CODE) {
                case CODE_LEGAL:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_file_is_legal);
                case CODE_NOT_EXIST:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_file_not_exist);
                case CODE_OUT_OF_SIZE:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_out_of_file_size);
                case CODE_FORMAT_MISMATCH:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_file_format_is_not_match);
                default:
                    break;
            }
            return "ERROR";
        }

        /**
         * The interface File check result code.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface FileCheckResultCode {
        }
    }

    /**
     * Open in custom tab or browser.
     *
     * @param activity                the activity
     * @param url                     the url
     * @param primaryToolbarColor     the primary toolbar color
     * @param secondaryToolbarColor   the secondary toolbar color
     * @param enableJsBridge          the enable js bridge
     * @param companyId               the company id
     */
    public static void openInCustomTabOrBrowser(Activity activity,
                                                String url,
                                                int primaryToolbarColor,
                                                int secondaryToolbarColor,
                                                int enableJsBridge,
                                                long companyId) {

        // Any exception while building or opening the Custom Tab is logged, then BrowserActivity
        // starts with the same url, bridge flag and company id.
        try {
            // Chrome Custom Tabs
            boolean isExist = EChatCommonUtils.isClassExists("androidx.browser.customtabs.CustomTabsIntent");
            // When the androidx browser class is absent, BrowserActivity is started directly.
            // Otherwise CustomTabActivityHelper gets the built intent and a WebviewFallback.
            if (isExist) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                //色使用真正在使用的
                builder.setToolbarColor(primaryToolbarColor);
                //设置次要工具栏颜色
                builder.setSecondaryToolbarColor(secondaryToolbarColor);
                //设置返回箭头
                builder.setCloseButtonIcon(ImageUtils.getBitmap(R.drawable.echat_ic_back));
                // Opening uses the SDK's slide animations and closing uses the platform's slide
                // animations, both given the activity as context.
                builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(url), new WebviewFallback());
            } else {
                BrowserActivity.start(activity, url, enableJsBridge, companyId);
            }
        } catch (Exception e) {
            LogUtils.eTag(LOG_TAG, e);
            BrowserActivity.start(activity, url, enableJsBridge, companyId);
        }
    }



}
