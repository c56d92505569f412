package com.landaria.echatsdk.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

/**
 * A web view set up for the chat SDK's pages: settings, the page-to-app JavaScript objects, a thin
 * progress bar, an error view for failed page loads, and the rules for links and page permissions.
 * Built with {@code AgentWeb.with(activity).setAgentWebParent(container, params)...createAgentWeb().ready().go(url)}.
 */
public class AgentWeb {

    /** How strictly objects given to pages are checked. */
    public enum SecurityType {
        DEFAULT_CHECK,
        /** Only objects with {@link JavascriptInterface} methods are given to pages. */
        STRICT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final ProgressBar indicator;
    private final View errorView;
    private final SecurityType securityType;
    private final PermissionInterceptor permissionInterceptor;
    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace();
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final UrlLoader urlLoader = new UrlLoader();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(CommonBuilder builder) {
        this.activity = builder.activity;
        this.securityType = builder.securityType;
        this.permissionInterceptor = builder.permissionInterceptor;
        this.webView = builder.webView != null ? builder.webView : new WebView(activity);
        this.frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.defaultIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (3 * activity.getResources().getDisplayMetrics().density)));
        } else {
            indicator = null;
        }
        if (builder.errorLayout != 0) {
            errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, frame, false);
            errorView.setVisibility(View.GONE);
            View reload = builder.errorClickId == -1 ? errorView : errorView.findViewById(builder.errorClickId);
            if (reload != null) {
                reload.setOnClickListener(v -> webView.reload());
            }
            frame.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            errorView = null;
        }
        builder.parent.addView(frame, builder.layoutParams);

        if (builder.settings != null) {
            builder.settings.toSetting(webView);
            if (builder.settings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) builder.settings).bindAgentWebSupport(this);
            }
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }
        webView.setWebViewClient(new DefaultWebClient(activity, builder.openOtherPageWays, builder.interceptUnknownUrl, this));
        webView.setWebChromeClient(new ChromeClient(builder.chromeClient));
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebView getWebView() {
        return webView;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    /** One step back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the page history first. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void destroy() {
        webLifeCycle.onDestroy();
    }

    void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Calls functions of the page. */
    public class JsAccessEntrace {

        /** Calls {@code method(params...)} in the page, each parameter as a JavaScript string. */
        public void quickCallJs(String method, String... params) {
            StringBuilder script = new StringBuilder("javascript:").append(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(org.json.JSONObject.quote(params[i] == null ? "" : params[i]));
            }
            script.append(')');
            callJs(script.toString());
        }

        public void callJs(final String script) {
            webView.post(() -> webView.evaluateJavascript(script, null));
        }
    }

    /** The objects pages can call (by name). */
    public class JsInterfaceHolder {

        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (securityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
                throw new IllegalArgumentException(object.getClass().getName() + " has no @JavascriptInterface method");
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJavascriptInterface(Object object) {
            for (Method method : object.getClass().getMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Loads pages. */
    public class UrlLoader {

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    /** Follows the host screen's life cycle. */
    public class WebLifeCycle {

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            if (frame.getParent() instanceof ViewGroup) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /** Drives the progress bar and the page permissions, then hands on to the screen's client. */
    private final class ChromeClient extends android.webkit.WebChromeClient {

        private final android.webkit.WebChromeClient delegate;

        ChromeClient(android.webkit.WebChromeClient delegate) {
            this.delegate = delegate != null ? delegate : new android.webkit.WebChromeClient();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            delegate.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            delegate.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            delegate.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return delegate.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (permissionInterceptor == null) {
                delegate.onPermissionRequest(request);
            } else if (permissionInterceptor.intercept(webView.getUrl(), request.getResources(), "onPermissionRequest")) {
                request.deny();
            } else {
                request.grant(request.getResources());
            }
        }
    }

    /** First step: which activity the web view belongs to. */
    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** Where the web view goes. */
        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new CommonBuilder(activity, parent, layoutParams);
        }
    }

    /** The web view's options. */
    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;
        private IAgentWebSettings settings;
        private android.webkit.WebChromeClient chromeClient;
        private int errorLayout;
        private int errorClickId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;
        private PermissionInterceptor permissionInterceptor;
        private WebView webView;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder useDefaultIndicator() {
            defaultIndicator = true;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings agentWebSettings) {
            settings = agentWebSettings;
            return this;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        /** The layout shown when a page fails to load; a tap on {@code clickId} (-1: anywhere) reloads. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links no app can open are swallowed instead of failing in the page. */
        public CommonBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        /** Uses this web view instead of a plain one. */
        public CommonBuilder setWebView(WebView view) {
            webView = view;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** A built web view that has not loaded a page yet. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** Loads {@code url} (nothing when null) and hands the AgentWeb out. */
        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.getUrlLoader().loadUrl(url);
            }
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
