/*
 * A bottom sheet dialog that hosts a web page, with a toolbar holding a back arrow, a title and a
 * close button. Both constructors run initViews, which inflates the layout, paints the toolbar,
 * builds an AgentWeb around a custom WebView and registers a JavaScript bridge that also observes
 * the host activity's lifecycle. Page titles flow from the chrome client into the toolbar. show
 * links the WebView to the sheet, and onStop detaches and destroys the WebView and unregisters the
 * bridge observer.
 */
package com.landaria.echatsdk.ui.browser.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.agentweb.DefaultWebClient;
import com.landaria.echatsdk.agentweb.IAgentWebSettings;
import com.landaria.echatsdk.agentweb.PermissionInterceptor;
import com.landaria.echatsdk.agentweb.WebChromeClient;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.sdk.pro.CustomWebSettings;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.ui.common.NoChatJavaScriptBridge;

import java.lang.ref.WeakReference;

public class EChatWebviewBottomSheetDialog extends EChatBottomSheetDialog {

    public static final String TAG = "EChatWeb";

    public EChatCustomWebview webView;
    public AgentWeb agentWeb;
    /**
     * When true, the back arrow walks back through WebView history before it dismisses the sheet;
     * when false, it always dismisses.
     */
    public boolean canGoBack = true;
    public boolean navigationVisible = true;
    public TextView titleView;
    public ImageView navigationIcon;
    public LinearLayout closeButton;
    public NoChatJavaScriptBridge jsBridge;
    /**
     * Held weakly so the dialog does not keep the activity alive; onStop tolerates the reference
     * having been cleared.
     */
    public WeakReference<FragmentActivity> activityRef = null;

    /**
     * Returning false lets AgentWeb handle every permission request itself; this interceptor only
     * logs the URL, the permissions as JSON and the action when debug is enabled.
     */
    public PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String mUrl, String[] permissions, String action) {
            //  返回true,AgentWeb不会处理该请求
            //intercept为true     交给开发者处理,开发者处理完成后 需要调用 request.action()或者request.cancle()

            if (DebugConfig.isDebugEnabled()) {
                Log.i(TAG, "mUrl:" + mUrl + "  permission:" + GsonUtils.toJson(permissions) + " action:" + action);
            }

            return false;
        }
    };

    /**
     * Empty or null titles are ignored, so the toolbar keeps whatever text it showed before.
     */
    public final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
        }
    };

    public EChatWebviewBottomSheetDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public EChatWebviewBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    public final void initViews(Context context) {
        // The context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException during construction.
        activityRef = new WeakReference<>((FragmentActivity) context);
        View root = LayoutInflater.from(context).inflate(R.layout.echat_layout_dialog_webview, null);
        RelativeLayout toolbar = root.findViewById(R.id.toolbarLayout);
        navigationIcon = root.findViewById(R.id.ivToolbarNavigation);
        titleView = root.findViewById(R.id.tvToolbarTitle);
        closeButton = root.findViewById(R.id.llToolbarClose);

        setupToolbarBackground(context, toolbar);

        // The WebView is created here so the same instance is handed to AgentWeb through
        // setWebView and later used directly by loadUrl, goBack and teardown.
        webView = new EChatCustomWebview(context);
        webView.setOpenTouchInject(true);
        FrameLayout container = root.findViewById(R.id.container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // go(null) starts AgentWeb without a page; content arrives later through loadUrl or
        // executeJavascript.
        agentWeb = AgentWeb.with(activityRef.get())//绑定Activity
                .setAgentWebParent(container, params)//绑定网页容器
                .useDefaultIndicator()
                .setPermissionInterceptor(permissionInterceptor)
                .setAgentWebWebSettings(createAgentWebSettings())
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.echat_agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .setWebView(webView)
                .createAgentWeb()
                .ready()
                .go(null);

        // Page scripts reach the bridge under the name EchatJsBridge; the bridge is also a
        // lifecycle observer of the activity until onStop removes it.
        jsBridge = new NoChatJavaScriptBridge(activityRef.get(), agentWeb);
        agentWeb.getJsInterfaceHolder().addJavaObject("EchatJsBridge", jsBridge);
        activityRef.get().getLifecycle().addObserver(jsBridge);

        if (!navigationVisible) {
            navigationIcon.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canGoBack is set, the back arrow steps back through the WebView history first
                // and closes the sheet only when no earlier page is left; otherwise it closes at once.
                if (canGoBack && getWebView(EChatWebviewBottomSheetDialog.this).canGoBack()) {
                    webView.goBack();
                } else {
                    dismiss();
                }
            }
        });

        setContentView(root);

        // Whether the WebView may move the sheet is delegated to the dialog's canMove.
        webView.setMoveCallbak(new EChatCustomWebview.MoveCallback() {
            @Override
            public boolean canMove() {
                return EChatWebviewBottomSheetDialog.this.canMove();
            }
        });
    }

    /**
     * Builds a fresh CustomWebSettings bound to the current activity each time it is called.
     */
    public final IAgentWebSettings createAgentWebSettings() {

        CustomWebSettings customWebSettings = new CustomWebSettings(activityRef.get());

        return customWebSettings;
    }

    public final void setupToolbarBackground(Context context, RelativeLayout toolbar) {
        // 设置圆角
        float[] outerRadii = new float[] {10, 10, 10, 10, 0, 0, 0, 0};
        RectF inset = new RectF(0, 0, 0, 0);
        float[] innerRadii = new float[] {0, 0, 0, 0, 0, 0, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, inset, innerRadii);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);

        // 获取主题的颜色
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // With resolveRefs true, a colorPrimary that points to a color resource is followed,
        // leaving the final ARGB color in data.
        int colorPrimary = typedValue.data;

        // 设置背景颜色
        drawable.getPaint().setColor(colorPrimary);
        toolbar.setBackground(drawable);
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    /**
     * The script's return value is discarded because no result callback is passed.
     */
    public final void executeJavascript(String trigger) {
        webView.evaluateJavascript(trigger, null);
    }

    @Override
    public void setTitle(@StringRes final int titleId) {
        // Sends the resource text to the toolbar title view instead of the window title.
        setTitleText(getContext().getResources().getText(titleId).toString());
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void loadUrl(String url) {
        // Loads are silently dropped if the WebView was never created.
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Updates both the stored flag and the icon right away, unlike the one-time check in
     * initViews.
     */
    public void setNavigationVisible(boolean visible) {
        this.navigationVisible = visible;
        navigationIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    public NoChatJavaScriptBridge getJsBridge() {
        return jsBridge;
    }

    public static EChatCustomWebview getWebView(EChatWebviewBottomSheetDialog dialog) {
        return dialog.webView;
    }

    @Override
    public void onStart() {
        super.onStart();

        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // expand the sheet fully in landscape
            getBehavior().setState(3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            // History is cleared and the view is taken out of its parent before the page is
            // replaced with about:blank and stopped; the clients are dropped and the WebView
            // destroyed only after that.
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }

        // If the activity has been collected or removal fails, the exception ends onStop quietly
        // instead of crashing.
        try {
            activityRef.get().getLifecycle().removeObserver(jsBridge);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the sheet view obtained from the base class is linked to the
        // WebView once the dialog is showing.
        webView.attachBottomSheet(getBottomSheet());
    }
}
