/*
 * Applies the base AgentWeb WebView settings first. Then, when EChatCustoms has an override
 * setting registered, it hands the WebView's settings to it so its changes win over the defaults.
 */
package com.landaria.echatsdk.sdk.pro;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.landaria.echatsdk.agentweb.IAgentWebSettings;
import com.landaria.echatsdk.utils.pub.EChatCustoms;

public class CustomWebSettings extends AgentWebSettingsBase {

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);
        if (EChatCustoms.getOverrideSetting() != null) {
            EChatCustoms.getOverrideSetting().override(webView.getSettings());
        }
        return this;
    }

    public CustomWebSettings(FragmentActivity activity) {
        super(activity);
    }
}
