/*
 * Hosts a three-tab screen (daily, total and rule) whose tabs are an XRadioGroup sitting over a
 * navigation host fragment. onCreate reads the starting tab from the intent. initView then binds
 * the views, sizes the side margins once, styles the daily tab through updateTabs, attaches the
 * group listener and, for selectPos 1, checks the total tab. Each tab change restyles the three
 * rows, logs an analytics event and moves the nav controller to the matching destination. The rule
 * page is preloaded into a pooled AppWebView, and updateRedDots both shows the tab dots and
 * broadcasts a RedDotEvent on EventBus.
 */
package com.brilaria.fastxtrend.module.bluntshut.activity;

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
import com.brilaria.fastxtrend.module.optiontrade.event.RedDotEvent;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.view.XRadioGroup;
import com.brilaria.flashtrade.R;

import java.util.Map;

import de.greenrobot.event.EventBus;

public class BluntShuntActivity extends BaseActivity {

    private ImageView closeButton;
    private XRadioGroup tabGroup;
    private RadioButton dailyRadio, totalRadio, ruleRadio;
    private RelativeLayout dailyLayout, totalLayout, ruleLayout;
    private RelativeLayout leftLayout;
    private View rootBg;
    private ImageView dailyRedDot, totalRedDot;
    private ImageView dailyIcon, totalIcon, ruleIcon;
    /**
     * Starting tab taken from the launch intent: 1 means total, and any other value leaves the
     * daily tab checked.
     */
    private int selectPos;
    private String tag2 = BluntShuntActivity.class.getSimpleName();
    private View rootView;
    /**
     * Guards adjustLayoutMargins so its margin calculation runs at most once per activity
     * instance.
     */
    private boolean layoutAdjusted = false;

    /**
     * Last view taken from WebViewPool. It is null until loadRuleWebPage first runs, and
     * afterwards it is used to ask the pool whether it still holds that view.
     */
    AppWebView webView;

