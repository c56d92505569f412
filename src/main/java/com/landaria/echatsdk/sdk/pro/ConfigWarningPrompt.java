/*
 * Supplies a fixed "Warning" title and a missing-configuration message to the BaseWebAction
 * display flow; show only delegates to the parent.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

/**
 * 配置预警
 */
public class ConfigWarningPrompt extends BaseWebAction {

    @Override
    public String getMessage() {
        return "SDK configuration is not set.";
    }

    @Override
    public String getTitle() {
        return "Warning";
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
    }
}
