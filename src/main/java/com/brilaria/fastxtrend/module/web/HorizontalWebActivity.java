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
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

import listener.ViewClickListener;
import app.logging.DebugLog;

/**
 * 用于展示横屏的h5界面
 */
public class HorizontalWebActivity extends BaseActivity {
    public final static String TAG = "HorizontalWebActivity";
    /**
     * Set by loadPdf and read in onPageFinished, where it is passed to the viewer's getpdf
     * function.
     */
    String pdfUrl;
    String pageTitle;
    protected RelativeLayout titleBarV2;
    protected TextView titleTextV2;
    protected ImageView backIconV2;
    protected FrameLayout backLayout;
    /**
     * Lets the anonymous clients and the bridge pass this activity as a Context without a
     * qualified this.
     */
    HorizontalWebActivity self = this;
    protected WebView webView;
    private TextView titleView;
    private String url = "";//加载的url
    /**
     * True from loadPdf until the next onPageFinished, which calls getpdf once and clears it.
     */
    boolean loadingPdf;//是否正在加载pdf
    boolean horizontalScreen;
    /**
     * Set in onNewIntent and cleared at the start of the next onResume, so that resume loads the
     * new url instead of whatever page the WebView currently shows.
     */
    private boolean newIntentUrl;//新的intent带来的url尚未加载
    /**
     * Host of the localized url, taken before params are appended; onResume only sends user
     * credentials to a page whose host matches it.
     */
    private String intentHost;//intent带来的url的域名

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
     * doubled again: a'b\ becomes a\'b\\, safe inside a single-quoted JS literal. Null stays null
     * and prints as the text null when concatenated.
     */
    private static String escapeJs(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Registered on the WebView under the name "inject". JavascriptInterface methods arrive off
     * the UI thread, so the ones that touch views or start screens post their work with
     * runOnUiThread.
     */
    class InjectBridge {
        @JavascriptInterface
        public void emit(String type, String params) {
            DebugLog.error(TAG, "type====" + type);
            DebugLog.error(TAG, "params====" + params);
            runOnUiThread(() -> {
                dispatchEvent(type, params);
            });
        }

        /**
         * @fun 用于处理js调用需要执行在ui线程的方法
         */
        private void dispatchEvent(String type, String params) {
            WebJsBridge.handleJsEvent(self, webView, type, params);
        }

        private void openEChat() {
            OnLineHelper.getInstance().openCustomerService(self);
        }

        private void setTitleText(String title) {
            titleView.setText(title);
        }

        @JavascriptInterface
        public void enterEChat() {
            runOnUiThread(this::openEChat);
        }


        @JavascriptInterface
        public void finish() {
            // The qualified super call is needed because this bridge method's own name would
            // otherwise shadow the activity's finish.
            HorizontalWebActivity.super.finish();
        }

        @JavascriptInterface
        public void setTitle(String title) {
            runOnUiThread(() -> setTitleText(title));
        }


    }

    /**
     * INVISIBLE keeps the view's space, which is then resized to the status bar height. The cast
     * assumes backLayout's parent is a LinearLayout.
     */
    private void makeStatusBarTransparent() {
        View backLayout = findViewById(R.id.backLayout);
        backLayout.setVisibility(View.INVISIBLE);
        backLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        // 设置控件高度为状态栏高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        layoutParams.height = backLayout.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        backLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only the bundled viewer page is loaded here; the PDF address is handed to it in
     * onPageFinished once that page is ready.
     */
    private void loadPdf(String url) {
        this.loadingPdf = true;
        this.pdfUrl = url;
        webView.loadUrl("file:///android_asset/pdf/pdf.html");
    }

    /**
     * @fun 跳转
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HorizontalWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * Same as start but also sets isHorizontalScreen, which makes onCreate request sensor
     * landscape.
     */
    public static void startHorizontal(Context context, String title, String url, boolean isHorizontalScreen) {
        Intent intent = new Intent(context, HorizontalWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isHorizontalScreen", isHorizontalScreen);
        context.startActivity(intent);
    }

    /**
     * Walks back through WebView history first and leaves only when there is none, or no WebView
     * yet.
     */
    @Override
    protected void onGoBack() {
        if (webView != null) {
            if (webView.canGoBack())
                webView.goBack();
            else
                exitCurrentActivity();
        } else {
            exitCurrentActivity();
        }

    }

    /**
     * Sets url, intentHost, pageTitle and horizontalScreen, which onCreate and onResume read
     * afterwards.
     */
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
        // finish() does not stop this method, so the null checks below keep its own string calls
        // from failing on a missing url.
        if (url == null) {
            finish();
        }
        if (url != null && !url.startsWith("http")) {
            // 默认使用http协议
            url = "http://" + url;
        }
        url = UrlLocalizer.localizeUrl(self, url);
        intentHost = url == null ? null : Uri.parse(url).getHost();
        // Insertion order is kept, so deviceType comes before uuid when both are added.
        Map<String, String> map = new LinkedHashMap<>();

        if (url != null && !url.contains("deviceType=")) {
            map.put("deviceType", "1");
        }
        // uuid is added only when a user is stored and the url does not already carry uuid=.
        if (new UserInfoDao(self).hasUser()) {
            if (url != null && !url.contains("uuid=")) {
                map.put("uuid", new UserInfoDao(self).getUser().getUserId());
            }
        }
        // The signed map returned here, not the raw map, is what gets appended to the url.
        Map<String, String> params = ApiRequestHelper.buildSignedParams(self, map);
        url = UrlParamUtils.appendParams(url, params);
        DebugLog.debug(TAG, "html url:" + url);
        pageTitle = intent.getStringExtra("title");//传递
        horizontalScreen = intent.getBooleanExtra("isHorizontalScreen", false);//传递
    }

    /**
     * Detaches the WebView from its parent before destroying it, then reapplies the language to
     * the base context before the base class exits.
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

        // Must run before the layout is set, because horizontalScreen decides orientation and the
        // parsed url decides whether hideTitle applies.
        parseIntent(getIntent());
        // 横屏时拉起横屏web页面
        if (horizontalScreen) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        setContentViewWrapped(R.layout.activity_web, false);
        // The check keeps a second registration from happening; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Map<String, String> parseQuery = UrlParamUtils.parseQuery(url);
        String hideTitle = parseQuery.get("hideTitle"); //隐藏标题栏
        // Any non-empty hideTitle value in the url's query triggers the transparent status bar
        // treatment.
        if (StringUtils2.isNotEmpty(hideTitle)) {
            makeStatusBarTransparent();//activity的透明处理
        }
        titleBarV2 = findViewById(R.id.rlt_back_v2);
        titleTextV2 = findViewById(R.id.tv_title_v2);
        backIconV2 = findViewById(R.id.iv_goback_v2);
        webView = findViewById(R.id.webview);
        titleView = findViewById(R.id.title_tv);
        backLayout = findViewById(R.id.backLayout);
        ViewClickListener clickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (v.getId() == R.id.iv_goback_v2) {
                    exitCurrentActivity();
                }
            }
        };
        // The second title bar stays hidden unless the intent carries showV2Title true, which also
        // hides backLayout and goes full screen.
        titleBarV2.setVisibility(View.GONE);
        backIconV2.setOnClickListener(clickListener);
        if (getIntent().getBooleanExtra("showV2Title", false)) {
            backLayout.setVisibility(View.GONE);
            titleBarV2.setVisibility(View.VISIBLE);
            titleBarV2.setBackgroundColor(ContextCompat.getColor(this, R.color.color_070809));
            titleTextV2.setText(this.getResources().getString(R.string.s8_233));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        WebSettings webSettings = webView.getSettings();
        //支持webview双击缩放
        webSettings.setSupportZoom(true);
        //支持webvie手势缩放
        webSettings.setBuiltInZoomControls(true);
        //这几行代码是让自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setMixedContentMode(0);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Pages can then call inject.emit, inject.enterEChat, inject.finish and inject.setTitle.
        webView.addJavascriptInterface(new InjectBridge(), "inject");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Handles full-screen custom views by swapping them with the page's root view, shows a
        // loading dialog while pages load, and mirrors page titles into titleView.
        webView.setWebChromeClient(new WebChromeClient() {
            CustomViewCallback customCallback;
            View customView;
            View lineRootView;

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: the callback is told once and cleared, and the saved
                // root view goes back into the parent that held the custom view.
                if (customCallback != null) {
                    customCallback.onCustomViewHidden();
                    customCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(lineRootView);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog is shown once per load while progress is below 100 and dismissed when
                // it reaches 100.
                if (newProgress < 100 && !isLoadingShowing()) {
                    showLoadingDialog(getString(R.string.s10_92));
                }
                if (newProgress == 100) {
                    DebugLog.logError(TAG, "newProgress == 100");
                    dismissLoadingDialog();
                }
            }

            /**
             * 获取网页的title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                DebugLog.error(TAG, "title===" + title);
                // Titles that are really addresses (starting with http) are ignored; a null title
                // is treated as an empty string and is set.
                if (!NumberUtils.getOrDefault(title, "").startsWith("http")) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Replaces line_root_web with the custom view in the same parent and saves both
                // views and the callback for onHideCustomView.
                View lineRootView = findViewById(R.id.line_root_web);
                ViewGroup parent = (ViewGroup) lineRootView.getParent();
                parent.removeView(lineRootView);
                parent.addView(view);
                customView = view;
                this.lineRootView = lineRootView;
                customCallback = customViewCallback;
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
                // The flag is cleared before getpdf runs, so later page finishes do not reload the
                // PDF. The second argument is true only when no title was passed.
                if (loadingPdf) {
                    loadingPdf = false;
                    if (StringUtils2.isEmpty(pageTitle)) {
                        webView.loadUrl("javascript:getpdf('" + pdfUrl + "', true)");
                    } else {
                        webView.loadUrl("javascript:getpdf('" + pdfUrl + "', false)");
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

            /**
             * 这个方法可以拦截处理url，
             * 其υrl可能不单单是我们一般常见的 html 页面地址，
             * 其体本实质是一个 uri（格式符合 http ，https ，file，ftp 等）
             * 也可能是自定义的一个 uri scheme，例如 js-call-native:method://arg1:sss?id=xxx；
             * 同时还可以用来拦截处理例如 file:// uri。现在比较流行的“无痕浏览”，则是利用 shouldOverrideUrlLoading 对全局加载进行拦截
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回true,表示Override后的事情重新处理，否则就该去哪去哪
                if (StringUtils2.isEmpty(url)) {
                    // An empty url is swallowed and nothing loads.
                    return true;
                } else if (url.trim().startsWith("tel:")) {
                    //网页拨打电话问题处理
                    String number = url.replace("tel:", "");
                    try {
                        // Dashes are removed and the dialer is opened without placing a call, e.g.
                        // tel:400-123-456 becomes tel:400123456.
                        number = StringUtils2.replace(number, "-", "");
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                        startActivity(dialIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if(url.startsWith("mqqwpa://")) {
                    try {
                        Intent qIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(qIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if (url.startsWith("bkfxgo://") || url.startsWith("bkfxgo://")|| url.startsWith("bkfxgo://")) {
                    try {
                        // A null intent from the router means the link is dropped without leaving
                        // the page.
                        Intent intent = ActivityRouter.resolveIntent(self, url);
                        if (intent == null) {
                            return true;
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        String scheme = ActivityRouter.resolveScheme(self, url);
                        // Only the "trade" scheme is logged as an analytics event.
                        if ("trade".equals(scheme)) {
                            // 添加统计
                            AnalyticsTracker.logFirebaseEventWithValue(self, "page_webView", scheme);
                        }
                        DebugLog.debug(TAG, "当前web的跳转协议url:" + url);
                        String isAutoFinish = intent.getStringExtra("useStatus");
                        // A non-empty useStatus extra on the routed intent closes this page after
                        // the target starts.
                        if (StringUtils2.isNotEmpty(isAutoFinish)){
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if(url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent wechatPayIntent = new Intent();
                        wechatPayIntent.setAction(Intent.ACTION_VIEW);
                        wechatPayIntent.setData(Uri.parse(url));
                        startActivity(wechatPayIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.endsWith(".pdf") || url.contains(".pdf")) {
                    WebActivity.start(self, null, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, balancing the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key; history first, otherwise the same teardown as the back
            // button.
            if (webView.canGoBack())
                webView.goBack();
            else
                exitCurrentActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.logError(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // 重新设置标签的内容
        parseIntent(intent);
        newIntentUrl = true;
    }

    //当从当前页返回后的回调
    @Override
    public void onResume() {
        DebugLog.logError(TAG, "onResume");
        super.onResume();
        // The flag is read and cleared first so it applies to this one resume only.
        boolean fromNewIntent = newIntentUrl;
        newIntentUrl = false;
        try {
            if (url != null && !"".equals(url)) {
                // Same page (case-insensitive): nothing reloads. The stored user's id and trade
                // token go to getUserInfo only when a user exists and the page host equals
                // intentHost.
                if (webView.getUrl() != null && webView.getUrl().equalsIgnoreCase(url)) {
                    UserInfo userInfo = new UserInfoDao(getApplicationContext()).getUser();
                    String host = Uri.parse(webView.getUrl()).getHost();
                    if (userInfo != null && host != null && host.equalsIgnoreCase(intentHost)) {
                        webView.loadUrl("javascript:getUserInfo('" + escapeJs(userInfo.getUserId()) + "','" + escapeJs(userInfo.getTradeToken()) + "')");
                    }
                } else {
                    // When the resume is not from a new intent, the page the user navigated to
                    // replaces url, so it is reloaded rather than the launch url. The PDF viewer
                    // page is excluded so a PDF goes through loadPdf again. On the first resume
                    // getUrl() is null and the parsed url loads.
                    if (!fromNewIntent && StringUtils2.isNotEmpty(webView.getUrl())
                            && !"file:///android_asset/pdf/pdf.html".equals(webView.getUrl())) {
                        url = webView.getUrl();
                    }
                    String path = Uri.parse(url).getPath();
                    // Only the path is checked, so a .pdf in the query string does not trigger the
                    // viewer.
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

    /**
     * Leaves through exitCurrentActivity, so the WebView is destroyed as with the back key.
     */
    public void back(View view) {
        exitCurrentActivity();
    }

    //当前页返回再回调;不一定的回调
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
