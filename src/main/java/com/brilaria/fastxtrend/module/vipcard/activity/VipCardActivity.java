/*
 * Hosts the VIP card screen: a column of five tab radios whose checked state drives a navigation
 * host between gift pack, purchase record, rule, unused and shopping mall destinations. Server
 * data from VipCardViewModel decides whether the unused and mall tabs and their red dots appear.
 * The page info it returns also shapes the email and calendar-reminder row under the mall tab.
 * Calendar permission state is copied into preferences on every resume and on permission results,
 * and those preferences in turn decide that row. EventBus handlers refresh the mall fragment,
 * reload tab data, open buy dialogs through the presenter and launch the add-email screen.
 * onCreate must run initView before observeViewModels, because the observers write to the views
 * that initView binds.
 */
package com.brilaria.fastxtrend.module.vipcard.activity;

import event.AddEmailEvent;
import events.BuyCardEvent;
import events.RefreshEvent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.bluntshut.utils.AppWebView;
import com.brilaria.fastxtrend.module.bluntshut.utils.WebViewPool;
import com.brilaria.fastxtrend.module.me.activity.AddEmailAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailLandscapeAct;
import com.brilaria.fastxtrend.module.me.event.AccountChangedEvent;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.PopupModel;
import com.brilaria.fastxtrend.module.optiontrade.event.CardTypeEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ReservedEventL;
import com.brilaria.fastxtrend.module.optiontrade.utils.GuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.module.vipcard.dialog.BuySuccessDialog;
import com.brilaria.fastxtrend.module.vipcard.entity.CardCalendarInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardBuyNotifyInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.CardPageInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.EmptyCardData;
import com.brilaria.fastxtrend.module.vipcard.fragment.VipCardMallFragment;
import com.brilaria.fastxtrend.module.vipcard.utils.AddReminderDialogUtil;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.XRadioGroup;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：VIP卡 页面
 */
