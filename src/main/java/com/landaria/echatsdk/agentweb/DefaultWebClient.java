package com.landaria.echatsdk.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http(s), file and about pages in the web view; other links (tel:, mailto:, app schemes) are
 * handed to the system as {@link OpenOtherPageWays} says. A main-frame load error shows the error
 * view over the page.
 */
public class DefaultWebClient extends WebViewClient {

    /** How a link that no web page can show is opened. */
    public enum OpenOtherPageWays {
        /** Straight to the app that handles it. */
        DERECT,
        /** Through the system's chooser, so the user picks (or cancels). */
        ASK,
        /** Not at all. */
        DISALLOW
    }

    private final Activity activity;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;
    private final AgentWeb agentWeb;

    DefaultWebClient(Activity activity, OpenOtherPageWays ways, boolean interceptUnknownUrl, AgentWeb agentWeb) {
        this.activity = activity;
        this.ways = ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme) || "about".equals(scheme)
                || "javascript".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        if (ways == OpenOtherPageWays.DISALLOW) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
        try {
            activity.startActivity(ways == OpenOtherPageWays.ASK ? Intent.createChooser(intent, null) : intent);
        } catch (ActivityNotFoundException e) {
            return interceptUnknownUrl;
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        agentWeb.hideErrorView();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.showErrorView();
        }
    }

    static boolean isWebUrl(Uri uri) {
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }
}
