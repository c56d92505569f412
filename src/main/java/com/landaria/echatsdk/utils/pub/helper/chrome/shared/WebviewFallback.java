package com.landaria.echatsdk.utils.pub.helper.chrome.shared;

import android.app.Activity;
import android.net.Uri;

import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;
import com.landaria.echatsdk.utils.pub.helper.CustomTabActivityHelper;

/** Without Custom Tabs the link opens in the SDK's own browser screen (no page bridge, no company). */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        BrowserActivity.start(activity, uri.toString(), 0, 0);
    }
}
