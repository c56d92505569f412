/*
 * Shows a URL in a WebView inside a dialog sized from the screen width, with a close button and a
 * progress bar. onCreate decodes the URL, loads it and wires the page clients. Back, and the
 * toolbar's home item, step back through WebView history and dismiss the dialog once history is
 * empty. show() surrounds the platform show with three WindowUtils calls on the dialog window.
 */
package com.brilaria.fastxtrend.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.brilaria.flashtrade.R;

import java.net.URLDecoder;

import app.logging.DebugLog;

public class WebUrlDialog extends Dialog {

    private static final String tag = WebUrlDialog.class.getSimpleName();
    /**
     * Must be an Activity, because onCreate casts it to read the display metrics.
     */
    private Context context;
    private String url;
    private WebView webView;
    private ImageView closeButton;

    public WebUrlDialog(@NonNull Context context, String url) {
        super(context, R.style.single_center_dialog);

        this.context = context;
        this.url = url;
    }

    /**
     * webView is assigned in onCreate, so this relies on the dialog having been created first.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_url_rule);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_400dp);
        window.setBackgroundDrawable(null);
        if(padding >= (screenWidth*0.9)){
            params.width = (int)(screenWidth*0.75) ;
        }else{
            params.width = padding;
        }
        params.height = (int)(params.width * 0.75) ;
        // The bar is shown on each page start and hidden once progress reaches 100.
        ProgressBar progressBar = findViewById(R.id.pb);
        webView = findViewById(R.id.web_view);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

        });
        // The URL is expected percent-encoded. decode uses the platform default charset and also
        // turns '+' into a space, so "a%20b+c" becomes "a b c".
        url = URLDecoder.decode(url);
        webView.loadUrl(url);
        DebugLog.error(tag, "mWebView url=" + url);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * The home item runs the back behaviour and then still passes the event to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters: prepareBeforeShow runs before super.show(), and the other two calls run after
     * it on the same window.
     */
    @Override
    public void show() {
        WindowUtils.prepareBeforeShow(getWindow());
        super.show();
        WindowUtils.applyAfterShow(getWindow());
        WindowUtils.completeAfterShow(getWindow());
    }

    /**
     * Closes at once, even if the WebView has back history.
     */
    private void onCloseClicked(View v) {
        this.dismiss();
    }

}
