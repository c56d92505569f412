package com.landaria.echatsdk.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's web settings: JavaScript and DOM storage on, mixed content allowed for the chat's media,
 * zoom off; subclasses add their own and may install a download listener.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    private WebSettings webSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }

    /** Called once the AgentWeb these settings belong to exists. */
    public abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
