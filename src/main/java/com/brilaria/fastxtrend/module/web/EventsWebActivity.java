/*
 * Shows a web page in a WebView, built from intent extras, and on each resume either reloads it or
 * refreshes it. loadIntentParams normalizes the URL, appends signed deviceType and uuid
 * parameters, and stores url, pageTitle and horizontalScreen. onCreate sets the orientation and
 * wires up the WebView, its chrome client and its page client. onResume then loads the URL, sends
 * it to a bundled PDF viewer page, or pushes the stored user's credentials into a page that is
 * already shown. Link clicks are intercepted for dialing, external schemes, in-app routes and
 * PDFs, and the page calls back into the activity through the "inject" JavaScript bridge.
 */
package com.brilaria.fastxtrend.module.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.language.LanguageUtils2;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import de.greenrobot.event.EventBus;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventsWebActivity extends BaseActivity {

    public static final String TAG = HorizontalWebActivity.class.getSimpleName();
    protected WebView webView;
    /**
     * Alias for the activity, used inside the anonymous clients and JsBridge, where this would
     * refer to those objects instead.
     */
    EventsWebActivity self = this;
    private TextView titleView;
    /**
     * The fully built page URL. It stays null if the intent had no "url" extra, and onResume skips
     * loading in that case.
     */
    private String url = "";
    String pageTitle;
    String pdfUrl;
    /**
     * Set by loadPdf and consumed in onPageFinished. It is cleared there so that later page loads
     * do not call getpdf again.
     */
    boolean pdfPending;
    boolean horizontalScreen;
    /**
     * Host of the URL from the latest intent. isIntentHost compares against it before user
     * credentials are passed to a page.
     */
    private String intentHost;
    /**
     * Set by onNewIntent and read and cleared at the start of the next onResume, so only that one
     * resume treats url as fresh.
     */
    private boolean newIntentUrl;

    /**
     * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled
     * again; a'b\c becomes a\'b\\c. Null stays null, and string concatenation then renders it as
     * null.
     */
    private static String escapeJs(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Matching ignores case. It is false for URLs without a host, such as file: pages, and also
     * whenever intentHost is null.
     */
    private boolean isIntentHost(String pageUrl) {
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(intentHost);
    }

    /**
     * Hides the back layout, makes it transparent and sets its height to the status-bar dimension.
     */
    private void configureBackLayout() {
        View view = findViewById(R.id.backLayout);
        view.setVisibility(View.GONE);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = view.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        view.setLayoutParams(lp);
    }
    /**
     * The PDF address cannot be handed over yet, because the viewer's script functions only exist
     * once its page has loaded. onPageFinished passes it along when it sees pdfPending.
     */
    private void loadPdf(String pdfUrl) {
        this.pdfPending = true;
        this.pdfUrl = pdfUrl;
        webView.loadUrl("file:///android_asset/pdf/pdf.html");
    }

    /**
     * The extra keys here must match the ones read back in loadIntentParams.
     */
    public static void start(Context context, String title, String url, boolean isHorizontalScreen) {
        Intent intent = new Intent(context, EventsWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isHorizontalScreen", isHorizontalScreen);
        context.startActivity(intent);
    }

    /**
     * Steps back through the WebView history first, and leaves the activity only when there is no
     * history or no WebView.
     */
    @Override
    protected void onGoBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exitCurrentActivity();
            }
        } else {
            exitCurrentActivity();
        }
    }

    public void loadIntentParams(Intent intent) {
        url = intent.getStringExtra("url");
        if (url == null) {
            finish();
        }
        if (url != null && !url.startsWith("http")) {
            url = "http://" + url;
        }
        url = UrlLocalizer.localizeUrl(self, url);
        // The host is taken after localization but before the query parameters are appended.
        intentHost = url == null ? null : Uri.parse(url).getHost();
        Map<String, String> params = new LinkedHashMap<>();
        // A parameter is added only if its name does not already appear anywhere in the URL, so an
        // existing value is not duplicated.
        if (url != null && !url.contains("deviceType=")) {
            params.put("deviceType", "1");
        }
        if (new UserInfoDao(self).hasUser()) {
            if (url != null && !url.contains("uuid=")) {
                params.put("uuid", new UserInfoDao(self).getUser().getUserId());
            }
        }
        // Parameters are signed as a set before being appended to the URL.
        params = ApiRequestHelper.buildSignedParams(self, params);
        url = UrlParamUtils.appendParams(url, params);
        DebugLog.debug(TAG, "html url:" + url);

        pageTitle = intent.getStringExtra("title");
        // onCreate is the only place in this class that applies horizontalScreen, so a later
        // intent updates the flag without changing the current orientation.
        horizontalScreen = intent.getBooleanExtra("isHorizontalScreen", false);
    }

    /**
     * The WebView is detached from its parent and cleared before destroy(). The language is then
     * reapplied to the base context before the base class exits.
     */
    @Override
    public void exitCurrentActivity() {

        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        LanguageUtils2.applyLanguage(getBaseContext());


        super.exitCurrentActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Intent parameters are read before the layout is set, so the orientation request below
        // uses the value from the intent.
        loadIntentParams(getIntent());
        if (this.horizontalScreen) {
            // Landscape is requested only when it is not already the requested orientation, so an
            // identical request is not repeated.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentViewWrapped(R.layout.act_events_web, false);
        // The check prevents double registration on the default bus; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(EventsWebActivity.this)) {
            EventBus.getDefault().register(EventsWebActivity.this);
        }

        WebSettings settings;

        titleView = (TextView) findViewById(R.id.title_tv);
        webView = (WebView) findViewById(R.id.webview);
        // Reuses the back layout as a 48dp header bar with a dark background and no padding.
        View view = findViewById(R.id.backLayout);
        view.setPadding(0, 0, 0, 0);
        view.setBackgroundColor(getResources().getColor(R.color.color_12192E));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = view.getResources().getDimensionPixelOffset(R.dimen.margin_48dp);
        view.setLayoutParams(lp);
        settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        settings.setAllowUniversalAccessFromFileURLs(true);

        // With no cache, each load fetches the page again, including the reloads that onResume
        // triggers.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Exposes JsBridge to page scripts as window.inject. Only its @JavascriptInterface methods
        // can be called, and they run off the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "inject");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The isLoadingShowing check stops a new dialog from opening on every progress
                // tick below 100; reaching 100 dismisses it.
                if (newProgress < 100 && !isLoadingShowing()) {
                    showLoadingDialog(getString(R.string.s10_92));
                }
                if (newProgress == 100) {
                    DebugLog.info(TAG, "newProgress == 100");
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                DebugLog.error(TAG, "title===" + title);
                // Titles starting with http are ignored, so the header keeps its current text
                // instead of showing a URL.
                if (NumberUtils.nullToDefault(title, "").startsWith("http")) {
                } else {
                    titleView.setText(title);
                }
            }

            // Fullscreen custom-view state, shared between onShowCustomView and onHideCustomView.
            View customView;
            View originalView;
            WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onHideCustomView() {
                // The callback is notified once and then cleared, so a repeated hide does not
                // notify it again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // 1. Stash the current state
                customView = view;
                // The whole web root is swapped out, so the custom view takes its place in the
                // same parent; hiding reverses the swap.
                originalView = findViewById(R.id.line_root_web);
                // 2. Remove the current view from our view hierarchy
                ViewGroup parent = (ViewGroup) originalView.getParent();
                parent.removeView((originalView));
                // 3. Add the custom view to the view hierarchy
                parent.addView(customView);
                // 4. Save the callback
                customViewCallback = callback;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        webView.setWebViewClient(new SslAwareWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog.error(TAG, "onPageFinished");

                // Runs once after the viewer page finishes loading. getpdf's second argument is
                // true when the page has no title. The escaping matches escapeJs.
                if (pdfPending) {
                    pdfPending = false;
                    // escape for use inside a single-quoted JS string
                    String escapedPdfUrl = pdfUrl == null ? null
                            : pdfUrl.replace("\\", "\\\\").replace("'", "\\'");
                    if (StringUtils2.isEmpty(pageTitle)) {
                        webView.loadUrl("javascript:getpdf('" + escapedPdfUrl + "', true)");

                    } else {
                        webView.loadUrl("javascript:getpdf('" + escapedPdfUrl + "', false)");
                    }

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.error(TAG, "onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugLog.error(TAG, "onReceivedError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true consumes the URL, so the WebView does not load an empty address.
                if (StringUtils2.isEmpty(url)) {
                    return true;
                }

                // tel:400-123-4567 opens the dialer with tel:4001234567; the dialer does not place
                // the call. Failures are printed, and the link is still consumed.
                if (url.trim().startsWith("tel:")) {
                    String phone = url.replace("tel:", "");

                    try {
                        String phones = StringUtils2.replace(phone, "-", "");

                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phones)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;

                } else if (url.startsWith("bkfxgo://")
                        || url.startsWith("bkfxgo://")
                        || url.startsWith("bkfxgo://")) {
                    // in-app route scheme
                    try {
                        // A null route intent means the link is silently consumed. CLEAR_TOP
                        // reuses an existing instance of the target activity in the task.
                        Intent intent = ActivityRouter.buildIntent(self, url);
                        if (intent == null) {
                            return true;
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Only the "trade" page type is reported to analytics.
                        String type = ActivityRouter.getPageType(self, url);
                        if ("trade".equals(type)) {
                            AnalyticsTracker.logFirebaseEventWithValue(self, "page_webView", type);

                        }

                        DebugLog.debug(TAG,"当前web的跳转协议url:" + url);
                        // If the routed intent carries a non-empty useStatus extra, this page
                        // closes after opening the target.
                        if (StringUtils2.isNotEmpty(intent.getStringExtra("useStatus"))){
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;

                } else if (url.startsWith("weixin://wap/pay?")) {
                    // The payment scheme is handed to an external app. If no app can handle it,
                    // the exception is caught and the link is still consumed.
                    try {
                        // 微信支付等App支付协议  拦截url,下面两个参数是固定的
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(android.net.Uri.parse(url));

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;

                } else if (url.endsWith(".pdf") || url.contains(".pdf")) {
                    WebActivity.start(self, null, url);
                    return true;
                }

                // Every other URL is left to SslAwareWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(EventsWebActivity.this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //监听后退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handles the back key like onGoBack and returns true, so the base class does not also
            // finish the activity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exitCurrentActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Only the parameters are refreshed here; the actual load happens in the onResume that
        // follows.
        loadIntentParams(intent);
        newIntentUrl = true;
    }

    @Override
    public void onResume() {
        DebugLog.info(TAG, "onResume");
        super.onResume();
        boolean freshUrl = newIntentUrl;
        newIntentUrl = false;

        try {
            if (url != null && !"".equals(url)) {
                // If the WebView already shows url (case-insensitive), it is not reloaded.
                // Instead, the stored user's id and trade token go to the page's getUserInfo, but
                // only when a user exists and the page's host matches the intent host.
                if (webView.getUrl() != null && webView.getUrl().equalsIgnoreCase(url)) {
                    UserInfo userInfo = new UserInfoDao(getApplicationContext()).getUser();
                    if (userInfo != null && isIntentHost(webView.getUrl())) {
                        webView.loadUrl("javascript:getUserInfo('" + escapeJs(userInfo.getUserId()) + "','" + escapeJs(userInfo.getTradeToken()) + "')");
                    }
                } else {
                    // Unless a new intent arrived, the page the user navigated to becomes url, so
                    // resuming reloads that page. The PDF viewer page is excluded so its bundled
                    // address does not replace the PDF URL.
                    if (!freshUrl && StringUtils2.isNotEmpty(webView.getUrl())
                            && !"file:///android_asset/pdf/pdf.html".equals(webView.getUrl())) {
                        url = webView.getUrl();
                    }

                    String path = Uri.parse(url).getPath();
                    if (path != null && path.endsWith(".pdf")) {
                        loadPdf(url);
                    } else {
                        webView.loadUrl(url);
                    }
                }
            }
        } catch (Exception e) {
            // Parse or load failures are printed and swallowed, so resume continues.
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so it can act as a click handler. It exits at once, without stepping back
     * through the WebView history.
     */
    public void back(View view) {
        exitCurrentActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Methods exposed to page scripts. Those that touch views post their work to the UI thread.
     */
    class JsBridge {
        @JavascriptInterface
        public void emit(String type, String params) {
            DebugLog.error(TAG, "type====" + type);
            DebugLog.error(TAG, "params====" + params);


            // Events are forwarded on the UI thread to WebJsBridge, together with this activity
            // and its WebView.
            runOnUiThread(() -> dispatchEvent(type, params));
        }

        private void dispatchEvent(String type, String params) {
            WebJsBridge.handleJsEvent(self, webView, type, params);
        }

        private void openEChat() {
            OnLineHelper.getInstance().openCustomerService(self);
        }

        private void showTitle(String title) {

            titleView.setText(title);

        }

        @JavascriptInterface
        public void enterEChat() {
            runOnUiThread(() -> openEChat());
        }

        @JavascriptInterface
        public void finish() {
            // Calls the activity's finish through EventsWebActivity.super, because the bridge's
            // own finish method would otherwise shadow it.
            EventsWebActivity.super.finish();

        }

        @JavascriptInterface
        public void setTitle(String title) {
            // titleView may only be changed on the UI thread, so the update is posted there.
            runOnUiThread(() -> showTitle(title));
        }

    }


}
