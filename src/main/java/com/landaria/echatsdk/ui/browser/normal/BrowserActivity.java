/*
 * Full-screen browser built from the MVP classes in this package. initData moves the launch extras
 * into a BrowserViewModel, initView creates a BrowserView with a BrowserPresenter, and doBusiness
 * loads the URL into it. Menu, key and activity-result events go to the view or presenter first
 * and fall back to the default activity handling when declined. Page titles flow back through
 * BrowserView into the EChatTitleView built here.
 */
package com.landaria.echatsdk.ui.browser.normal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.activity.CommonActivity;
import com.landaria.echatsdk.core.activity.CommonActivityTitleView;
import com.blankj.utilcode.util.AppUtils;
import com.landaria.echatsdk.sdk.pro.EChatTitleView;
import com.landaria.echatsdk.sdk.pro.MessageStats;
import com.landaria.echatsdk.sdk.pro.ConfigWarningPrompt;

public class BrowserActivity extends CommonActivity implements MessageStats {

    public static final String TAG = "EChat_BR";
    public BrowserViewModel viewModel;
    public BrowserView view;
    public String url;

    public ConfigWarningPrompt helper = new ConfigWarningPrompt();

    /**
     * Takes the same arguments and extra keys as WebViewBottomDialogActivity.start, so a page can
     * open in either host the same way.
     */
    public static void start(Context context, String url, int jsParams, long companyId) {

        if (context != null) {
            Intent starter = new Intent(context, BrowserActivity.class);
            starter.putExtra("extra_brower_url", url);
            starter.putExtra("extra_brower_js_params", jsParams);
            starter.putExtra("extra_brower_companyid", companyId);
            context.startActivity(starter);
        }
    }

    @Override
    public CommonActivityTitleView bindTitleView() {
        CommonActivityTitleView v = null;
        int title = bindTitleRes();
        if (title != -1) {
            v = new EChatTitleView(this, title, isSupportScroll());
        } else {
            CharSequence ts = bindTitle();
            if (!TextUtils.isEmpty(ts)) {
                v = new EChatTitleView(this, ts, isSupportScroll());
            }
        }
        return v;
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        view.loadUrl(url);
    }

    @Override
    public int bindLayout() {
        return R.layout.echat_content;
    }

    @Override
    public int bindTitleRes() {
        return R.string.title_default;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // As in the half-screen host, a non-empty extra URL updates the view model, and otherwise
        // the URL it already holds is reused.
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
        super.initView(savedInstanceState, contentView);
        // BrowserView looks up R.id.container in the activity, so the echat_content layout must
        // already be in place.
        view = new BrowserView(this).addPresenter(new BrowserPresenter());
    }

    @Override
    public boolean isSupportScroll() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The presenter hands the result on to its JS bridge.
        super.onActivityResult(requestCode, resultCode, data);
        ((BrowserPresenter) view.getPresenter(BrowserPresenter.class)).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the half-screen host, the configured orientation is applied on every API level.
        setRequestedOrientation(EChatCore.getInstance().getScreenOrientation());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // BrowserView always inflates the close menu and returns true, so the super call is only a
        // fallback.
        boolean inflated = view.inflateMenu(menu);
        if (inflated) {
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view offers back to the video player and then to AgentWeb. Only keys it declines
        // reach the default handling, which finishes the activity on back.
        boolean handle = view.onKeyEvent(keyCode, event);
        if (handle) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close finishes the activity and home steps back in web history. A null view defers to
        // the default handling.
        boolean handle = (view != null && view.onMenuItemSelected(item));
        if (handle) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the configuration warning in debuggable apps whose core is not initialized.
        boolean initialized = EChatCore.getInstance().isInitialized();
        if (!initialized) {
            if (AppUtils.isAppDebug()) {
                helper.show(this);
            }
        }
    }

    @Override
    public int getBridgeTypes() {
        return viewModel.jsParams.getValue();
    }

    @Override
    public int getVideoMode() {
        return 1;
    }

    @Override
    public long getCompanyId() {
        if(viewModel != null) {
            return viewModel.companyId.getValue();
        }
        return 0;
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
