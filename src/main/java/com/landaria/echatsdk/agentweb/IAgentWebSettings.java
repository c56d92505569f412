package com.landaria.echatsdk.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Sets up a web view's settings. */
public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
