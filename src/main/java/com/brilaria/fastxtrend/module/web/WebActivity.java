/*
 * Full-screen activity that shows a web page in a WebView, with a title bar, history-aware back
 * handling and a JavaScript bridge. handleIntent turns the "url" extra into the target address,
 * adding a scheme, the language, device and user parameters and signed parameters, and records its
 * host. onResume does the actual loading: it sends paths ending in .pdf to a bundled viewer page,
 * which onPageFinished then hands the document address. Pages on the recorded host get signed
 * parameters written into localStorage, and on resume they get the user id and trade token. Page
 * scripts call native code through the object named "inject", and special link schemes are turned
 * into intents instead of being loaded.
 */
package com.brilaria.fastxtrend.module.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.logging.DebugLog;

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

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: web内容显示
 */
public class WebActivity extends BaseActivity {

    public static final String TAG = "WebActivity";
    /**
     * Main page view from the layout; exitCurrentActivity destroys it, so nothing may use it after
     * that call.
     */
    protected WebView webView;
    /**
     * Container that onCreateWindow adds popup WebViews to, stacked over the main page.
     */
    protected FrameLayout contentLayout;
    /**
     * Holds only the latest popup from onCreateWindow; earlier popups remain children of
     * contentLayout.
     */
    protected WebView popupWebView;
    /**
     * Same object as this, named so anonymous classes and lambdas can pass the activity without
     * qualifying this.
     */
    WebActivity selfActivity = this;
    private TextView titleView;
    /**
     * Target address: set by handleIntent, and replaced in onResume by the WebView's current
     * address when no new intent arrived.
     */
    private String url = "";
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * An empty title makes the PDF viewer hide its own title bar; multipleWindows comes from the
     * isMultipleWindows query parameter and enables popups; pdfUrl is the document handed to the
     * viewer.
     */
    String title, multipleWindows, pdfUrl;
    /**
     * Set by loadPdf and cleared by the next onPageFinished, so the document address is passed to
     * the viewer only once per load.
     */
    boolean isPdf;
    /**
     * Set by onNewIntent and cleared by the next onResume, so a newly delivered url is loaded
     * instead of the WebView's current address.
     */
    private boolean newIntentUrl;
    /**
     * Host of the prepared url; only pages on this host receive the localStorage parameters and
     * user info.
     */
    private String intentHost;

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again; for example a'b\c becomes a\'b\\c, ready for a single-quoted script
     * string. Null stays null.
     */
    private static String escapeJs(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Case-insensitive host match. It is false for a null address, for an address with no host,
     * and whenever intentHost is null, because equalsIgnoreCase(null) returns false.
     */
    private boolean isIntentHost(String pageUrl) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(intentHost);
    }

    /**
     * The bar is made INVISIBLE and transparent but keeps a status-bar-sized height, so a blank
     * strip of that height stays at the top instead of the bar's full space.
     */
    private void hideBackLayout() {
        View backLayout = findViewById(R.id.backLayout);
        backLayout.setVisibility(View.INVISIBLE);
        backLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        param.height = backLayout.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        backLayout.setLayoutParams(param);
    }

    /**
     * Runs in onCreate before the content view is set. It reads the "orientation" extra, which
     * defaults to portrait.
     */
    private void applyWindowSettings() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only the value Configuration.ORIENTATION_LANDSCAPE selects landscape. Any other value,
        // including the default, gives portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Loads only the bundled viewer page; the document itself is passed once that page finishes,
     * through isPdf and pdfUrl.
     */
    private void loadPdf(String path) {
        isPdf = true;
        pdfUrl = path;
        webView.loadUrl("file:///android_asset/pdf/pdf.html");
    }

