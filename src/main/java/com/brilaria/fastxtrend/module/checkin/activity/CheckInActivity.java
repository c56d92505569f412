/*
 * Hosts the check-in screen, where a daily tab and a rule tab switch a Navigation host between two
 * destinations while the activity restyles the tab headers itself. onCreate sets the layout,
 * registers with the default EventBus and logs a show event before initView wires the views;
 * onDestroy unregisters. initView sizes the side margins first, then checks the daily tab, and
 * only then attaches the checked-change listener, so the default selection never reaches that
 * listener's navigate call. A pooled web view for the rules page is loaded before either tab is
 * chosen, and posted ShowRedEvent objects toggle the gift-pack red dot.
 */
package com.brilaria.fastxtrend.module.checkin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.navigation.Navigation;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.bluntshut.utils.AppWebView;
import com.brilaria.fastxtrend.module.bluntshut.utils.WebViewPool;
import com.brilaria.fastxtrend.module.checkin.event.ShowRedEvent;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.view.XRadioGroup;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

// 签到主页面
public class CheckInActivity extends BaseActivity {

    private String logTag = CheckInActivity.class.getSimpleName();

    private RelativeLayout leftLayout;
    private View rootBgLayout;

    private RelativeLayout dailyTab, ruleTab;
    private ImageView giftPackRedDot,purchaseRecordRedDot;
    private ImageView ivDailyIcon, ivRuleIcon,ivClose;
    private XRadioGroup tabGroup;
    private RadioButton dailyRadio, ruleRadio;
    private View rootView;
    /**
     * Set to true at the end of applyHorizontalMargins; once true, later calls return at once.
     */
    private boolean layoutAdjusted = false;

    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CheckInActivity.class);
        context.startActivity(intent);
    }

    private void initView(){
        rootBgLayout = findViewById(R.id.ll_root_bg);
        rootView = findViewById(R.id.ll_root_view);
        rootView.setVisibility(View.VISIBLE);
        leftLayout = findViewById(R.id.rl_left);
        dailyTab = findViewById(R.id.rl_check_in_daily);
        ruleTab = findViewById(R.id.rl_check_in_rule);

        // The whole tab row forwards its click to the matching radio button, so the group listener
        // does the restyling and navigation in one place.
        dailyTab.setOnClickListener(this::onDailyTabClick);
        ruleTab.setOnClickListener(this::onRuleTabClick);

        tabGroup = findViewById(R.id.rg_check_in_tab);
        dailyRadio = findViewById(R.id.rg_check_in_daily);
        ruleRadio = findViewById(R.id.rg_check_in_rule);
        giftPackRedDot = findViewById(R.id.iv_gift_pack_red);
        purchaseRecordRedDot = findViewById(R.id.iv_purchase_record_red);
        ivDailyIcon = findViewById(R.id.iv_check_in_daily);
        ivRuleIcon = findViewById(R.id.iv_check_in_rule);
        ivClose = findViewById(R.id.iv_check_in_close);

        // Passing zero as base makes applyHorizontalMargins fill in base, left and right from
        // dimension resources.
        applyHorizontalMargins(0,0,0);
        ivClose.setOnClickListener(this::onCloseClick);

        // Runs before setOnCheckedChangeListener, so checking the daily radio here triggers no
        // listener and no navigation.
        initDefaultTab();

        tabGroup.setOnCheckedChangeListener((xRadioGroup, checkedId) -> {

            switch (checkedId) {
                case R.id.rg_check_in_daily:
                    // Called again on every switch back to daily; it loads the page only when the
                    // pool no longer reports holding the cached view.
                    loadRuleWebView();

                    dailyRadio.setTypeface(null, Typeface.BOLD);
                    ruleRadio.setTypeface(null, Typeface.NORMAL);
                    ivDailyIcon.setVisibility(View.VISIBLE);
                    ivRuleIcon.setVisibility(View.GONE);
                    dailyTab.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
                    ruleTab.setBackgroundResource(R.color.transparent);
                    // Both cases navigate the same nav host fragment, each to its own destination
                    // id.
                    Navigation.findNavController(this, R.id.nav_check_in_fragment).navigate(R.id.checkin_daily);
                    break;
                case R.id.rg_check_in_rule:
                    dailyRadio.setTypeface(null, Typeface.NORMAL);
                    ruleRadio.setTypeface(null, Typeface.BOLD);
                    ivDailyIcon.setVisibility(View.GONE);
                    ivRuleIcon.setVisibility(View.VISIBLE);
                    dailyTab.setBackgroundResource(R.color.transparent);
                    ruleTab.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
                    Navigation.findNavController(this, R.id.nav_check_in_fragment).navigate(R.id.checkin_rule);
                    break;
            }
        });
    }

    /**
     * Repeats the daily-case styling by hand because no listener is attached yet; keep it in step
     * with the daily branch of the listener when styles change.
     */
    private void initDefaultTab() {
        dailyRadio.setChecked(true);
        ivDailyIcon.setVisibility(View.VISIBLE);
        ivRuleIcon.setVisibility(View.GONE);
        dailyRadio.setTypeface(null, Typeface.BOLD);
        ruleRadio.setTypeface(null, Typeface.NORMAL);
        dailyTab.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
        ruleTab.setBackgroundResource(R.color.transparent);

        loadRuleWebView();
    }

    /**
     * Null until the first load; afterwards it holds the pooled view so the contains check can
     * tell whether the pool still has it.
     */
    AppWebView ruleWebView;

    // Preloads the rules page into a pooled web view unless one is already cached
    private void loadRuleWebView(){
        if (!WebViewPool.getInstance().contains(ruleWebView)) {
            ruleWebView = WebViewPool.getInstance().acquire(this);
            String urlRule = "https://oss.checkin.example/activity/sign_v3_rule/rules.html";
            // Common request parameters are appended to the rules URL before loading.
            urlRule = UrlParamUtils.appendParams(urlRule, ApiRequestHelper.getCommonParams(this));
            ruleWebView.loadUrl(urlRule);
            // Handed back to the pool straight after loadUrl; the activity keeps only the
            // reference for the next contains check.
            WebViewPool.getInstance().release(ruleWebView);
        }
    }


    /**
     * EventBus 2 delivers each posted ShowRedEvent to this method on the main thread for as long
     * as the activity is registered (from onCreate to onDestroy).
     */
    public void onEventMainThread(ShowRedEvent showCheckInRedEvent) {
        if (showCheckInRedEvent != null) {
            showGiftPackRedDot(showCheckInRedEvent.getShowRed());
        }
    }

    // Centers the content by splitting the spare screen width into margins; applied only once
    public void applyHorizontalMargins(int base, int left, int right) {
        if(layoutAdjusted){
            return;
        }
        if(base == 0){
            // Default content width is four 124dp blocks plus three 8dp gaps, with a 16dp margin
            // on each side.
            base = 4*getResources().getDimensionPixelOffset(R.dimen.margin_124dp)+3*getResources().getDimensionPixelOffset(R.dimen.margin_8dp);
            left = getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
            right = getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int rv = getResources().getDimensionPixelOffset(R.dimen.margin_115dp);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        RelativeLayout.LayoutParams rootBgLayoutParam = (RelativeLayout.LayoutParams)rootBgLayout.getLayoutParams();
        // Example at density 1 on a 1080 px wide screen: (1080 - 115 - 520 - 16 - 16) / 2 = 413 /
        // 2 = 206 px by integer division. When the result is zero or negative, both margins keep
        // their layout values.
        int pad = (screenWidth-rv-base-left-right)/2;
        if(pad > 0) {
            layoutParams.leftMargin = pad;
            // The same pad goes on the left of the left column and on the right of the background,
            // so the content stays centred.
            rootBgLayoutParam.rightMargin = pad;
            leftLayout.setLayoutParams(layoutParams);
            rootBgLayout.setLayoutParams(rootBgLayoutParam);
        }
        rootView.setVisibility(View.VISIBLE);
        // The flag is set even when pad was not positive, so the calculation is never retried.
        layoutAdjusted = true;
    }

    /**
     * Only the gift-pack dot is driven here; purchaseRecordRedDot is looked up but never changed.
     */
    public void showGiftPackRedDot(boolean showRedDot) {
        giftPackRedDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
    }

    private void onDailyTabClick (View view) {
        dailyRadio.setChecked(true);
    }

    private void onRuleTabClick (View view) {
        ruleRadio.setChecked(true);
    }

    private void onCloseClick (View view) {
        onGoBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_check_in,false);
        // The isRegistered guard keeps the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AnalyticsTracker.logEvent(this,"checkin_v3_task_show");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again on each focus change, since the system bars can return
        // while the window lacks focus.
        setImmersiveMode();
    }
}
