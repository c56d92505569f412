/*
 * Hosts a recharge web page in a WebView and turns what the page does into app actions and an
 * activity result. The static starters either send app-scheme urls straight to the router, or pack
 * the url, callback, tip model and result urls into extras that onCreate reads back. For each url
 * the page loads, the WebViewClient decides whether to close the screen, dial, open the store,
 * route, hand off to another app or let the page load. The "inject" bridge lets page script post a
 * recharge result, ask for a trade password, start a card scan or close the screen. Recharge
 * results go through resultHandler, which sets RESULT_OK and finishes, while scan and payment
 * results come back through onActivityResult.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.CollectionUtils;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.response.CommonResponse;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.entity.TipModel;
import com.brilaria.fastxtrend.module.funds.entity.WebRetainDialog;
import com.brilaria.fastxtrend.module.funds.event.ResultEvent;
import com.brilaria.fastxtrend.module.funds.util.DepositDetainDialog;
import com.brilaria.fastxtrend.module.optiontrade.event.CardTypeEvent;
import com.brilaria.fastxtrend.module.web.WebJsBridge;
import com.brilaria.fastxtrend.config.UrlConfig;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import com.common.lib.language.LanguageUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RechargeWebAct extends BaseActivity {

    public static final String TAG = "RechargeWebAct";

    private String title;
    boolean finished = false;

    private WebRetainDialog rechargeConfig;
    private RechargeInfo tradeRechargeTypeAndMoneyData;
    /**
     * Url prefixes checked by isResultUrl; null when the starter had none, because that extra is
     * only written for a non-empty list.
     */
    private List<String> resultUrls;
    private boolean enabled = true;
    protected WebView webView;
    String url;
    private RelativeLayout contentLayout;
    /**
     * Url prefix that closes this screen as soon as the page navigates to a url starting with it.
     */
    String callback;

    private Dialog dialog = null;

    /**
     * recharge notice prompt views
     */
    View cashPromptView;
    ImageView promptCloseView;
    TextView promptContentView;
    TipModel rechargeTipModel;
    /**
     * Starts true and is cleared after the first tip dialog, so the dialog appears at most once
     * per activity instance even though onPageStarted fires on every page load.
     */
    private boolean promptShown = true;


    /**
     * Request code for the card scan; onActivityResult matches it to send the scanned text back to
     * the page.
     */
    public static final int REQUEST_CODE_SCAN = 258;

    /**
     * Built without a looper argument, so it handles messages on the thread that constructed the
     * activity; rechargeReturn runs on a bridge thread and reaches setResult and finish through
     * here.
     */
    private Handler resultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 100 is the code rechargeReturn posts; any other message is ignored.
            if (msg.what == 100)
            {
                //recharge callback
                DebugLog.error("Log", (String) msg.obj);
                try {
                    // A malformed JSON string throws, is caught below, and the screen stays open
                    // with no result set.
                    CommonResponse<PayResult> rechargeReturn = CommonResponse.fromJson((String) msg.obj,
                            PayResult.class);
                    // The result is delivered only when the response carries data, and the caller
                    // gets the new url, callback and tip model to act on.
                    if (rechargeReturn != null && rechargeReturn.getData() != null) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("url", rechargeReturn.getData().getUrl());
                        resultIntent.putExtra("callback", rechargeReturn.getData().getCallback());
                        resultIntent.putExtra("tipModel", rechargeReturn.getData().getTipModel());
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Shows the tip only when the model has tipShow equal to 1 and promptShown is still true. It
     * fills the banner text and opens a modal dialog with the window text, or an empty string when
     * that is blank. The banner is revealed only from the dialog's button callback.
     */
    private void showRechargePrompt() {
        if (rechargeTipModel != null && rechargeTipModel.getTipShow() == 1 && this.promptShown) {
            promptContentView.setText(rechargeTipModel.getTopText());
            DialogHelper.createContentButtonDialog(this, false,
                    TextUtils.isEmpty(rechargeTipModel.getWindowText()) ? "" : rechargeTipModel.getWindowText(),
                    getString(R.string.s10_67), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            cashPromptView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
            // Cleared here so that later page starts, which call this method again, do not reopen
            // the dialog.
            this.promptShown = false;
        }
    }

    /**
     * Starts the recharge web page; app-scheme urls are routed directly.
     *
     * @param activity the activity
     */
    public static void startFromActivity(Activity activity, String url, String callback, TipModel tipModel
            ,RechargeInfo tradeRechargeTypeAndMoneyData) {
        // App-scheme urls never open this screen: they go to the router, and the method returns
        // without starting anything.
        if (!StringUtils2.isEmpty(url) && url.startsWith("bkfxgo://")) {
            if (!ActivityRouter.canOpen(activity, url)) {
                ActivityRouter.open(activity, url);
            }
            return;
        }
        // These extra keys must match the ones onCreate reads back.
        Intent intent = new Intent(activity, RechargeWebAct.class).putExtra("url", url)
                .putExtra("callback", callback).putExtra("tipModel", tipModel);
        if (tradeRechargeTypeAndMoneyData != null) {
            intent.putExtra("tradeRechargeTypeAndMoneyData", tradeRechargeTypeAndMoneyData);
            // The result urls are copied into an ArrayList because putStringArrayListExtra takes
            // that type.
            if (!CollectionUtils.isEmpty(tradeRechargeTypeAndMoneyData.getResultUrls())) {
                intent.putStringArrayListExtra("resultUrls", new ArrayList<>(tradeRechargeTypeAndMoneyData.getResultUrls()));
            }
        }
        // Uses CashInNewAct's request code, so the caller receives the result that resultHandler
        // sets.
        activity.startActivityForResult(intent,CashInNewAct.REQUEST_CODE_RECHARGE_WEB);
    }


    /**
     * Same routing and extras as startFromActivity, but the result returns to the fragment's
     * onActivityResult, and the router gets the fragment's context.
     */
    public static void startFromFragment(Fragment fragment, String url, String callback, TipModel tipModel,
                                         RechargeInfo tradeRechargeTypeAndMoneyData) {
        if (!StringUtils2.isEmpty(url) && url.startsWith("bkfxgo://")) {
            if (!ActivityRouter.canOpen(fragment.getContext(), url)) {
                ActivityRouter.open(fragment.getContext(), url);
            }
            return;
        }
        Intent intent = new Intent(fragment.getContext(), RechargeWebAct.class).putExtra("url", url)
                .putExtra("callback", callback).putExtra("tipModel", tipModel);
        if (tradeRechargeTypeAndMoneyData != null) {
            intent.putExtra("tradeRechargeTypeAndMoneyData", tradeRechargeTypeAndMoneyData);
            if (!CollectionUtils.isEmpty(tradeRechargeTypeAndMoneyData.getResultUrls())) {
                intent.putStringArrayListExtra("resultUrls", new ArrayList<>(tradeRechargeTypeAndMoneyData.getResultUrls()));
            }
        }
        fragment.startActivityForResult(intent,CashInNewAct.REQUEST_CODE_RECHARGE_WEB);
    }


    /**
     * Takes the result urls directly instead of through a RechargeInfo.
     * tradeRechargeTypeAndMoneyData stays null here, so back presses fall through to the base
     * onGoBack.
     */
    public static void openWithResultUrls(BaseActivity activity, String url, String callback,
                                          TipModel tipModel, List<String> resultUrls) {
        if (!StringUtils2.isEmpty(url) && url.startsWith("bkfxgo://")) {
            if (!ActivityRouter.canOpen(activity, url)) {
                ActivityRouter.open(activity, url);
            }
            return;
        }

        Intent intent = new Intent(activity, RechargeWebAct.class).putExtra("url", url)
                .putExtra("callback", callback).putExtra("tipModel", tipModel);
        if (!CollectionUtils.isEmpty(resultUrls)) {
            intent.putStringArrayListExtra("resultUrls", new ArrayList<>(resultUrls));
        }
        activity.startActivityForResult(intent,CashInNewAct.REQUEST_CODE_RECHARGE_WEB);
    }

    private void openIntentUrl(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            startActivity(intent);
            dismissLoadingDialog();
            finish();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Every finish through this override posts CardTypeEvent with enable true, including those
     * from resultHandler, callback urls and openIntentUrl; the bridge's finish calls the
     * superclass directly and so posts nothing.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new CardTypeEvent().setEnable(true));
    }

    @Override
    protected void onGoBack() {
        // With recharge info present, back shows a detain dialog built from the recharge amount
        // and profit rate instead of leaving the screen.
        if (this.tradeRechargeTypeAndMoneyData != null) {
            DepositDetainDialog withdrawDetainDialog = new DepositDetainDialog(this, true,
                    this.tradeRechargeTypeAndMoneyData.getRechargeNum(),
                    this.tradeRechargeTypeAndMoneyData.getProfitRate(), "");
            withdrawDetainDialog.show();
        } else {
            super.onGoBack();
        }
    }

    @Override
    public void exitCurrentActivity() {
        // Reapplies the app language to the base context before the superclass exits.
        LanguageUtils2.applyLanguage(getBaseContext());
        super.exitCurrentActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 carries a payment response. Only a JSON object whose status is exactly
        // "success" posts ResultEvent(true); a null or unparsable response is swallowed.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if(data == null){
                return;
            }
            String result = data.getStringExtra("result");
            String payment_response = data.getStringExtra("payment_response");
            DebugLog.error(TAG,"payment_response=="+ result);
            DebugLog.error(TAG,"payment_response=="+ payment_response);
            try {
                JSONObject jsonObject = new JSONObject(payment_response);
                if(jsonObject.has("status")){
                    String status = jsonObject.getString("status");
                    if("success".equals(status)){
                        EventBus.getDefault().post(new ResultEvent(true));
                    }
                }

            } catch (Exception e) {
            }

            // Exits after both success and failure, so the caller learns the outcome only through
            // the posted event.
            exitCurrentActivity();
        }else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN){
            // 扫码成功
            String scanResult = String.valueOf(data.getCharArrayExtra("result"));
            DebugLog.error(TAG, "识别结果" + scanResult);
            // 通知web
            String jsStr = "onScanSuccess(" + JSONObject.quote(scanResult) + ")";
            // JSONObject.quote escapes the text as a JS string literal, so a scan of 6222 becomes
            // onScanSuccess("6222") in the page.
            webView.loadUrl("javascript:" + jsStr);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read after the layout is set; the views below are looked up from that layout.
        setContentViewWrapped(R.layout.act_recharge_web, false);
        setTitleTextWithColor(getResources().getString(R.string.s2_23), Color.WHITE);
        tradeRechargeTypeAndMoneyData =
                (RechargeInfo) getIntent().getSerializableExtra("tradeRechargeTypeAndMoneyData");

        url = getIntent().getStringExtra("url");
        callback = getIntent().getStringExtra("callback");
        rechargeTipModel = (TipModel) getIntent().getSerializableExtra("tipModel");
        resultUrls = getIntent().getStringArrayListExtra("resultUrls");

        contentLayout = (RelativeLayout) findViewById(R.id.rel_content);

        /**
         * recharge notice prompt views
         */
        cashPromptView = findViewById(R.id.ll_cash_prompt);
        promptCloseView = findViewById(R.id.iv_prompt_close);
        promptContentView = findViewById(R.id.tv_prompt_content);
        promptCloseView.setOnClickListener(this::onPromptCloseClick);

        webView = (WebView) findViewById(R.id.wv);
        WebSettings settings = webView.getSettings();
        // No cache, so every load is fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        // With multiple windows on, window.open from the page goes through onCreateWindow below
        // instead of replacing the current page.
        settings.setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge is exposed as window.inject to every page this view loads, not only the first
        // url.
        webView.addJavascriptInterface(new JsBridge(), "inject");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The stylesheet is appended after each page finishes, when the document head
                // exists.
                injectStylesheet();
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Shown on every page start; dismissed in onPageFinished or in openIntentUrl.
                showLoadingDialog(getString(R.string.s10_92));

                if (rechargeTipModel != null && rechargeTipModel.getTipShow() == 1) {
                    showRechargePrompt();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringUtils2.isNullOrEmpty(callback) && url.startsWith(callback)) {
                    finish();
                    return true;
                }

                if (url.trim().startsWith("tel:")) {
                    // "tel:010-1234" becomes "0101234", and the dialer opens with that number
                    // without placing the call.
                    String res = url.replace("tel:", "");
                    try {
                        res = StringUtils2.replace(res, "-", "");
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + res)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                if (url.startsWith("market://details")) {
                    try {
                        // Whatever id the page's market url names, this always opens this app's
                        // own store listing.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.setPackage("com.android.vending");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                if (url.startsWith("bkfxgo://") || url.startsWith("bkfxgo://") || url.startsWith("bkfxgo://")) {
                    try {
                        Intent intent = ActivityRouter.buildIntent(RechargeWebAct.this, url);
                        if (intent != null) {
                            // CLEAR_TOP brings an existing instance of the routed screen forward
                            // and closes the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }


                // If the url is not in http format, then Launch the corresponding app based on the
                // deeplink.
                if (!url.startsWith("http") && !url.startsWith("intent://")) {
                    // Covers schemes such as mailto or other apps' deep links; if no app can
                    // handle the url, the trace is printed and the load is still blocked because
                    // true is returned.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                if (url.startsWith("intent://")) {
                    DebugLog.logError(TAG, "intent://");
                    openIntentUrl(url);
                    return true;
                }

                // Only http and https urls reach here and load in this view.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default implementation of this overload calls the String overload, so the
                // routing above also applies on newer Android versions.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String t) {
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {

                // The child view gets the same settings as the main one, but not the inject
                // bridge.
                WebView childWebView = new WebView(RechargeWebAct.this);

                WebSettings settings = childWebView.getSettings();
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setSupportMultipleWindows(true);
                childWebView.getSettings().setJavaScriptEnabled(true);
                childWebView.getSettings().setDomStorageEnabled(true);

                contentLayout.addView(childWebView);
                childWebView
                        .setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));

                // The transport hands the child to the WebView that asked for it; sendToTarget
                // completes window creation.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childWebView);
                resultMsg.sendToTarget();

                childWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Any navigation in the child goes to an external viewer, and the child is
                        // removed whether or not that start succeeds, so it lasts only until its
                        // first url.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            contentLayout.removeView(childWebView);
                        } catch (Exception e) {
                            contentLayout.removeView(childWebView);
                            e.printStackTrace();
                        }
                        DebugLog.error(TAG, "onCreateWindow=====" + url);
                        return true;
                    }

                    @TargetApi(Build.VERSION_CODES.N)
                    @SuppressLint("NewApi")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
                childWebView.setWebChromeClient(new WebChromeClient());

                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                // Removes and destroys a child window when the page closes it.
                super.onCloseWindow(window);
                contentLayout.removeView(window);
                window.destroy();
            }
        });
        // Downloads go to whatever app views the url; any failure is ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        webView.loadUrl(url);

        // Three analytics events are logged on each creation of this screen.
        AnalyticsTracker.logEvent(getApplicationContext(), "deposit_h5");
        AnalyticsTracker.logFacebookEvent(getApplicationContext(), "fb_mobile_add_to_cart");
        AnalyticsTracker.logAppsFlyerEvent(getApplicationContext(), "af_add_to_cart");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through onGoBack; the WebView's own history is never used to go back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onGoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean isResultUrl() {
        String curUrl = webView.getUrl();
        DebugLog.debug(TAG, "当前网页的url:" + curUrl);
        if (!CollectionUtils.isEmpty(this.resultUrls) && StringUtils2.isValidUrl(curUrl)) {
            for (String url : this.resultUrls) {
                if (curUrl.startsWith(url)) {
                    return true;
                }
            }
        }

        return false;
    }

    private class JsBridge {

        @JavascriptInterface
        public void emit(String type, String params) {
            DebugLog.error(TAG, "type====" + type);
            DebugLog.error(TAG, "params====" + params);
            runOnUiThread(() -> WebJsBridge.handleJsEvent(RechargeWebAct.this, webView, type, params));
        }

        // Passes the Razorpay key to the SDK through the app's meta-data.
        @JavascriptInterface
        public void razorpay(String orderId, String name, String description, String currency, String amount,
                             String keyId) {

            try {
                // Writes keyId into the meta-data bundle under the key the payment library reads;
                // the order fields passed here are not used in this method.
                ApplicationInfo applicationInfo = MyApplication.getInstance().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                metaData.putString("com.razorpay.ApiKey", keyId);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void rechargeReturn(String rechargeReturn) {
            // Runs off the UI thread, so the JSON is handed to resultHandler with what 100 instead
            // of finishing here.
            Message message = Message.obtain();
            message.what = 100;
            message.obj = rechargeReturn;
            resultHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void verifyPwd() {
            // The trade password is asked for here and handed to the page encrypted, the same way
            // a scanned card number is handed back; only to a page on the host of the page opened here.
            runOnUiThread(() -> {
                // The current page's host must equal the host of the url this screen opened,
                // ignoring case; "PAY.host" and "pay.host" match, while another host or a null url
                // returns without asking.
                String host = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
                if (host == null || !host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return;
                }
                DialogHelper.showDefaultTradePasswordInput(RechargeWebAct.this, msg -> {
                    // The password from the dialog is encrypted, then quoted as a JS string
                    // literal for onVerifyPwd.
                    webView.loadUrl("javascript:onVerifyPwd(" + JSONObject.quote(CryptoUtils.encrypt((String) msg.obj)) + ")");
                    return false;
                });
            });
        }

        @JavascriptInterface
        public void doScanBankCard(){
            // The scan result returns in onActivityResult under REQUEST_CODE_SCAN.
            ScanBankCardAct.Companion.start(RechargeWebAct.this,REQUEST_CODE_SCAN);
        }

        @JavascriptInterface
        public void finish(){
            // Calls the superclass finish, skipping this class's override and its CardTypeEvent
            // post.
            RechargeWebAct.super.finish();
        }
    }

    public void injectStylesheet() {
        // A javascript: url that appends a stylesheet link pointing at RECHARGE_CSS_URL to the
        // current page's head.
        final String jquery = "javascript:var d=document;var s=d.createElement('link');s.setAttribute('rel', 'stylesheet');s.setAttribute('href', '"
                + UrlConfig.RECHARGE_CSS_URL + "');d.head.appendChild(s);";
        webView.loadUrl(jquery);
    }

    private void onPromptCloseClick(View view) {
        // Hides the banner; it is shown again only through the tip dialog's callback.
        cashPromptView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