    /**
     * Binds every view before any is used. adjustLayoutMargins needs leftLayout, rootBg and
     * rootView, and updateTabs needs the radios, icons and layouts, so the findViewById calls have
     * to come first.
     */
    private void initView() {
        rootBg = findViewById(R.id.ll_root_bg);
        rootView = findViewById(R.id.ll_root_view);
        rootView.setVisibility(View.VISIBLE);

        leftLayout = findViewById(R.id.rl_left);
        dailyLayout = findViewById(R.id.rl_blunt_shunt_daily);
        totalLayout = findViewById(R.id.rl_blunt_shunt_total);
        ruleLayout = findViewById(R.id.rl_blunt_shunt_rule);
        dailyLayout.setOnClickListener(this::selectDaily);
        totalLayout.setOnClickListener(this::selectTotal);
        ruleLayout.setOnClickListener(this::selectRule);

        tabGroup = findViewById(R.id.rg_blunt_shunt_tab);
        dailyRadio = findViewById(R.id.rg_blunt_shunt_daily);
        totalRadio = findViewById(R.id.rg_blunt_shunt_total);
        ruleRadio = findViewById(R.id.rg_blunt_shunt_rule);
        dailyRedDot = findViewById(R.id.iv_gift_pack_red);
        totalRedDot = findViewById(R.id.iv_purchase_record_red);
        dailyIcon = findViewById(R.id.iv_blunt_shunt_daily);
        totalIcon = findViewById(R.id.iv_blunt_shunt_total);
        ruleIcon = findViewById(R.id.iv_blunt_shunt_rule);
        closeButton = findViewById(R.id.iv_blunt_shunt_close);

        // 使用默认尺寸初始化布局边距
        adjustLayoutMargins(0, 0, 0);

        closeButton.setOnClickListener(this::onCloseClick);
        // Styling and checking the daily tab here, before the listener below is set, means the
        // default selection logs no click event and makes no navigation call.
        updateTabs();
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChanged(group, checkedId);
        });

        // selectPos 为 1 时默认选中累计标签
        if (selectPos == 1) {
            // Done after the listener is attached, unlike the daily default in updateTabs, so this
            // check is made with onTabChanged in place.
            tabGroup.check(R.id.rg_blunt_shunt_total);
        }
    }

    /**
     * Puts the three rows into the daily-selected look and starts the rule page preload. It
     * neither navigates nor logs an event.
     */
    private void updateTabs() {
        dailyRadio.setChecked(true);
        dailyIcon.setVisibility(View.VISIBLE);
        totalIcon.setVisibility(View.GONE);
        ruleIcon.setVisibility(View.GONE);

        dailyRadio.setTypeface(null, Typeface.BOLD);
        totalRadio.setTypeface(null, Typeface.NORMAL);
        ruleRadio.setTypeface(null, Typeface.NORMAL);

        dailyLayout.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
        totalLayout.setBackgroundResource(R.color.transparent);
        ruleLayout.setBackgroundResource(R.color.transparent);

        loadRuleWebPage();
    }

    /**
     * When the pool does not hold the current webView, a view is acquired, given the rule page URL
     * with the common parameters appended, and started loading. While the pool still holds that
     * same view, later calls skip the load.
     */
    private void loadRuleWebPage() {
        if (!WebViewPool.getInstance().contains(webView)) {
            webView = WebViewPool.getInstance().acquire(this);
            String url = "https://static.example//activity/barrier_rule/index.html";
            Map<String, String> publicParams = ApiRequestHelper.buildCommonParams(BluntShuntActivity.this);
            // 拼接公共参数
            url = UrlParamUtils.appendParams(url, publicParams);
            webView.loadUrl(url);
            // Returned to the pool right after loadUrl starts. The field keeps its reference,
            // which is what the contains check above tests on the next call.
            WebViewPool.getInstance().release(webView);
        }
    }

    /**
     * onGoBack runs first. The checked id is still read afterwards to pick which of three close
     * events to log, and an id outside the three tabs logs nothing.
     */
    private void onCloseClick(android.view.View view) {
        onGoBack();
        if (tabGroup.getCheckedRadioButtonId() == R.id.rg_blunt_shunt_daily) {
            AnalyticsTracker.logEvent(this, "contest_daily_x");
        } else if (tabGroup.getCheckedRadioButtonId() == R.id.rg_blunt_shunt_total) {
            AnalyticsTracker.logEvent(this, "contest_total_x");
        } else if (tabGroup.getCheckedRadioButtonId() == R.id.rg_blunt_shunt_rule) {
            AnalyticsTracker.logEvent(this, "contest_rule_x");
        }
    }

    /**
     * Each case sets bold text, the icon and the checked background for one row and clears the
     * other two, then logs and navigates. Only the daily and total cases call loadRuleWebPage, and
     * ids outside the three tabs change nothing.
     */
    private void onTabChanged(XRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rg_blunt_shunt_daily:
                loadRuleWebPage();
                dailyRadio.setTypeface(null, Typeface.BOLD);
                totalRadio.setTypeface(null, Typeface.NORMAL);
                ruleRadio.setTypeface(null, Typeface.NORMAL);
                dailyIcon.setVisibility(View.VISIBLE);
                totalIcon.setVisibility(View.GONE);
                ruleIcon.setVisibility(View.GONE);
                dailyLayout.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
                totalLayout.setBackgroundResource(R.color.transparent);
                ruleLayout.setBackgroundResource(R.color.transparent);
                AnalyticsTracker.logEvent(this, "contest_daily_click");
                Navigation.findNavController(this, R.id.nav_blunt_shunt_fragment).navigate(R.id.daily);
                break;

            case R.id.rg_blunt_shunt_total:
                loadRuleWebPage();
                dailyRadio.setTypeface(null, Typeface.NORMAL);
                totalRadio.setTypeface(null, Typeface.BOLD);
                ruleRadio.setTypeface(null, Typeface.NORMAL);
                dailyIcon.setVisibility(View.GONE);
                totalIcon.setVisibility(View.VISIBLE);
                ruleIcon.setVisibility(View.GONE);
                totalLayout.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
                dailyLayout.setBackgroundResource(R.color.transparent);
                ruleLayout.setBackgroundResource(R.color.transparent);
                AnalyticsTracker.logEvent(this, "contest_total_click");
                Navigation.findNavController(this, R.id.nav_blunt_shunt_fragment).navigate(R.id.total);
                break;

            case R.id.rg_blunt_shunt_rule:
                dailyRadio.setTypeface(null, Typeface.NORMAL);
                totalRadio.setTypeface(null, Typeface.NORMAL);
                ruleRadio.setTypeface(null, Typeface.BOLD);
                dailyIcon.setVisibility(View.GONE);
                totalIcon.setVisibility(View.GONE);
                ruleIcon.setVisibility(View.VISIBLE);
                totalLayout.setBackgroundResource(R.color.transparent);
                dailyLayout.setBackgroundResource(R.color.transparent);
                ruleLayout.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
                AnalyticsTracker.logEvent(this, "contest_rule_click");
                Navigation.findNavController(this, R.id.nav_blunt_shunt_fragment).navigate(R.id.rule);
                break;
        }
    }

    /**
     * Static entry point; onCreate reads back the selectPos extra it adds, and 1 opens the screen
     * on the total tab.
     */
    public static void launch(Context context, int selectPos) {
        Intent intent = new Intent(context, BluntShuntActivity.class);
        intent.putExtra("selectPos", selectPos);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_blunt_shunt, false);
        // Defaults to 0 (daily) when the extra is absent.
        selectPos = getIntent().getIntExtra("selectPos", 0);
        // A "tradeUpgrade" link (ActivityRouter) carries the tab as its "index" parameter.
        if ("1".equals(getIntent().getStringExtra("index"))) {
            selectPos = 1;
        }
        // Called only after selectPos is final, because initView reads it.
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus change, whether focus is gained or lost.
        setImmersiveMode();
    }

    /**
     * Shows or hides the two dots, then posts one RedDotEvent that is true when either dot is
     * shown and false only when both are hidden.
     */
    public void updateRedDots(boolean dailyRed, boolean totalRed) {
        dailyRedDot.setVisibility(dailyRed ? View.VISIBLE : View.GONE);
        totalRedDot.setVisibility(totalRed ? View.VISIBLE : View.GONE);

        if (dailyRed || totalRed) {
            EventBus.getDefault().post(new RedDotEvent(true));
        } else {
            EventBus.getDefault().post(new RedDotEvent(false));
        }
    }

    /**
     * With recycleWidth 0, the content width comes from four 124dp items and three 8dp gaps (496 +
     * 24 = 520dp), plus 16dp padding on each side. The margin is (screen − 115dp − 520dp − 32dp) /
     * 2. For an 800px-wide screen at density 1 that is (800 − 667) / 2 = 66 px with integer
     * division. A zero or negative result keeps the layout's own margins. Because initView calls
     * this with zeros first, any later call returns at once.
     */
    public void adjustLayoutMargins(int recycleWidth, int leftPadding, int rightPadding) {
        if (layoutAdjusted) return;
        if (recycleWidth == 0) {
            int itemWidth = getResources().getDimensionPixelOffset(R.dimen.margin_124dp);
            int itemMargin = getResources().getDimensionPixelOffset(R.dimen.margin_8dp);
            int itemCount = 4;
            recycleWidth = (itemWidth * itemCount) + (itemMargin * (itemCount - 1));
            leftPadding = getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
            rightPadding = getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int hPadding = getResources().getDimensionPixelOffset(R.dimen.margin_115dp);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rootBg.getLayoutParams();
        int targetMargin = (screenWidth - hPadding - recycleWidth - leftPadding - rightPadding) / 2;

        if (targetMargin > 0) {
            llParams.leftMargin = targetMargin;
            // The same value is applied on both sides: as the left layout's left margin and as the
            // background's right margin.
            rlParams.rightMargin = targetMargin;
            leftLayout.setLayoutParams(llParams);
            rootBg.setLayoutParams(rlParams);
        }

        // Runs whether or not the margins changed, and the flag is set after it, so the once-only
        // guard covers both outcomes.
        rootView.setVisibility(View.VISIBLE);
        layoutAdjusted = true;
    }


    /**
     * Tapping a row only checks its radio button; styling, logging and navigation are left to
     * onTabChanged.
     */
    private void selectDaily(android.view.View view) {
        dailyRadio.setChecked(true);
    }

    private void selectTotal(android.view.View view) {
        totalRadio.setChecked(true);
    }

    private void selectRule(android.view.View view) {
        ruleRadio.setChecked(true);
    }

}
