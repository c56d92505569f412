package com.landaria.echatsdk.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

/** Installs listeners on a web view. */
public interface WebListenerManager {

    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
