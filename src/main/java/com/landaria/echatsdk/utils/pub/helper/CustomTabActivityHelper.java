package com.landaria.echatsdk.utils.pub.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.List;

/** Opens a link in a Custom Tab when a browser on the device offers them, otherwise in the fallback. */
public final class CustomTabActivityHelper {

    /** Opens the link when no Custom Tabs browser is there. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    private CustomTabActivityHelper() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        if (hasCustomTabsBrowser(activity)) {
            customTabsIntent.launchUrl(activity, uri);
        } else if (fallback != null) {
            fallback.openUri(activity, uri);
        }
    }

    static boolean hasCustomTabsBrowser(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> browsers = pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0);
        for (ResolveInfo browser : browsers) {
            Intent service = new Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(browser.activityInfo.packageName);
            if (pm.resolveService(service, 0) != null) {
                return true;
            }
        }
        return false;
    }
}
