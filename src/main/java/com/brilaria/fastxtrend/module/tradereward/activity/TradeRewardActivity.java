/*
 * Hosts the trade reward screen with two tabs, rewards and rules, whose content is swapped inside
 * a navigation host. Tapping a tab row checks its radio button, and the group's change listener
 * then restyles both tabs, navigates to the matching destination and logs an analytics event. The
 * rule page is preloaded into a pooled web view whenever the rewards tab is shown. While the
 * activity lives it is registered on the default EventBus and shows or hides the gift red dot from
 * TradeRewardRedEvent posts.
 */
package com.brilaria.fastxtrend.module.tradereward.activity;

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

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.bluntshut.utils.AppWebView;
import com.brilaria.fastxtrend.module.bluntshut.utils.WebViewPool;
import com.brilaria.fastxtrend.module.tradereward.event.TradeRewardRedEvent;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.view.XRadioGroup;
import com.brilaria.flashtrade.R;
import de.greenrobot.event.EventBus;

import java.util.Map;

public class TradeRewardActivity extends BaseActivity {
    private  String tag4 = TradeRewardActivity.class.getSimpleName();
    private View rootBg;
    private View rootView;
    private RelativeLayout leftLayout;
    /**
     * Set by the first applyPadding run, so later calls leave the margins as they are.
     */
    private boolean paddingApplied = false;
    private RelativeLayout rewardTab;
    private RelativeLayout ruleTab;
    private XRadioGroup tabGroup;
    private RadioButton rewardRadio;
    private RadioButton ruleRadio;
    private ImageView giftRedDot;
    private ImageView rewardIcon;
    private ImageView ruleIcon;
    private ImageView closeIcon;


    /**
     * The pooled web view last used to preload the rule page; it is released back to the pool
     * right after loading.
     */
    AppWebView webView;


    private void initView() {
        rootBg = findViewById(R.id.ll_root_bg);
        rootView = findViewById(R.id.ll_root_view);
        rootView.setVisibility(View.VISIBLE);
        rewardTab = findViewById(R.id.rl_trade_reward);
        ruleTab = findViewById(R.id.rl_trade_reward_rule);

        leftLayout = findViewById(R.id.rl_left);
        rewardTab.setOnClickListener(v -> onRewardTabClick(v));
        ruleTab.setOnClickListener(v -> onRuleTabClick(v));
        tabGroup = findViewById(R.id.rg_trade_reward_tab);
        rewardRadio = findViewById(R.id.rg_trade_reward);
        ruleRadio = findViewById(R.id.rg_trade_reward_rule);
        giftRedDot = findViewById(R.id.iv_gift_pack_red);
        rewardIcon = findViewById(R.id.iv_trade_reward);
        ruleIcon = findViewById(R.id.iv_trade_reward_rule);
        closeIcon = findViewById(R.id.iv_trade_reward_close);
        // A zero width selects the default item widths and paddings inside applyPadding.
        applyPadding(0, 0, 0);
        closeIcon.setOnClickListener(v -> onCloseClick(v));
        // Runs before the checked-change listener is set, so the initial selection neither
        // navigates nor logs a tab event.
        showRewardTab();
        
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
    }

    private void showRewardTab() {

        rewardRadio.setChecked(true);
        rewardIcon.setVisibility(View.VISIBLE);
        ruleIcon.setVisibility(View.GONE);
        rewardRadio.setTypeface(null, Typeface.BOLD);
        ruleRadio.setTypeface(null, Typeface.NORMAL);
        rewardTab.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
        ruleTab.setBackgroundResource(R.color.transparent);

        // 提前加载规则页面
        loadRuleWebView();


    }

    private void loadRuleWebView() {
        // Reloads only when the pool no longer holds the view loaded last time, so repeated tab
        // switches do not reload the page each time.
        if (!WebViewPool.getInstance().contains(webView)) {
            webView = WebViewPool.getInstance().acquire(this);
            // Request parameters are the app's common set plus the current language, appended to
            // the rule page address.
            Map<String, String> params = ApiRequestHelper.buildCommonParams(this);
            params.put("systemLanguage", MyApplication.language);
            String url = UrlParamUtils.appendParams("https://oss.rewards.example/activity/trade_task_rule/index.html", params);
            webView.loadUrl(url);
            // Released right after loadUrl starts, so the page keeps loading while the view sits
            // in the pool.
            WebViewPool.getInstance().release(webView);
        }
    }