public class VipCardActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Values callers pass as the source extra through the start methods. Only two of them change
     * behaviour in this class: EVENT_LIST_SOURCE is the fallback when no source is given, and
     * OPTION_TRADE_GUIDE_END_SOURCE makes finish post an extra event. The rest are only stored in
     * the public source field.
     */
    public static final String EWALLET_IN_NODATE_SOURCE = "buy_card_ewallet_in_nodate";
    public static final String EWALLET_TRADE_NODATE_SOURCE = "buy_card_ewallet_trade_nodate";
    public static final String OPEN_CLAIM_SOURCE = "buy_card_open_claim";
    public static final String OPEN_BUY_SOURCE = "buy_card_open_buy";
    public static final String ACCOUNT_SOURCE = "buy_card_account";
    public static final String TRADE_INSUFFICIENT_SOURCE = "buy_card_trade_Insufficient";
    public static final String SINGLE_CARD_SOURCE = "buy_card_single_card";
    public static final String MULTIPLE_CARD_SOURCE = "buy_card_multiple_card";
    public static final String EVENT_LIST_SOURCE = "buy_card_event_list";
    public static final String HOME_EWALLET_SOURCE = "buy_card_home_ewallet";
    public static final String HOME_EWALLET1_SOURCE = "buy_card_home_ewallet1";
    public static final String DEPOSIT_BANNER_SOURCE = "buy_card_deposit_banner";
    public static final String DEPOSIT_BANNER_NEW1_SOURCE = "buy_card_deposit_banner_new1";
    public static final String DEPOSIT_BANNER_NEW2_SOURCE = "buy_card_deposit_banner_new2";
    public static final String DEPOSIT_DIALOG_SOURCE = "buy_card_deposit_dialog";
    public static final String DEPOSIT_DIALOG_NEW_SOURCE = "buy_card_deposit_dialog_new";
    public static final String DEPOSIT_SUCCESS_SOURCE = "buy_card_deposit_success";
    public static final String OPTION_TRADE_GUIDE_END_SOURCE = "option_trade_guide_end_dialog";
    public static final String TAB_TAG_TO_BE_USED = "TAB_TAG_TO_BE_USED";


    /**
     * Tag for the debug line that startByTabWithSource writes.
     */
    private static String logTag = VipCardActivity.class.getSimpleName();

    private LinearLayout rootBgLayout;
    private View rootView;
    private RelativeLayout leftLayout;
    private RelativeLayout giftPackLayout;
    private RelativeLayout purchaseRecordLayout;
    private RelativeLayout ruleLayout;
    private RelativeLayout notUseLayout;
    private RelativeLayout shoppingMallLayout;
    /**
     * Holds the email item, its divider and the calendar-reminder item. When it has nothing to
     * show it is set INVISIBLE, which keeps its layout space, unlike GONE.
     */
    private LinearLayout addEmailLayout;
    private View emailLine;
    private View autoAddReminderItem;
    private View addEmailItem;

    /**
     * WebView taken from WebViewPool to preload the rules page. loadRulePage assigns it and hands
     * it back to the pool right after loadUrl.
     */
    AppWebView ruleWebView;

    private RelativeLayout guideLayout;

    //tabs
    private XRadioGroup tabGroup;
    public RadioButton giftPackRadio;
    public RadioButton purchaseRecordRadio;
    public RadioButton ruleRadio;
    public RadioButton notUseRadio;
    public RadioButton shoppingMallRadio;
    private ImageView giftPackRed;
    private ImageView purchaseRecordRed;
    private ImageView giftNotUseRed;
    private ImageView giftPackIcon;
    private ImageView purchaseRecordIcon;
    private ImageView ruleIcon;
    private ImageView notUseIcon;
    private ImageView shoppingMallRed;
    private ImageView shoppingMallIcon;
    private ImageView closeIcon;
    private Dialog dialog;
    private boolean selectionPending = false;

    //事件来源
    public String source;
    /**
     * Read from the selectTab extra in onCreate. It stays null when the screen was started by card
     * type.
     */
    public String selectTab;
    /**
     * Created in onCreate before any view is bound. It refreshes trade state on resume and on
     * events, and shows the buy dialog.
     */
    private VipCardPresenter presenter;

    private VipCardViewModel vipCardViewModel;
    private OptionTradeViewModel2 optionTradeViewModel;

    /**
     * Last successful tab-type payload, null until the first one arrives. The mall tab switch, the
     * calendar settings result and the add-email handler all check it for null before reading the
     * email entry.
     */
    public CardPageInfo vipCardInfo;
    private View customerServiceView;

    /**
     * Puts the tab column into its starting look, with the mall tab styled as selected: only the
     * mall icon shown, mall text bold and mall background highlighted. It changes styling only and
     * does not touch the radio check state, so nothing navigates yet; the tab-type observer checks
     * the mall radio later. It ends by preloading the rules page.
     */
    private void resetTabs(){
        giftPackIcon.setVisibility(View.GONE);
        purchaseRecordIcon.setVisibility(View.GONE);
        ruleIcon.setVisibility(View.GONE);
        notUseIcon.setVisibility(View.GONE);
        shoppingMallIcon.setVisibility(View.VISIBLE);

        giftPackRadio.setTypeface(null, Typeface.NORMAL);
        purchaseRecordRadio.setTypeface(null, Typeface.NORMAL);
        ruleRadio.setTypeface(null, Typeface.NORMAL);
        notUseRadio.setTypeface(null, Typeface.NORMAL);
        shoppingMallRadio.setTypeface(null, Typeface.BOLD);

        giftPackLayout.setBackgroundResource(R.color.transparent);
        purchaseRecordLayout.setBackgroundResource(R.color.transparent);
        ruleLayout.setBackgroundResource(R.color.transparent);
        notUseLayout.setBackgroundResource(R.color.transparent);
        shoppingMallLayout.setBackgroundResource(R.drawable.bg_vip_card_radio_checked);

        loadRulePage();
    }

    /**
     * Preloads the rules page in a pooled WebView. While the held view is still in the pool, the
     * call does nothing. Otherwise a view is acquired, pointed at the rules page with the common
     * request parameters plus the app language, and released back to the pool. Called from
     * resetTabs and from the gift pack and purchase record tab switches.
     */
    private void loadRulePage() {

        if (!WebViewPool.getInstance().contains(ruleWebView)) {
            ruleWebView = WebViewPool.getInstance().acquire(VipCardActivity.this);

            Map<String, String> params = ApiRequestHelper.buildCommonParams(VipCardActivity.this);
            // Added after the common parameters, so by the Map contract it replaces any common
            // entry with the same key.
            params.put("systemLanguage", MyApplication.language);
            String fullUrl = UrlParamUtils.appendParams("https://oss.cards.example/activity/card_rule/cardRules.html", params);
            ruleWebView.loadUrl(fullUrl);
            WebViewPool.getInstance().release(ruleWebView);
        }
    }

    /**
     * Creates both view models scoped to this activity and subscribes to the two LiveData streams
     * that shape the tab column. The observers are bound to this activity's lifecycle, so they
     * deliver only while it is active. The second stream is fed by loadTabType, which runs on
     * every resume and on type 3 notify events.
     */
    private void observeViewModels() {

        vipCardViewModel = ViewModelProviders.of(this).get(VipCardViewModel.class);
        optionTradeViewModel = ViewModelProviders.of(this).get(OptionTradeViewModel2.class);

        vipCardViewModel.getUnUseTabLive().observe(this, new Observer<HttpResult<CardCalendarInfo>>() {
            @Override
            public void onChanged(HttpResult<CardCalendarInfo> entityApiResult) {
                // The unused tab and its red dot are hidden first, so a failed or empty response
                // leaves them hidden instead of keeping earlier state.
                notUseLayout.setVisibility(View.GONE);
                giftNotUseRed.setVisibility(View.GONE);
                if (!entityApiResult.isSuccess() || entityApiResult.getData() == null) {
                    return;
                }
                CardCalendarInfo data = entityApiResult.getData();
                // unRed is compared with the string 1; any other value, null included, keeps the
                // dot hidden.
                if ("1".equals(data.getUnRed())) {
                    giftNotUseRed.setVisibility(View.VISIBLE);
                }
                // A null showTab still shows the tab, but only an explicit true logs the show
                // event. Example: null shows the tab silently, false keeps it hidden, and true
                // shows it and logs unused_tab_show.
                if (data.getShowTab() == null || data.getShowTab()) {
                    if (data.getShowTab() != null) {
                        AnalyticsTracker.logEvent(VipCardActivity.this, "unused_tab_show");
                    }
                    notUseLayout.setVisibility(View.VISIBLE);
                }
                // When calendarRed is 1, the per-user reminder red-dot preference is cleared by
                // writing null under a key suffixed with the current user id.
                if (data.getCalendarRed() == 1) {

                    PreferenceUtils.putString(VipCardActivity.this, "key_vip_card_guilde_reminder_red" + UserInfoDao.getCurrentUserId(), null);
                }
            }
        });

        vipCardViewModel.getTabTypeLive().observe(this, new Observer<HttpResult<CardPageInfo>>() {

            @Override
            public void onChanged(HttpResult<CardPageInfo> objectHttpResult) {
                // The mall tab and its red dot are hidden before the result is checked, so a
                // failed load hides the mall tab until a later success.
                shoppingMallRed.setVisibility(View.GONE);
                shoppingMallLayout.setVisibility(View.GONE);
                if (!objectHttpResult.isSuccess() || objectHttpResult.getData() == null) {
                    return;
                }
                vipCardInfo = objectHttpResult.getData();
                // When the mall tab is allowed it is shown and selected. Checking the radio fires
                // the tab listener, which navigates to the mall. The isChecked guard keeps the
                // reloads that onResume triggers from asking for that again while the mall is
                // already selected.
                if (vipCardInfo.getShowTab()) {

                    shoppingMallLayout.setVisibility(View.VISIBLE);
                    if (!shoppingMallRadio.isChecked()) {
                        shoppingMallRadio.setChecked(true);
                    }

                    // 获取是否开启自动添加到日历提醒开关
                    String reminder = PreferenceUtils.getString(VipCardActivity.this, "key_automatic_calendar_reminder");
                    // The reminder preference is 1 when calendar permission was granted (onResume
                    // and the settings result write it) and empty otherwise. With email entry
                    // enabled, the email item and the mall red dot always show, and the calendar
                    // item with its divider shows only while the preference is empty. With it
                    // disabled, the email item is hidden; the container stays visible for the
                    // calendar item when the preference is empty, and becomes INVISIBLE otherwise.
                    if (CardPageInfo.ENABLED.equals(vipCardInfo.getEmailEntry())) {

                        addEmailLayout.setVisibility(View.VISIBLE);
                        addEmailItem.setVisibility(View.VISIBLE);
                        shoppingMallRed.setVisibility(View.VISIBLE);

                        if (StringUtils2.isEmpty(reminder)) {
                            emailLine.setVisibility(View.VISIBLE);
                            autoAddReminderItem.setVisibility(View.VISIBLE);
                            AnalyticsTracker.logEvent(VipCardActivity.this, "store_tab_calendar_show");
                        } else {
                            emailLine.setVisibility(View.GONE);
                            autoAddReminderItem.setVisibility(View.GONE);
                        }
                        AnalyticsTracker.logEvent(MyApplication.instance, "store_tab_email_add_show");
                    } else {
                        addEmailItem.setVisibility(View.GONE);
                        emailLine.setVisibility(View.GONE);
                        if (StringUtils2.isEmpty(reminder)) {
                            autoAddReminderItem.setVisibility(View.VISIBLE);
                            AnalyticsTracker.logEvent(VipCardActivity.this, "store_tab_calendar_show");
                            addEmailLayout.setVisibility(View.VISIBLE);
                        } else {
                            addEmailLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    // A positive unreturned amount also lights the mall red dot; unparsable text
                    // falls back to 0. Example: 12.5 shows the dot, while 0 or non-numeric text
                    // leaves it as set above.
                    if (NumberUtils.parseDouble(vipCardInfo.getUnReturnedAmount(), 0D) > 0) {
                        shoppingMallRed.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a mall tab, the purchase record radio is checked instead, which
                    // fires the tab listener and navigates there.
                    purchaseRecordRadio.setChecked(true);
                }
            }
        });
    }

    /**
     * Like each tab listener below, the close listener reports the click to ClickTracker first and
     * then acts.
     */
    private View.OnClickListener onCloseClickListener = v ->{
            ClickTracker.trackClick(v);
            onGoBack();
        }
    ;

    /**
     * Tapping anywhere in a tab's row checks that tab's radio; the group listener then applies the
     * styling and navigation.
     */
    private View.OnClickListener onGiftPackClickListener = v ->{
            ClickTracker.trackClick(v);
            giftPackRadio.setChecked(true);
        }
    ;
    private View.OnClickListener onPurchaseRecordClickListener = v ->{
            ClickTracker.trackClick(v);
            purchaseRecordRadio.setChecked(true);
        }
    ;
    private View.OnClickListener onRuleClickListener = v ->{
            ClickTracker.trackClick(v);
            ruleRadio.setChecked(true);
        }
    ;

    private View.OnClickListener onShoppingMallClickListener = v ->{
            ClickTracker.trackClick(v);
            shoppingMallRadio.setChecked(true);
        }
    ;

    private View.OnClickListener onNotUseClickListener = v ->{
            ClickTracker.trackClick(v);
            notUseRadio.setChecked(true);
        }
    ;

    /**
     * Applies the full look for the newly checked tab and navigates the nav host. Each case sets
     * every radio's typeface, icon and background itself, so the result never depends on which tab
     * was checked before. Every case except the mall one sets the email row to INVISIBLE, keeping
     * its space.
     */
    private XRadioGroup.OnCheckedChangeListener onCheckedChangeListener = (group, checkedId) -> {
        switch (checkedId) {
            case R.id.rg_vip_card_gift_pack:
                // Gift pack and purchase record also re-run the rules preload, which does nothing
                // while the pooled view is still held.
                loadRulePage();
                giftPackRadio.setTypeface(null, Typeface.BOLD);
                purchaseRecordRadio.setTypeface(null, Typeface.NORMAL);
                ruleRadio.setTypeface(null, Typeface.NORMAL);
                notUseRadio.setTypeface(null, Typeface.NORMAL);
                shoppingMallRadio.setTypeface(null, Typeface.NORMAL);

                giftPackIcon.setVisibility(View.VISIBLE);
                purchaseRecordIcon.setVisibility(View.GONE);
                ruleIcon.setVisibility(View.GONE);
                notUseIcon.setVisibility(View.GONE);
                shoppingMallIcon.setVisibility(View.GONE);
                addEmailLayout.setVisibility(View.INVISIBLE);

                giftPackLayout.setBackgroundResource(R.drawable.bg_vip_card_radio_checked);
                purchaseRecordLayout.setBackgroundResource(R.color.transparent);
                ruleLayout.setBackgroundResource(R.color.transparent);
                notUseLayout.setBackgroundResource(R.color.transparent);
                shoppingMallLayout.setBackgroundResource(R.color.transparent);

                AnalyticsTracker.logEvent(this, "");
                //跳转
                Navigation.findNavController(this, R.id.nav_vip_card_fragment).navigate(R.id.vip_card);
                break;

            case R.id.rg_vip_card_purchase_record:
                loadRulePage();
                giftPackRadio.setTypeface(null, Typeface.NORMAL);
                purchaseRecordRadio.setTypeface(null, Typeface.BOLD);
                ruleRadio.setTypeface(null, Typeface.NORMAL);
                notUseRadio.setTypeface(null, Typeface.NORMAL);
                shoppingMallRadio.setTypeface(null, Typeface.NORMAL);

                giftPackIcon.setVisibility(View.GONE);
                purchaseRecordIcon.setVisibility(View.VISIBLE);
                ruleIcon.setVisibility(View.GONE);
                notUseIcon.setVisibility(View.GONE);
                shoppingMallIcon.setVisibility(View.GONE);
                addEmailLayout.setVisibility(View.INVISIBLE);

                giftPackLayout.setBackgroundResource(R.color.transparent);
                purchaseRecordLayout.setBackgroundResource(R.drawable.bg_vip_card_radio_checked);
                ruleLayout.setBackgroundResource(R.color.transparent);
                notUseLayout.setBackgroundResource(R.color.transparent);
                shoppingMallLayout.setBackgroundResource(R.color.transparent);

                AnalyticsTracker.logEvent(this, "");
                //跳转
                Navigation.findNavController(this, R.id.nav_vip_card_fragment).navigate(R.id.purchase_record);
                break;
            case R.id.rg_vip_card_rule:
                giftPackRadio.setTypeface(null, Typeface.NORMAL);
                purchaseRecordRadio.setTypeface(null, Typeface.NORMAL);
                ruleRadio.setTypeface(null, Typeface.BOLD);
                notUseRadio.setTypeface(null, Typeface.NORMAL);
                shoppingMallRadio.setTypeface(null, Typeface.NORMAL);

                giftPackIcon.setVisibility(View.GONE);
                purchaseRecordIcon.setVisibility(View.GONE);
                ruleIcon.setVisibility(View.VISIBLE);
                notUseIcon.setVisibility(View.GONE);
                shoppingMallIcon.setVisibility(View.GONE);
                addEmailLayout.setVisibility(View.INVISIBLE);

                giftPackLayout.setBackgroundResource(R.color.transparent);
                purchaseRecordLayout.setBackgroundResource(R.color.transparent);
                ruleLayout.setBackgroundResource(R.drawable.bg_vip_card_radio_checked);
                notUseLayout.setBackgroundResource(R.color.transparent);
                shoppingMallLayout.setBackgroundResource(R.color.transparent);

                AnalyticsTracker.logEvent(this, "");
                //跳转
                Navigation.findNavController(this, R.id.nav_vip_card_fragment).navigate(R.id.vip_card_rule);
                break;

            case R.id.rg_vip_card_not_use:
                giftPackRadio.setTypeface(null, Typeface.NORMAL);
                purchaseRecordRadio.setTypeface(null, Typeface.NORMAL);
                ruleRadio.setTypeface(null, Typeface.NORMAL);
                notUseRadio.setTypeface(null, Typeface.BOLD);
                shoppingMallRadio.setTypeface(null, Typeface.NORMAL);

                giftPackIcon.setVisibility(View.GONE);
                purchaseRecordIcon.setVisibility(View.GONE);
                ruleIcon.setVisibility(View.GONE);
                notUseIcon.setVisibility(View.VISIBLE);
                shoppingMallIcon.setVisibility(View.GONE);
                addEmailLayout.setVisibility(View.INVISIBLE);

                purchaseRecordLayout.setBackgroundResource(R.color.transparent);
                giftPackLayout.setBackgroundResource(R.color.transparent);
                ruleLayout.setBackgroundResource(R.color.transparent);
                notUseLayout.setBackgroundResource(R.drawable.bg_vip_card_radio_checked);
                shoppingMallLayout.setBackgroundResource(R.color.transparent);

                AnalyticsTracker.logEvent(this, "");
                //跳转
                Navigation.findNavController(this, R.id.nav_vip_card_fragment).navigate(R.id.vip_card_not_use);
                break;

            case R.id.rg_vip_card_shopping_mall:
                giftPackRadio.setTypeface(null, Typeface.NORMAL);
                purchaseRecordRadio.setTypeface(null, Typeface.NORMAL);
                ruleRadio.setTypeface(null, Typeface.NORMAL);
                notUseRadio.setTypeface(null, Typeface.NORMAL);
                shoppingMallRadio.setTypeface(null, Typeface.BOLD);

                giftPackIcon.setVisibility(View.GONE);
                purchaseRecordIcon.setVisibility(View.GONE);
                ruleIcon.setVisibility(View.GONE);
                notUseIcon.setVisibility(View.GONE);
                shoppingMallIcon.setVisibility(View.VISIBLE);

                // Unlike the observer, which reads the reminder preference, this branch checks the
                // live WRITE_CALENDAR permission. Example: email entry enabled and permission
                // denied shows the email item, divider and calendar item; enabled and granted
                // shows the email item alone.
                if (vipCardInfo != null && CardPageInfo.ENABLED.equals(vipCardInfo.getEmailEntry())) {
                    addEmailLayout.setVisibility(View.VISIBLE);
                    addEmailItem.setVisibility(View.VISIBLE);
                    //检查自动添加到日历权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                        emailLine.setVisibility(View.VISIBLE);
                        autoAddReminderItem.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(this, "store_tab_calendar_show");
                    } else {
                        emailLine.setVisibility(View.GONE);
                        autoAddReminderItem.setVisibility(View.GONE);
                    }

                } else {
                    //检查自动添加到日历权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                        // Email entry disabled and permission denied shows only the calendar item;
                        // with permission granted the container becomes INVISIBLE.
                        addEmailLayout.setVisibility(View.VISIBLE);
                        addEmailItem.setVisibility(View.GONE);
                        emailLine.setVisibility(View.GONE);
                        autoAddReminderItem.setVisibility(View.VISIBLE);

                        AnalyticsTracker.logEvent(this, "store_tab_calendar_show");
                    } else {
                        addEmailLayout.setVisibility(View.INVISIBLE);
                    }
                }


                giftPackLayout.setBackgroundResource(R.color.transparent);
                purchaseRecordLayout.setBackgroundResource(R.color.transparent);
                ruleLayout.setBackgroundResource(R.color.transparent);
                notUseLayout.setBackgroundResource(R.color.transparent);
                shoppingMallLayout.setBackgroundResource(R.drawable.bg_vip_card_radio_checked);

                AnalyticsTracker.logEvent(this, "");
                //跳转
                Navigation.findNavController(this, R.id.nav_vip_card_fragment).navigate(R.id.vip_shopping_mall);

                // 展示商城页面数据上报
                AnalyticsTracker.logEvent(MyApplication.instance, "store_tab_page_show");
                break;
            default:
                break;
        }
    };

    /**
     * 卡购买页面
     *
     * @param context
     * @param selectCardType 选中的卡类型
     */
    public static void startByCardType(Context context, int selectCardType) {
        // Starts the screen with only the selectCardType extra. With no source extra, onCreate
        // falls back to EVENT_LIST_SOURCE, and selectTab stays null.
        Intent intent = new Intent(context, VipCardActivity.class);
        intent.putExtra("selectCardType", selectCardType);
        context.startActivity(intent);
    }

    /**
     * Same as startByCardType, but also carries a source, which finish and the public source field
     * then see.
     */
    public static void startByCardTypeWithSource(Context context, int selectCardType, String source) {
        Intent intent = new Intent(context, VipCardActivity.class);
        intent.putExtra("selectCardType", selectCardType);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Asks for a tab by name through the selectTab extra; source falls back to EVENT_LIST_SOURCE
     * in onCreate.
     */
    public static void startByTab(Context context, String selectTab) {
        Intent intent = new Intent(context, VipCardActivity.class);
        intent.putExtra("selectTab", selectTab);
        context.startActivity(intent);
    }

    public static void startByTabWithSource(Context context, String selectTab, String source) {
        Intent intent = new Intent(context, VipCardActivity.class);
        intent.putExtra("selectTab", selectTab);
        intent.putExtra("source", source);
        context.startActivity(intent);

        // Logs the source, with null written as an empty string.
        DebugLog.debug(logTag, StringUtils2.nullToEmpty(source));
    }

    /**
     * Runs BaseActivity's finish-until-main step. Then, only if the option trade main activity is
     * still alive, it switches that activity to its home tab and sets its account type to 9.
     */
    public static void backToOptionTrade() {
        //退回到首页
        BaseActivity.finishActivitiesUntilMain();
        OptionTradeMainAct act = BaseActivity.getOptionTradeMainAct();
        if (ActivityUtils2.isAlive(act)) {
            act.switchToHomeTab(true);
            act.setAccountType(9);
        }
    }

    /**
     * Binds every view and wires the click listeners. The group listener is attached last, after
     * resetTabs has styled the mall tab as selected. Nothing is checked here, so no navigation
     * happens until the tab-type observer or a tap checks a radio.
     */
    private void initView() {
        rootBgLayout = findViewById(R.id.ll_root_bg);
        rootView = findViewById(R.id.ll_root_view);
        rootView.setVisibility(View.VISIBLE);

        leftLayout = findViewById(R.id.rl_left);
        giftPackLayout = findViewById(R.id.rl_vip_card_gift_pack);
        purchaseRecordLayout = findViewById(R.id.rl_vip_card_purchase_record);
        ruleLayout = findViewById(R.id.rl_vip_card_rule);
        notUseLayout = findViewById(R.id.rl_vip_card_not_use);
        giftNotUseRed = findViewById(R.id.iv_gift_not_use);
        shoppingMallLayout = findViewById(R.id.rl_vip_card_shopping_mall);
        shoppingMallRadio = findViewById(R.id.rg_vip_card_shopping_mall);

        addEmailLayout = findViewById(R.id.ll_add_email);
        emailLine = findViewById(R.id.view_email_line);
        autoAddReminderItem = findViewById(R.id.ll_item_auto_add_reminder);
        addEmailItem = findViewById(R.id.ll_item_add_email);
        guideLayout = findViewById(R.id.rel_optiontrade_guide);
        customerServiceView = findViewById(R.id.tv_customer_service);
        // Customer service, the email item and the calendar item share this activity's onClick,
        // which tells them apart by view id.
        customerServiceView.setOnClickListener(this);
        addEmailItem.setOnClickListener(this);
        autoAddReminderItem.setOnClickListener(this);

        giftPackLayout.setOnClickListener(onGiftPackClickListener);
        purchaseRecordLayout.setOnClickListener(onPurchaseRecordClickListener);
        ruleLayout.setOnClickListener(onRuleClickListener);
        shoppingMallLayout.setOnClickListener(onShoppingMallClickListener);
        notUseLayout.setOnClickListener(onNotUseClickListener);

        //tabs
        tabGroup = findViewById(R.id.rg_vip_card_tab);
        giftPackRadio = findViewById(R.id.rg_vip_card_gift_pack);
        purchaseRecordRadio = findViewById(R.id.rg_vip_card_purchase_record);
        ruleRadio = findViewById(R.id.rg_vip_card_rule);
        notUseRadio = findViewById(R.id.rg_vip_card_not_use);
        giftPackRed = findViewById(R.id.iv_gift_pack_red);
        purchaseRecordRed = findViewById(R.id.iv_purchase_record_red);
        giftPackIcon = findViewById(R.id.iv_vip_card_gift_pack);
        purchaseRecordIcon = findViewById(R.id.iv_vip_card_purchase_record);
        ruleIcon = findViewById(R.id.iv_vip_card_rule);
        notUseIcon = findViewById(R.id.iv_vip_card_not_use);

        shoppingMallRed = findViewById(R.id.iv_shopping_mall_red);
        shoppingMallIcon = findViewById(R.id.iv_vip_card_shopping_mall);


        closeIcon = findViewById(R.id.iv_vip_card_close);
        closeIcon.setOnClickListener(onCloseClickListener);

        resetTabs();
        tabGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    //商城页可见时，对定时标识显示提示
    public void showRegularTimeTip(VipCardMallFragment cardMallFragment) {

        // Returns quietly in any of these cases, so callers need no checks of their own: a null or
        // hidden fragment, a fragment without a view, or a view lacking the regular-time image.
        if (cardMallFragment == null || !cardMallFragment.isVisible()) {
            return;
        }

        final View view = cardMallFragment.getView();
        if (view == null) {
            return;
        }

        ImageView iv = view.findViewById(R.id.tv_regular_time);
        if (iv == null) {
            return;
        }

        new GuideHelper().playAnimation(iv);
    }

    /**
     * Posts its events before calling super.finish. The reserved event goes out only when the
     * screen was opened from the option trade guide end dialog; the closed CardTypeEvent goes out
     * on every finish.
     */
    @Override
    public void finish() {
        if (OPTION_TRADE_GUIDE_END_SOURCE.equals(source)) {
            EventBus.getDefault().post(new ReservedEventL());
        }
        EventBus.getDefault().post(new CardTypeEvent().setClosed(true));

        super.finish();

    }

    /**
     * The email item posts an AddEmailEvent instead of opening the screen directly; the
     * AddEmailEvent handler below opens it. The calendar item asks the visible mall fragment to
     * add the reminder, and its click is logged even when no mall fragment is visible.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.ll_item_add_email) {
            EventBus.getDefault().post(new AddEmailEvent());
            AnalyticsTracker.logEvent(MyApplication.instance, "store_tab_email_add_click");

        } else if (v.getId() == R.id.ll_item_auto_add_reminder) {
            VipCardMallFragment vipCardMallFragment = findMallFragment();
            if (vipCardMallFragment != null)
                vipCardMallFragment.addCalendarReminder();
            AnalyticsTracker.logEvent(MyApplication.instance, "store_tab_calendar_click");

        } else if (v.getId() == R.id.tv_customer_service) {

            ActivityRouter.open(this, "customerServicePre");
        }
    }

    /**
     * Order matters here. The source and selectTab extras are read first, and a missing or empty
     * source becomes EVENT_LIST_SOURCE. The presenter is created next. Then initView binds the
     * views before observeViewModels registers the observers that write to them. onResume later
     * uses vipCardViewModel, which exists only after this method runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWrapped(R.layout.act_vip_card, false);

        source = getIntent().getStringExtra("source");
        selectTab = getIntent().getStringExtra("selectTab");
        if (StringUtils2.isEmpty(source)) {
            source = EVENT_LIST_SOURCE;
        }

        presenter = new VipCardPresenter(this);
        initView();
        observeViewModels();
    }

    /**
     * Dispatches buy-notify events by type: 1 refreshes the visible mall's plans; 2 refreshes
     * trade state, refreshes the mall's data and plays the regular-time tip; 3 reloads the tab
     * type. Any other value is ignored. Events are dropped when ActivityUtils2 reports this
     * activity as not alive.
     */
    public void onEventMainThread(CardBuyNotifyInfo eventData) {
        if (!ActivityUtils2.isAlive(this)) {
            return;
        }
        //按事件类型刷新商城
        if (eventData.getType() == 1) {

            VipCardMallFragment vipCardMallFragment = findMallFragment();
            if (vipCardMallFragment != null) {
                vipCardMallFragment.refreshPlans();
            }
        } else if (eventData.getType() == 2) {
            VipCardMallFragment vipCardMallFragment = findMallFragment();
            // Trade state refreshes even when no mall fragment is visible.
            presenter.refreshTradeState();
            if (vipCardMallFragment != null) {
                vipCardMallFragment.refreshData();
                showRegularTimeTip(vipCardMallFragment);
            }
        }else if(eventData.getType() == 3){
            vipCardViewModel.loadTabType();
        }
    }

    /**
     * Handles calendar permission answers only on API 26 and above; on older versions this method
     * does nothing beyond super. The prohibition preference tracks denials for which the system
     * will no longer show a rationale. The first such denial stores 1. The next one, with 1
     * already stored, opens a dialog whose positive button clears the marker and opens app
     * settings. A grant clears the marker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (requestCode == AddReminderDialogUtil.PERMISSION_REQUEST_CODE) { // 权限申请回调

                if ((grantResults).length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 用户同意授权
                    PreferenceUtils.putString(VipCardActivity.this, "key_frist_calendar_permission_permanent_prohibition", "");
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                    if (StringUtils2.isEmpty(PreferenceUtils.getString(this, "key_frist_calendar_permission_permanent_prohibition"))) {
                        PreferenceUtils.putString(VipCardActivity.this, "key_frist_calendar_permission_permanent_prohibition", "1");
                    } else {
                        DialogHelper.createNewStyleConfirmDialog(VipCardActivity.this,
                                getString(R.string.s6_232),
                                getString(R.string.s6_233),
                                getString(R.string.s2_92),
                                getString(R.string.s6_234),
                                new DialogHelper.DialogActionCallback() {
                                    @Override
                                    public void onPositive(Object tag) {
                                        PreferenceUtils.putString(VipCardActivity.this, "key_frist_calendar_permission_permanent_prohibition", "");
                                        AddReminderDialogUtil.openAppSettings(VipCardActivity.this);
                                    }

                                    @Override
                                    public void onNegative() {

                                    }
                                });
                    }
                }
            } else if (requestCode == AddReminderDialogUtil.SETTINGS_REQUEST_CODE) { // 日历权限授权回调

                if ((grantResults).length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 用户同意授权
                    // A grant on the settings request turns auto reminders on, rebuilds the email
                    // row without the calendar item, and has the visible mall fragment add the
                    // reminder at once. Example: with email entry enabled, the email item and red
                    // dot show and the divider is hidden; with it disabled, the container becomes
                    // INVISIBLE.
                    PreferenceUtils.putString(VipCardActivity.this, "key_automatic_calendar_reminder", "1");
                    if (vipCardInfo != null && CardPageInfo.ENABLED.equals(vipCardInfo.getEmailEntry())) {

                        addEmailLayout.setVisibility(View.VISIBLE);
                        addEmailItem.setVisibility(View.VISIBLE);
                        shoppingMallRed.setVisibility(View.VISIBLE);
                        emailLine.setVisibility(View.GONE);
                        autoAddReminderItem.setVisibility(View.GONE);
                    } else {
                        addEmailItem.setVisibility(View.GONE);
                        emailLine.setVisibility(View.GONE);
                        addEmailLayout.setVisibility(View.INVISIBLE);
                    }

                    PreferenceUtils.putString(VipCardActivity.this, "key_frist_calendar_permission_permanent_prohibition", "");
                    VipCardMallFragment vipCardMallFragment = findMallFragment();
                    if (vipCardMallFragment != null)
                        vipCardMallFragment.addCalendarReminder();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                    if (StringUtils2.isEmpty(PreferenceUtils.getString(this, "key_frist_calendar_permission_permanent_prohibition"))) {
                        PreferenceUtils.putString(VipCardActivity.this, "key_frist_calendar_permission_permanent_prohibition", "1");
                    } else {
                        DialogHelper.createNewStyleConfirmDialog(VipCardActivity.this,
                                getString(R.string.s6_232),
                                getString(R.string.s6_233),
                                getString(R.string.s2_92),
                                getString(R.string.s6_234),
                                new DialogHelper.DialogActionCallback() {
                                    @Override
                                    public void onPositive(Object tag) {
                                        PreferenceUtils.putString(VipCardActivity.this, "key_frist_calendar_permission_permanent_prohibition", "");
                                        AddReminderDialogUtil.openAppSettings(VipCardActivity.this);
                                    }

                                    @Override
                                    public void onNegative() {

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Refreshes trade state and tab data each time the screen returns. It then syncs the reminder
     * preferences with the live permission: denied clears the auto-reminder flag, while granted
     * sets it to 1 and clears the prohibition marker. The tab-type observer reads that flag, so a
     * grant made in system settings shows in the reminder row once the reload answers.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.refreshTradeState();
        }
        vipCardViewModel.loadTabType();
        //检查日历权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            PreferenceUtils.putString(VipCardActivity.this, "key_automatic_calendar_reminder", "");
        } else {
            PreferenceUtils.putString(VipCardActivity.this, "key_frist_calendar_permission_permanent_prohibition", "");
            PreferenceUtils.putString(VipCardActivity.this, "key_automatic_calendar_reminder", "1");
        }
    }

    /**
     * Re-applies immersive mode on every focus change, whether focus is gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        setImmersiveMode();
    }

    /**
     * Acts only when StringUtils2 judges the text numeric. The number is written into this
     * activity's own intent as selectCardType, and the gift pack radio is clicked, which checks it
     * and runs the gift pack tab switch. Other input does nothing.
     */
    public void selectCardType(String selectedCardType) {
        if (StringUtils2.isNumber(selectedCardType)) {
            getIntent().putExtra("selectCardType", Integer.parseInt(selectedCardType));
            giftPackRadio.performClick();
        }
    }

    /**
     * Returns the visible mall fragment, or null. It requires the first fragment in the activity's
     * manager to be the NavHostFragment. It scans that host's children in order and returns the
     * first non-null one that is both visible and a VipCardMallFragment.
     */
    public VipCardMallFragment findMallFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (ListUtils.isNotEmpty(fragmentList)) {
            FragmentManager childFragmentManager = ((NavHostFragment) fragmentList.get(0)).getChildFragmentManager();
            List<Fragment> childFragments = childFragmentManager.getFragments();
            if (ListUtils.isNotEmpty(childFragments)) {
                for (int i = 0; i < childFragments.size(); i++) {
                    Fragment fragment = childFragments.get(i);
                    if (fragment != null && fragment.isVisible() && fragment instanceof VipCardMallFragment) {
                        return (VipCardMallFragment) fragment;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // A purchase or claim (RefreshEvent) reloads the balance the next pay dialog offers.
    public void onEventMainThread(RefreshEvent e) {
        if (ActivityUtils2.isAlive(this)) {
            presenter.refreshTradeState();
        }
    }

    /**
     * An empty-card event triggers a fetch of the buy notify popup. The callback shows
     * BuySuccessDialog over whichever activity is on top when the answer arrives, which may not be
     * this one, and posts the dialog to that activity's UI thread. Failed or empty answers, and
     * messages whose obj is not an HttpResult, show nothing. Returning false reports the message
     * as not handled by the callback.
     */
    public void onEventMainThread(EmptyCardData e) {

        if (!ActivityUtils2.isAlive(this)) {
            return;
        }
        optionTradeViewModel.fetchCardBuyNotify(new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {

                Object obj = msg.obj;

                if (obj instanceof HttpResult) {
                    HttpResult entityApiResult = (HttpResult) obj;
                    if (entityApiResult.isSuccess() && entityApiResult.getData() != null) {
                        Activity activity = BaseActivity.getTopActivity();
                        if (ActivityUtils2.isAlive(activity)) {

                            activity.runOnUiThread(() -> showDialog(activity, entityApiResult));
                        }
                    }
                }
                return false;
            }

            private static void showDialog(Activity activity, HttpResult entityApiResult) {

                new BuySuccessDialog(activity,
                        (PopupModel) entityApiResult.getData())
                        .show();
            }

        });
    }

    //账户变化改变时，刷新商城
    public void onEventMainThread(AccountChangedEvent e) {

        // Reloads only when the mall radio is checked and a visible mall fragment is found. The
        // fragment's account is set before reloadMall, so the reload starts from the current
        // account.
        if (!ActivityUtils2.isAlive(this)) {
            return;
        }
        if (shoppingMallRadio.isChecked()) {
            VipCardMallFragment vipCardMallFragment = findMallFragment();
            if (vipCardMallFragment != null) {
                vipCardMallFragment.currentAccount = AppSettings.getInstance().getCurrentAccount();
                vipCardMallFragment.reloadMall();
            }
        }
    }


    public void onEventMainThread(BuyCardEvent event) {

        if (!ActivityUtils2.isAlive(this)) {
            return;
        }

        // Buy requests go to the presenter's buy dialog and are skipped while the presenter is
        // null.
        if (presenter != null) {
            presenter.showBuyDialog(event);
        }
    }

    public void onEventMainThread(AddEmailEvent e) {

        if (!ActivityUtils2.isAlive(this)) {
            return;
        }

        // Opens the landscape add-email screen with the deposit source and button text. The title
        // extra is added only once tab-type data has loaded, so before that the screen receives no
        // titleText.
        Intent intenJumpEmail = new Intent(this, AddEmailLandscapeAct.class);
        intenJumpEmail.putExtra("source", AddEmailAct.SOURCE_DEPOSIT);
        intenJumpEmail.putExtra("buttonText", getString(R.string.s1_16));
        if (vipCardInfo != null) {
            intenJumpEmail.putExtra("titleText", getString(R.string.s6_256));
        }
        startActivity(intenJumpEmail);
    }

}
