/*
 * Shows a web page in a bottom sheet dialog hosted by this activity, so the page appears as a
 * panel over the caller. start() packs the URL, bridge flags and company id into intent extras,
 * and initData copies them into a BrowserViewModel. initView then builds the dialog, loads the URL
 * and registers a receiver that relays forwarded broadcast text into the page's JavaScript.
 * Dismissing the dialog finishes the activity. Lifecycle, back-key and activity-result events
 * reach the dialog's AgentWeb and JS bridge only while isDialogReady() holds.
 */
package com.landaria.echatsdk.ui.browser.half;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.echat.jzvd.JZVideoPlayer;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWebConfig;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.base.BaseActivity;
import com.blankj.utilcode.util.AppUtils;
import com.landaria.echatsdk.sdk.pro.ConfigWarningPrompt;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.sdk.pro.MessageStats;
import com.landaria.echatsdk.ui.browser.normal.BrowserViewModel;
import com.landaria.echatsdk.ui.browser.widget.EChatWebviewBottomSheetDialog;

public class WebViewBottomDialogActivity extends BaseActivity implements MessageStats {

    public static final String TAG = "EChat_BR";
    public BrowserViewModel viewModel;
    public String url;
    public EChatWebviewBottomSheetDialog dialog;
    public WebViewForwardReceiver receiver;
    public ConfigWarningPrompt helper = new ConfigWarningPrompt();

    /**
     * A null context is ignored. The extra keys are the ones initData reads back, where jsParams
     * and companyId default to 0 when missing.
     */
    public static void start(Context context, String url, int jsParams, long companyId) {

        if (context != null) {
            Intent starter = new Intent(context, WebViewBottomDialogActivity.class);
            starter.putExtra("extra_brower_url", url);
            starter.putExtra("extra_brower_js_params", jsParams);
            starter.putExtra("extra_brower_companyid", companyId);
            context.startActivity(starter);
        }
    }

    /**
     * Whatever animations are requested, the transition is forced to none, so the host activity
     * shows no transition of its own.
     */
    @Override
    public void overridePendingTransition(int ignoreEnterAnim, int ignoreExitAnim) {
        super.overridePendingTransition(0, 0);
    }

    /**
     * Calls the override above after super.finish(), so closing also runs without animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Supplies no layout of its own, because all visible content is the dialog created in
     * initView.
     */
    @Override
    public int bindLayout() {
        return 0;
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {

        viewModel = ViewModelProviders.of(this).get(BrowserViewModel.class);
        url = savedInstanceState.getString("extra_brower_url");
        if (!TextUtils.isEmpty(url)) {
            viewModel.url.setValue(url);
        } else {
            url = viewModel.url.getValue();
        }
        viewModel.jsParams.setValue(savedInstanceState.getInt("extra_brower_js_params", 0));
        viewModel.companyId.setValue(savedInstanceState.getLong("extra_brower_companyid", 0L));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        // Dismissing the dialog finishes the host, so the activity does not remain once the panel
        // is gone.
        dialog = new EChatWebviewBottomSheetDialog(this, R.style.BottomSheetEdit);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WebViewBottomDialogActivity.this.finish();
            }
        });
        // Relies on url having been set by initData; the page is loaded before the dialog is
        // shown.
        dialog.loadUrl(url);
        dialog.show();
        if (DebugConfig.isAnyDebugOn()) {
            // 设置 Debug模式
            AgentWebConfig.debug();
        }
        // Registered here and unregistered in onDestroy. On API 33+ the RECEIVER_NOT_EXPORTED flag
        // keeps broadcasts from other apps out.
        receiver = new WebViewForwardReceiver();
        IntentFilter intentFilter = new IntentFilter("com.landaria.echatsdk.action.FORWARD_OTHER_CONTENT");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 only senders holding this signature permission (declared in the
            // manifest) reach the receiver, so it is not exported there either.
            registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onDebouncingClick(@NonNull View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped if the dialog, its AgentWeb or its JS bridge is not built yet.
        if(isDialogReady() && dialog.getJsBridge() != null){ dialog.getJsBridge().onActivityResult(requestCode, resultCode, data);}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape changes the sheet; a return to portrait leaves its state as
        // it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (dialog != null) {
                // expanded state
                dialog.getBehavior().setState(3);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 no fixed orientation is requested, while every other level uses the
        // orientation configured on EChatCore.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(EChatCore.getInstance().getScreenOrientation());
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the dialog's web view and removes the receiver, so no broadcast reaches the
        // activity after it is gone.
        super.onDestroy();
        dialog.getAgentWeb().destroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first gives the video player a chance to consume it, and any exception from the
        // player is swallowed so the key still reaches AgentWeb. AgentWeb may use the key to go
        // back in its history before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (JZVideoPlayer.backPress()) {
                    return true;
                }
            } catch (Exception ignore) {

            }
        }
        if (isDialogReady() && dialog.getAgentWeb().handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // NoClassDefFoundError is caught so pausing still works when the video player classes are
        // absent at runtime.
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (NoClassDefFoundError e) {
        }
        if(isDialogReady()) {
            dialog.getAgentWeb().getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isDialogReady()) {
            dialog.getAgentWeb().getWebLifeCycle().onResume();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // In a debuggable app whose core is not initialized, the configuration warning is shown on
        // each start.
        boolean initialized = EChatCore.getInstance().isInitialized();
        if (!initialized) {
            if (AppUtils.isAppDebug()) {
                helper.show(this);
            }
        }
    }

    /**
     * Broadcasts whose extra_sdk_package_name is absent or differs from this app's package are
     * logged and ignored. A null or empty message is dropped.
     */
    public class WebViewForwardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sdkPackageName = intent.getStringExtra("extra_sdk_package_name");
            if (!context.getPackageName().equals(sdkPackageName)) {
                Log.w(TAG, "PackageName different, not work");
                return;
            }
            if ("com.landaria.echatsdk.action.FORWARD_OTHER_CONTENT".equals(intent.getAction())) {
                String msg = intent.getStringExtra("extra_subscription_message");
                if(!TextUtils.isEmpty(msg)) {
                    sendToJs(msg);
                }
            }
        }
    }

    /**
     * Passes the raw message to the page's callEchatJsConnect, and does nothing without a dialog
     * or AgentWeb.
     */
    public void sendToJs(String msg) {
        if (dialog != null && dialog.getAgentWeb() != null) {
            dialog.getAgentWeb().getJsAccessEntrace().quickCallJs("callEchatJsConnect", msg);
        }
    }

    @Override
    public int getBridgeTypes() {
        return viewModel.jsParams.getValue();
    }

    @Override
    public int getVideoMode() {
        return 2;
    }

    @Override
    public long getCompanyId() {
        if(viewModel != null) {
            return viewModel.companyId.getValue();
        }
        return 0;
    }

    /**
     * Guards calls into the dialog's web view from lifecycle and key callbacks that may run before
     * initView has built the dialog.
     */
    public final boolean isDialogReady(){
        return dialog != null && dialog.getAgentWeb() != null;
    }
}
