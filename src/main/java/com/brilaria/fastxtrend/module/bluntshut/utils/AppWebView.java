package com.brilaria.fastxtrend.module.bluntshut.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the activity rule pages. It remembers the url last asked for, whether that page
 * has finished loading and whether it loaded without a main-frame error, and reports the end of a
 * load to the callback set last (a page finished before the callback was set is reported at once).
 */
public class AppWebView extends WebView {

    public interface LoadResultCallback {
        void onLoadSuccess();

        void onLoadFailed();
    }

    private String loadUrl;
    private boolean loadFinished;
    private boolean loadFailed;
    private LoadResultCallback loadResultCallback;

    public AppWebView(Context context) {
        super(context);
        init();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFinished = false;
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadFinished = true;
                notifyLoadResult();
            }
        });
    }

    private void notifyLoadResult() {
        if (loadResultCallback == null) return;
        if (loadFailed) {
            loadResultCallback.onLoadFailed();
        } else {
            loadResultCallback.onLoadSuccess();
        }
    }

    @Override
    public void loadUrl(String url) {
        loadUrl = url;
        loadFinished = false;
        loadFailed = false;
        super.loadUrl(url);
    }

    public void setOnLoadResultCallBack(LoadResultCallback callback) {
        loadResultCallback = callback;
        if (loadFinished) {
            notifyLoadResult();
        }
    }

    /** The url asked for last, or null before any load. */
    public String getLoadUrl() {
        return loadUrl;
    }

    /** The url of the page shown, or the one asked for while none is shown yet. */
    public String getCurrentUrl() {
        String url = getUrl();
        return url != null ? url : loadUrl;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    /** True once the page finished loading without a main-frame error. */
    public boolean isLoaded() {
        return loadFinished && !loadFailed;
    }

    @Override
    public void destroy() {
        loadResultCallback = null;
        super.destroy();
    }
}