    /**
     * Puts no orientation extra, so the page opens in portrait.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWithOrientation(Context context, String title, String url, int orientation) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("orientation", orientation);
        context.startActivity(intent);
    }

    /**
     * Steps back through the WebView's history first and leaves the activity only when there is
     * none.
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

    public void handleIntent(Intent intent) {
        url = intent.getStringExtra("url");//获取H5地址
        if (url == null) {
            finish();
        }
        if (url != null && !url.startsWith("http")) {
            url = "http://" + url;
        }
        // UrlLocalizer returns an empty string for empty input, so from here url is non-null only
        // if the extra was.
        url = UrlLocalizer.localizeUrl(selfActivity, url);
        intentHost = url == null ? null : Uri.parse(url).getHost();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Each parameter is added only when the url does not already name it, which keeps a value
        // supplied in the intent url and avoids duplicates.
        if (url != null && !url.contains("deviceType=")) {
            params.put("deviceType", "1");
        }
        if (new UserInfoDao(selfActivity).hasUser()) {
            if (url != null && !url.contains("uuid=")) {
                params.put("uuid", new UserInfoDao(selfActivity).getUser().getUserId());
            }
        }
        Map<String, String> bodyParams = ApiRequestHelper.buildSignedParams(selfActivity, params);
        url = UrlParamUtils.appendParams(url, bodyParams);
        DebugLog.debug(TAG, "html url:" + url);

        // The query is read from the final url, so hideTitle and isMultipleWindows can come from
        // the intent url or from the appended parameters.
        Map<String, String> stringMap = UrlParamUtils.parseQuery(url);
        String hideTitle = stringMap.get("hideTitle");
        multipleWindows = stringMap.get("isMultipleWindows");
        // Any non-empty value hides the bar, including "0" or "false".
        if (StringUtils2.isNotEmpty(hideTitle)) {
            hideBackLayout();
        }
        title = intent.getStringExtra("title");//获取标题
    }


    /**
     * The WebView is detached from its parent and cleared before destroy(), because a WebView
     * should not be destroyed while still attached to a view tree.
     */
    @Override
    public void exitCurrentActivity() {
        if (webView != null) {
            ViewGroup wvParent = (ViewGroup) webView.getParent();
            if (wvParent != null) {
                wvParent.removeView(webView);
            }
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        LanguageUtils2.applyLanguage(getBaseContext());
        super.exitCurrentActivity();
    }

    /**
     * Order matters here. Window flags and orientation are set before the content view.
     * handleIntent runs after the views are found, because hideBackLayout needs the layout. The
     * settings come after handleIntent, because they read multipleWindows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowSettings();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentViewWrapped(R.layout.activity_web, false);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The guard avoids registering twice, since EventBus rejects a second registration of the
        // same subscriber; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleView = (TextView) findViewById(R.id.title_tv);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        webView = (WebView) findViewById(R.id.webview);
        //得到传递过来的地址和参数
        handleIntent(getIntent());

        WebSettings setting = webView.getSettings();
        setting.setSupportZoom(true);          //支持缩放
        setting.setBuiltInZoomControls(true);  //显示放大缩小
        setting.setUseWideViewPort(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setLoadWithOverviewMode(false);
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //是否允许通用跨域访问
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Page scripts see this object as window.inject, and only its @JavascriptInterface methods
        // are callable.
        webView.addJavascriptInterface(new Plus(), "inject");
        // Popups are enabled only when isMultipleWindows was in the url; onCreateWindow checks the
        // same field before creating one.
        if (!StringUtils2.isEmpty(multipleWindows)) {
            //是否允许多窗口
            webView.getSettings().setSupportMultipleWindows(true);
        }
        //是否开启dom储存
        webView.getSettings().setDomStorageEnabled(true);
        //是否允许执行js
        webView.getSettings().setJavaScriptEnabled(true);
        //通过js代码可以打开新窗口
        //比如在js注入的函数里setTimeout(function(){window.open('${message.goodsUrl}"+"?msgId="+'${message.id}',"_blank")}, 100);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        //是否启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
            // 全屏播放的视图
            View customView;
            // 定制的全屏弹框
            CustomViewCallback customViewCallback;
            // 原始的界面对象
            View customViewPlaceholder;

            // The new WebView must be set on the WebViewTransport before resultMsg.sendToTarget(),
            // which is how the WebView API hands the popup its content.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                DebugLog.debug(TAG, ">> onCreateWindow ");
                //多窗口
                if (!StringUtils2.isEmpty(multipleWindows)) {
                    popupWebView = new WebView(WebActivity.this);
                    popupWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    popupWebView.getSettings().setDefaultTextEncodingName("UTF-8");

                    //是否允许多窗口
                    popupWebView.getSettings().setSupportMultipleWindows(true);
                    //是否允许执行js
                    popupWebView.getSettings().setJavaScriptEnabled(true);
                    //是否开启dom储存
                    popupWebView.getSettings().setDomStorageEnabled(true);

                    // Added last with MATCH_PARENT inside a FrameLayout, so the popup covers the
                    // main page.
                    contentLayout.addView(popupWebView);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );
                    popupWebView.setLayoutParams(params);

                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(popupWebView);

                    resultMsg.sendToTarget();
                    // The popup's client defers to the default handling, so links inside the popup
                    // load in the popup itself.
                    popupWebView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            DebugLog.error(TAG, "shouldOverrideUrlLoading=" + url);
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });
                }
                return true;
            }

            // Tells the page the full-screen view is gone, then puts the saved root layout back
            // where the full-screen view was.
            @Override
            public void onHideCustomView() {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup vg = (ViewGroup) customView.getParent();
                    vg.removeView(customView);
                    vg.addView(customViewPlaceholder);
                }
            }

            // The isLoadingShowing guard keeps repeated progress updates below 100 from stacking
            // dialogs; the dialog is dismissed at 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress < 100) {
                    if (!isLoadingShowing()) {
                        showLoadingDialog(getString(R.string.s10_92));
                    }
                }
                if (newProgress == 100) {
                    DebugLog.logError(TAG, "newProgress == 100");
                    dismissLoadingDialog();
                }
            }

            // Titles that start with "http", such as a bare address, are not shown, so the label
            // keeps its earlier text.
            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
                DebugLog.error(TAG, "title===" + title);
                String tvT = NumberUtils.nullToDefault(title, "");
                if (!tvT.startsWith("http")) {
                    titleView.setText(title);
                }
            }


            // Swaps the page's root layout for the full-screen view in the same parent and keeps
            // the root so onHideCustomView can restore it.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                //全屏播放
                View root = findViewById(R.id.line_root_web);
                ViewGroup vg = (ViewGroup) root.getParent();
                vg.removeView(root);
                vg.addView(view);
                customView = view;
                customViewPlaceholder = root;
                this.customViewCallback = callback;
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
                // The flag is cleared before the script runs, so later finishes of this or other
                // pages do not resend the document.
                if (isPdf) {
                    isPdf = false;
                    // quoted for the script string; "%" kept, as a javascript: address is percent-decoded before it runs
                    String document = escapeJs(pdfUrl).replace("%", "%25");
                    // The second getpdf argument is true when this activity has no title, for
                    // example when a pdf link opened it with a null title.
                    if (StringUtils2.isEmpty(title)) {
                        //隐藏标题栏
                        webView.loadUrl("javascript:getpdf('" + document + "', " + true + ")");
                    } else {
                        webView.loadUrl("javascript:getpdf('" + document + "', " + false + ")");
                    }
                } else if (isIntentHost(url)) {
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    Map<String, String> bodyParams = ApiRequestHelper.buildSignedParams(selfActivity, params);
                    String urlParams = UrlParamUtils.appendParams("", bodyParams);
                    //向h5注入的javascript:
                    String setItemFuncJSStr = "window.localStorage.setItem('FT211APP_userinfo','" + urlParams + "');";
                    webView.evaluateJavascript(setItemFuncJSStr, null);

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.error(TAG, "onPageStarted");
                // This is skipped while the PDF viewer page is loading.
                if (!isPdf && isIntentHost(url)) {
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    Map<String, String> bodyParams = ApiRequestHelper.buildSignedParams(selfActivity, params);
                    String urlParams = UrlParamUtils.appendParams("", bodyParams);
                    //向h5注入的javascript:
                    String setItemFuncJSStr = "window.localStorage.setItem('FT211APP_userinfo','" + urlParams + "');";
                    webView.evaluateJavascript(setItemFuncJSStr, null);

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugLog.error(TAG, "onReceivedError");
            }

            // Returning true stops the WebView from loading the address. Each handled scheme falls
            // through to the final return true, and exceptions such as a missing app to open an
            // intent are only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringUtils2.isEmpty(url)) {
                    return true;
                }
                // Example: "tel:400-12-34" dials "tel:4001234", because dashes are removed before
                // the dialer opens.
                if (url.trim().startsWith("tel:")) {
                    String _url = url.replace("tel:", "");
                    try {
                        _url = StringUtils2.replaceAll(_url, "-", "");
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + _url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("bkfxgo://") || url.startsWith("bkfxgo://") || url.startsWith("bkfxgo://")) {
                    try {
                        // Addresses the router cannot turn into an intent are dropped without
                        // navigation.
                        Intent intent = ActivityRouter.parseIntent(selfActivity, url);
                        if (intent == null) {
                            return true;
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        String scheme = ActivityRouter.getScheme(selfActivity, url);
                        // Only the "trade" route is reported to analytics.
                        if ("trade".equals(scheme)) {
                            AnalyticsTracker.logFirebaseEventWithValue(selfActivity, "page_webView", scheme);
                        }
                        DebugLog.debug(TAG, "当前web的跳转协议url:" + url);
                        // A useStatus extra on the routed intent also closes this page after the
                        // new one starts.
                        String useStatus = intent.getStringExtra("useStatus");
                        if (StringUtils2.isNotEmpty(useStatus)) {
                            //关闭当前页面
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.endsWith(".pdf") || url.contains(".pdf")) {
                    start(WebActivity.this, null, url);
                    return true;
                } else {
                    // Other addresses go to the default handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back key is always consumed: it goes back in history, or it leaves through
     * exitCurrentActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exitCurrentActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.logError(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // handleIntent rebuilds url from the new intent, and the flag makes the following onResume
        // load it instead of the current page.
        handleIntent(intent);
        newIntentUrl = true;
    }

    /**
     * If the WebView already shows url, a page on the intent host only gets the stored user id and
     * trade token through getUserInfo. Otherwise the page is reloaded. Example: the first resume
     * finds no current address and loads url; after the user browses to page B and returns, url
     * becomes B and B loads again.
     */
    @Override
    public void onResume() {
        DebugLog.logError(TAG, "onResume");
        super.onResume();
        // The flag is read and cleared at once, so it affects only this resume.
        boolean freshUrl = newIntentUrl;
        newIntentUrl = false;
        {
            try {
                // An empty url loads nothing.
                if (url != null && !"".equals(url)) {
                    if (webView.getUrl() != null && webView.getUrl().equalsIgnoreCase(url)) {
                        UserInfo userInfo = new UserInfoDao(getApplicationContext()).getUser();
                        String host = Uri.parse(webView.getUrl()).getHost();
                        if (userInfo != null && host != null && host.equalsIgnoreCase(intentHost)) {
                            webView.loadUrl("javascript:getUserInfo('" + escapeJs(userInfo.getUserId()) + "','" + escapeJs(userInfo.getTradeToken()) + "')");
                        }
                    } else {
                        if (!freshUrl && StringUtils2.isNotEmpty(webView.getUrl()) && pdfUrl == null) { // a document shows again from its own url, not the bare pdf page
                            url = webView.getUrl();
                        }
                        // The path excludes the query, so an address ending in "doc.pdf?x=1" still
                        // opens in the viewer.
                        String path = Uri.parse(url).getPath();
                        if (path != null && path.endsWith(".pdf")) {
                            loadPdf(url);
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Methods called by page scripts. WebView runs them on a background thread, so each UI action
     * is posted to the main thread.
     */
    class Plus {

        @JavascriptInterface
        public void emit(String type, String params) {
            //获取到h5页面传递的参数调用安卓原生界面
            DebugLog.error(TAG, "type====" + type);
            DebugLog.error(TAG, "params====" + params);
            // Both strings are passed unchanged to WebJsBridge on the UI thread.
            WebActivity.this.runOnUiThread(() -> {
                WebJsBridge.handleJsEvent(selfActivity, webView, type, params);
            });

        }

        @JavascriptInterface
        public void enterEChat() {
            WebActivity.this.runOnUiThread(() -> {
                OnLineHelper.getInstance().openCustomerService(selfActivity);
            });
        }

        @JavascriptInterface
        public void setTitle(String title) {
            WebActivity.this.runOnUiThread(() -> {
                titleView.setText(title);
            });
        }

        /**
         * The call goes through WebActivity.super because a plain finish() here would resolve to
         * this method itself. It ends the activity without exitCurrentActivity's WebView teardown.
         */
        @JavascriptInterface
        public void finish() {
            WebActivity.super.finish();
        }
    }

    /**
     * Leaves at once, without stepping back through WebView history as the back key does.
     */
    public void back(View v) {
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

}