    /**
     * Each branch restyles both tabs so that exactly one is bold with its icon and checked
     * background, then navigates the host to that tab's destination.
     */
    private void onTabChecked(XRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rg_trade_reward_rule:
                rewardRadio.setTypeface(null, Typeface.NORMAL);
                ruleRadio.setTypeface(null, Typeface.BOLD);
                rewardIcon.setVisibility(View.GONE);
                ruleIcon.setVisibility(View.VISIBLE);
                rewardTab.setBackgroundResource(R.color.transparent);
                ruleTab.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
                Navigation.findNavController(TradeRewardActivity.this, R.id.nav_trade_reward_fragment).navigate(R.id.trade_reward_rule);
                AnalyticsTracker.logEvent(TradeRewardActivity.this,"trade_gift_rule_tab");
                break;
            case R.id.rg_trade_reward:
                // Returning to rewards preloads the rule page again if its pooled view is gone.
                loadRuleWebView();
                rewardRadio.setTypeface(null, Typeface.BOLD);
                ruleRadio.setTypeface(null, Typeface.NORMAL);
                rewardIcon.setVisibility(View.VISIBLE);
                ruleIcon.setVisibility(View.GONE);
                rewardTab.setBackgroundResource(R.drawable.bg_blunt_shunt_radio_checked);
                ruleTab.setBackgroundResource(R.color.transparent);
                Navigation.findNavController(TradeRewardActivity.this, R.id.nav_trade_reward_fragment).navigate(R.id.trade_reward);
                AnalyticsTracker.logEvent(TradeRewardActivity.this,"trade_gift_task_tab");
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TradeRewardActivity.class);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWrapped(R.layout.act_trade_reward, false);
        // Guarded because EventBus rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AnalyticsTracker.logEvent(TradeRewardActivity.this,"checkin_v3_task_show");

        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus change, whether focus is gained or lost.
        setImmersiveMode();
    }

    /**
     * 计算正方形集合整体居中需要的padding(单位：像素)
     * 左边距： （屏宽 - 左侧区域宽度 - 右侧区域宽度 - 左内边距 - 右内边距） /2
     * 右边距： （屏宽 - 左侧区域宽度 - 右侧区域宽度 - 左内边距 - 右内边距） /2
     *
     * @param recycleWidth 除Rule tab显示的正方形集合整体的宽度
     *        leftPadding 左内边距
     *        rightPadding 右内边距
     */
    public void applyPadding(int recycleWidth, int leftPadding, int rightPadding) {
        if (paddingApplied) {
            return;
        }
        if (recycleWidth == 0) {
            recycleWidth = getResources().getDimensionPixelOffset(R.dimen.margin_124dp) * 4 +
                    getResources().getDimensionPixelOffset(R.dimen.margin_8dp) * 3;
            leftPadding = getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
            rightPadding = getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int imgWidth = getResources().getDimensionPixelOffset(R.dimen.margin_115dp);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        RelativeLayout.LayoutParams rootParam = (RelativeLayout.LayoutParams) rootBg.getLayoutParams();
        // Example at 1 px per dp: the defaults give 4×124 + 3×8 = 520 for the items and 16 + 16
        // for padding. On a 720 px screen with the 115 px image, (720 − 115 − 520 − 32) / 2 = 26
        // px, set as the left margin of the left area and the right margin of the background.
        int margin = (width - imgWidth - recycleWidth - leftPadding - rightPadding) / 2;
        // On screens too narrow for the content the margin is zero or negative, so the layout
        // margins are left unchanged.
        if (margin > 0) {
            leftParams.leftMargin = margin;
            rootParam.rightMargin = margin;
            leftLayout.setLayoutParams(leftParams);
            rootBg.setLayoutParams(rootParam);
        }
        // The view is shown and the step marked done even when no margin was set.
        rootView.setVisibility(View.VISIBLE);
        paddingApplied = true;
    }

    private void onRewardTabClick(View v) {
        rewardRadio.setChecked(true);
    }

    private void onRuleTabClick(View v) {
        ruleRadio.setChecked(true);
    }

    private void onCloseClick(View view) {
        onGoBack();
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the red dot can
     * be changed directly here.
     */
    public void onEventMainThread(TradeRewardRedEvent event) {
        if (event != null) {
            showDailyRed(event.isShowRed());
        }
    }

    public void showDailyRed(boolean isVisible) {
        giftRedDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
