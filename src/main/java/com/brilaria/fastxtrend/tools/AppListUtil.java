package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.brilaria.fastxtrend.net.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

/** Sends the package names of the launchable apps on the phone once a user has signed in. */
public final class AppListUtil {

    private AppListUtil() {
    }

    public static void uploadAppList(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StringBuilder names = new StringBuilder();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(info.activityInfo.packageName);
        }
        Map<String, String> params = new HashMap<>();
        params.put("appList", names.toString());
        HttpRequests.fireAndForget("/user/app/list/upload", params);
    }
}
