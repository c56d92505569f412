/*
 * Implements the account page of the trading host activity: a left column of sections (home, fund
 * details with recharge, withdraw and other record tabs, basic info, settings with push and
 * language lists, about) whose clicks show or hide the matching right-side panels, plus an account
 * summary with real, e-wallet and demo tabs. onCreateView takes the host from BaseActivity, then
 * runs initViews to bind views and listeners and observeViewModels to subscribe to three view
 * models. Clicks and pull gestures start requests, and the LiveData observers later paint the
 * results. The fields accountType, currentTab, pageIndex and filterStatus are shared by click
 * handlers, pull callbacks and observers, and the observers read pageIndex when a result arrives,
 * so it must still describe the request that produced that result. The host must implement
 * ActivityCallback (checked in onAttach), and EventBus registration in onCreateView is paired with
 * unregistering in onDestroy.
 */
package com.brilaria.fastxtrend.module.me.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.lib.language.AppButton;
import com.common.lib.language.LanguageUtils2;
import com.brilaria.fastxtrend.app.AppExecutors;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.config.LanguageConfig;
import com.brilaria.fastxtrend.config.UrlConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.response.CommonResponse;
import com.brilaria.fastxtrend.module.accountlevel.activity.AccountLevelAct;
import com.brilaria.fastxtrend.module.accountlevel.activity.AccountLevelManager;
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelImages;
import com.brilaria.fastxtrend.module.closeaccount.CloseAccountBeforeAct;
import com.brilaria.fastxtrend.module.closeaccount.CloseAccountFinalAct;
import com.brilaria.fastxtrend.module.closeaccount.vm.CloseAccountViewModel;
import com.brilaria.fastxtrend.module.funds.activity.AddSimulationAmountAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAct;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.util.CashInPayMethodDialog;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.activity.ResetPwdIndexAct;
import com.brilaria.fastxtrend.module.me.activity.UpdateNickActivity;
import com.brilaria.fastxtrend.module.me.adapter.FundRecordExpandableAdapter;
import com.brilaria.fastxtrend.module.me.adapter.LanguageSettingAdapter;
import com.brilaria.fastxtrend.module.me.adapter.MoneyRecordAdapter;
import com.brilaria.fastxtrend.module.me.adapter.MoneyRecordExpandableAdapter;
import com.brilaria.fastxtrend.module.me.adapter.PushSwitchAdapter;
import com.brilaria.fastxtrend.module.me.entity.AvatarChangedEvent;
import com.brilaria.fastxtrend.module.me.entity.CapitalAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.entity.EwalletTipModel;
import com.brilaria.fastxtrend.module.me.entity.I18nItem;
import com.brilaria.fastxtrend.module.me.entity.MarginConfig;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo2;
import com.brilaria.fastxtrend.module.me.utils.DateGroupUtil;
import com.brilaria.fastxtrend.module.me.utils.NotificationSettingUtil;
import com.brilaria.fastxtrend.module.me.utils.UserAccountHelper;
import com.brilaria.fastxtrend.module.me.utils.WheelPickerDialog;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker;
import com.brilaria.fastxtrend.module.profile.activity.FVPoiFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FVPorFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FvProfileReviewAct;
import com.brilaria.fastxtrend.module.timer.CountDownManager;
import com.brilaria.fastxtrend.module.timer.CountDownTask;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.vipcard.adapter.PurchaseRecordAdapter;
import com.brilaria.fastxtrend.module.vipcard.dialog.RewardSuccessDialog;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.UnclaimedCardInfo;
import com.brilaria.fastxtrend.module.vipcard.utils.RecordDetailDialog;
import com.brilaria.fastxtrend.module.vipcard.vm.VipCardViewModel;
import com.brilaria.fastxtrend.module.web.HorizontalWebActivity;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AgreementLinkHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CustomerServiceUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.uikit.ImagePickDialogs;
import com.brilaria.fastxtrend.view.expandListView.PinnedHeaderListView;
import com.brilaria.fastxtrend.view.expandListView.PullToRefreshExListView;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.flashtrade.R;

import account.ManageAccountModel;
import callback.ActivityCallback;
import app.common.EmptyModel;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;
import app.logging.DebugLog;
import model.ProfileReviewType;
import app.model.SingleSelectDateObj;
import app.tracking.TrackingEventKeys;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MeHomeFragment extends BaseFragment implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<PinnedHeaderListView> {

    /**
     * Public record-type code with value 2, the same number as WITHDRAW_TAB, though the two are
     * separate fields.
     */
    public final static int RECORD_TYPE_WITHDRAW = 2;
    /**
     * Request code passed to ImagePickDialogs.showDialog and matched again in onActivityResult.
     * Both places read this constant, so the picked file path is routed to the avatar upload only
     * when they agree.
     */
    private static final int REQUEST_CODE_HEAD_PHOTO = 14;
    /**
     * Account type codes are sent to refreshAccount and loadAccount and compared with
     * accountInfo.getSimulation() in the account observer, so they must equal the values that
     * field carries in responses. The default accountType of 0 equals ACCOUNT_TYPE_REAL.
     */
    public final static int ACCOUNT_TYPE_REAL = 0;    // real账户
    public final static int ACCOUNT_TYPE_DEMO = 2;    // 模拟账户
    public final static int ACCOUNT_TYPE_E_WALLET = 9;    // e钱包

    /**
     * Labels and value texts bound in initViews. Many are relabelled in onEvent(EmptyModel) after
     * a language change, so a new text view with fixed copy needs a line there as well.
     */
    private TextView myHomeTab, withdrawRecordTab, baseInfoTab, languageSettingTab, otherRecordTab,
            realTab, demoTab, eWalletTab, moneyShowText,
            balanceText, availableText, marginUsedText, marginLevelText, floatingText, totalMoneyText, nickNameText, mobileText,
            modifyEmailText, modifyFvText, modifyFvBaseText, modifyFvPoiText, modifyFvPorText, modifyEmailTitle, nameText,
            modifyFvTitle, modifyFvBaseTitle, modifyFvPoiTitle, mobileLabel,
            freeMarginLabel, moneyBalanceLabel, couponBalanceLabel, couponNotReceivedLabel, moneyDetailLabel, occupyMarginLabel, marginProportionLabel,
            floatLossProfitLabel, messageSettingLabel, customerServiceLabel, myAccountLabel,
            modifyPasswordLabel, closeAccountLabel, appPushSwitchLabel, tipsText, depositButton,
            appVersionText, appAboutText, pushDescText, appAboutLabel, messageManageTab, levelStatusLabel, nickLabel, levelStatusText;
    /**
     * Public so code outside this fragment can reach the recharge tab label; inside this file it
     * is only selected and relabelled.
     */
    public TextView rechargeRecordTab;
    private TextView couponBalanceText, couponNotReceivedText;  //优惠卷
    /**
     * Action buttons of the account summary. The real, e-wallet and demo tab clicks switch their
     * visibility, and the account observer shows buyCardButton on the e-wallet tab only when the
     * response allows it.
     */
    private AppButton withdrawButton, depositAppButton, buyCardButton, addDemoButton;
    private ImageView burstTipImage, emptyHistoryImage;
    private TextView burstTipText;
    private RelativeLayout myLayout;
    private LinearLayout manageLayout, modifyPasswordLayout, hideAppAboutLayout;
    private TextView logoutText;
    private LinearLayout closeAccountLayout;
    private ImageView settingDetailArrow, modifyFvArrow, mobileIcon, levelStatusIcon;
    private View modifyPasswordRedDot, mobileRedDot;
    private ImageView modifyEmailArrow;
    private View modifyEmailRedDot;
    /**
     * Red-dot markers that updateUserSettingUi and setStatusColor turn on or off from the
     * verification, email, mobile and password states of the basic-info response.
     */
    private View modifyFvRedDot, modifyFvBaseRedDot, modifyFvPoiRedDot, modifyFvPorRedDot, levelStatusLine, baseInfoRedDot;
    public RelativeLayout modifyFvLayout;
    private RelativeLayout modifyEmailLayout, modifyFvBaseLayout, modifyFvPoiLayout, modifyFvPorLayout,
            appAboutVersionLayout;
    private LinearLayout modifyFvMoreLayout;
    public RelativeLayout baseInfoLayout, messageSettingLayout;
    private RelativeLayout onlineServiceLayout;
    private LinearLayout myAccountLayout, levelStatusLayout;
    public LinearLayout baseInfoContent;
    private RelativeLayout rechargeRecordLayout, appPushSwitchLayout;  //充值记录布局
    public LinearLayout moneyDetailLayout;
    private FrameLayout myRightRecordLayout;
    private FrameLayout headPhotoLayout, messageSettingFrame, languageSettingLayout, appAboutLayout;
    private LinearLayout myRightLayout, appAboutContent;
    private LinearLayout nickNameLayout;
    private LinearLayout hideRecordLayout;
    private ImageView moneyRecordImage, appAboutImage, appAboutRedDot;
    private LinearLayout accountTypeLayout;
    private TextView eWalletUnclaimedAmountText, eWalletEndTimeText, eWalletClaimedText, couponNextReturnText;
    private View eWalletUnclaimedLayout;
    private View couponLayout, realAndDemoLayout;
    private LinearLayout emptyHistoryLayout;
    private PullToRefreshExListView recordPullRefresh;
    private AppButton appPushSwitchButton;
    private RecyclerView switchRecyclerView;
    private PinnedHeaderListView recordListView;
    private TextView accountNumText;
    private ImageView avatarImage;

    /**
     * One record list view shows three record tabs by swapping adapters. This adapter serves
     * OTHER_TAB, and its record click loads a card detail.
     */
    private FundRecordExpandableAdapter otherRecordAdapter;   // 其他记录

    /**
     * Expandable adapter for RECHARGE_TAB. handleUnpaidDepositResult reads a record back from it
     * by selectedGroup and selectedChild.
     */
    private MoneyRecordExpandableAdapter depositAdapter; //充值记录adapter
    /**
     * Flat adapter for the withdraw tab; the cash-out observer clears it on page 1 and appends
     * rows for later pages.
     */
    private MoneyRecordAdapter withdrawAdapter; // 提现记录adapter，使用的是普通的记录布局

    /**
     * Host callback set in onAttach. selectTab receives 0 for home, 1 recharge, 2 withdraw, 4
     * basic info, 5 settings, 6 other records and version or about, and 7 the about section.
     */
    private ActivityCallback tabSwitchListener;
    /**
     * Created in observeViewModels during onCreateView. It is null before that, which is why
     * onResume, the basic-info click and other entry points check it before use.
     */
    public AccountViewModel2 fundsViewModel;
    /**
     * Loads card detail, buy records and the claim-all result for this fragment; scoped to the
     * fragment by ViewModelProviders.of(this).
     */
    private VipCardViewModel vipCardViewModel;
    private CloseAccountViewModel closeAccountViewModel;
    /**
     * Last successful account response. It stays null until the first success, and the withdraw
     * click does nothing while it is null because it reads the free margin from here.
     */
    private TradingAccountInfo accountInfo;
    /**
     * Last basic-info response, set by handleAccountSettingResult. The mobile, password, email and
     * verification clicks test it for null, so those rows react only after basic info has loaded
     * once.
     */
    private UserInfo2 userSettingInfo;
    /**
     * Latest push switch configuration, stored before it is handed to updatePushSwitchList.
     */
    private MarginConfig pushSwitchInfo;
    private PushSwitchAdapter pushSwitchAdapter;
    /**
     * Host activity taken from BaseActivity in onCreateView. Its flags eWalletSupported,
     * eWalletHidden, accountSwitchLimited and demoUnavailable decide the account tabs and which
     * account loader is called.
     */
    private OptionTradeMainAct optionTradeActivity;
    /**
     * Card clicked in the other-records list. It is stored before the detail request so the
     * card-detail observer can pass it to RecordDetailDialog. A second click before the reply
     * replaces it.
     */
    private CardInfo selectedVipCard;  //记录详情
    /**
     * Both helpers are created in onCreateView after initViews and observeViewModels, so click
     * handlers that use appVersionHelper run only once it exists.
     */
    private AppVersionHelper appVersionHelper;
    private AccountHelper accountHelper;
    /**
     * Created lazily by startCountdown and shared by every countdown on this page. It is cancelled
     * on destroy and on a successful claim-all.
     */
    private CountDownManager countdownTimer;

    /**
     * Tab ids compared with currentTab: 1 recharge, 2 withdraw, 3 other. They are mutable instance
     * fields, but nothing in this file reassigns them.
     */
    public int RECHARGE_TAB = 1;       //充值记录
    public int WITHDRAW_TAB = 2;       //提现记录
    public int OTHER_TAB = 3;          //其他记录
    /**
     * Chooses the loader used by pull-to-refresh and applyRecordFilter. In those callbacks any
     * value that is not RECHARGE_TAB or OTHER_TAB loads cash-out records.
     */
    public int currentTab = 1;          //默认是充值记录
    /**
     * True while the fund-detail record area is open. The money-detail click toggles it, and the
     * home, basic-info, settings and about sections reset it to false.
     */
    public boolean moneyDetailExpanded = false;
    /**
     * Position of the deposit record that handleUnpaidDepositResult looks up with
     * depositAdapter.getSectionItem. The defaults 0 and 0 pick the first child of the first
     * section.
     */
    public int selectedGroup = 0;
    public int selectedChild = 0;
    /**
     * Account type of the selected tab. The tab clicks set it, and the account observer sets it
     * again from whichever tab view is selected when a response arrives.
     */
    public int accountType = 0;    // real账户
    /**
     * One-based page of the record list. Tab switches, pull-down, filters and onResume set it to
     * 1, pull-up adds 1, and a failed later page subtracts 1 so the same page is asked for again.
     */
    public int pageIndex = 1;              // 页码
    /**
     * Status filter sent with recharge and cash-out requests: empty for all records, "1" for any
     * other filter choice in applyRecordFilter.
     */
    public String filterStatus = "";
    /**
     * Set after an account error toast so that later failures from repeated account requests add
     * no toast. A successful response clears it, so the next run of failures shows one toast
     * again.
     */
    private boolean errorShown = false;                          //弹出toast之前是否出错

    /**
     * Handles the actions that open other screens or dialogs: nickname, avatar, logout, deposit,
     * withdraw, card purchase, demo top-up, password, account closing and the empty-state deposit.
     * Section and tab toggles go to onClick(View) instead.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();

            if (id == R.id.ll_nick_name) {
                AnalyticsTracker.logEvent(getActivity(),"change_nickname_home");
                UpdateNickActivity.start(getActivity());

            } else if (id == R.id.fl_head_photo) {
                AnalyticsTracker.logEvent(getActivity(), "change_photo_home");
                // The picker runs with cropping on, one image and a 720 by 720 output. The result
                // comes back to onActivityResult under REQUEST_CODE_HEAD_PHOTO with the path in
                // the "file_path" extra.
                ImagePickDialogs.PickOptions options = new ImagePickDialogs.PickOptions();
                options.titleResId = R.string.s10_83;
                options.cropEnabled = true;
                options.multiSelect = false;
                options.outputWidth = 720;
                options.outputHeight = 720;
                ImagePickDialogs.showDialog(getActivity(), REQUEST_CODE_HEAD_PHOTO, options, R.layout.dialog_update_head);

            } else if (id == R.id.tv_logout) {
                AnalyticsTracker.logEvent(getActivity(), "log_out_home");
                // The first Handler.Callback belongs to the cancel button and only logs. The
                // second confirms: it logs out, finishes the host, sets its selectedTabIndex to 0
                // and opens the login screen.
                DialogHelper.createTwoButtonDialog(getActivity(), getString(R.string.s1_43), getString(R.string.s1_44),
                        getString(R.string.s2_92), getString(R.string.s2_70), new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                AnalyticsTracker.logEvent(getActivity(), "cancel_log_out");
                                return false;
                            }
                        }, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                AnalyticsTracker.logEvent(getActivity(), "confirm_log_out");
                                DebugLog.logError(tag, "退出登录了!");
                                // Logout happens before the host is finished and before the login
                                // screen opens, so that screen starts after the account data is
                                // cleared.
                                new UserAccountHelper(getActivity()).logout();
                                ((BaseActivity) getActivity()).finish();
                                optionTradeActivity.selectedTabIndex = 0;
                                LoginActivity.startWithStartPage(getActivity(), true);
                                return false;
                            }
                        });

            } else if (id == R.id.btn_deposit) {//充值
                AnalyticsTracker.logEvent(getActivity(), "deposit_real_my_account_me");
                CashInNewAct.start(getActivity(), CashInNewAct.ME_SOURCE);

            } else if (id == R.id.btn_withdraw) {//提现
                AnalyticsTracker.logEvent(getActivity(), "withdraw_real_my_account_me");
                if (accountInfo != null) {
                    // When converted amounts are on, the free margin string is passed through
                    // DecimalUtils.formatAmountByMode before it reaches CashOutAct; otherwise the
                    // raw string from the response is passed.
                    if (AppSettings.getInstance().useConvertedAmount()) {
                        CashOutAct.start(getActivity(), DecimalUtils.formatAmountByMode(accountInfo.getFreeMargin()));
                    } else {
                        CashOutAct.start(getActivity(), accountInfo.getFreeMargin());
                    }
                }

            } else if (id == R.id.btn_buy_card) {// eWallet.  button
                VipCardActivity.startByTabWithSource(getContext(), "", "buy_card_home_ewallet");
                AnalyticsTracker.logEvent(getActivity(), "home_account_ewallet_buy");
            } else if (id == R.id.btn_add_demo) {//模拟币
                AnalyticsTracker.logEvent(getActivity(), "home_me_demo_topup_click");
                AddSimulationAmountAct.start((BaseActivity) getActivity());
            } else if (id == R.id.ll_modify_psd) {// 创建密码
                // Routing: no mobile bound opens mobile binding; a bound mobile with no password
                // opens password creation with the stored tel code and number; otherwise, and also
                // while userSettingInfo is null, the reset-password screen opens with the forget
                // flag off.
                if (userSettingInfo != null && userSettingInfo.getMobileBind() == 0) {//没有绑定手机号码
                    BindMobileAct.start(getContext());
                    AnalyticsTracker.logEvent(getActivity(), "home_set_password_click");
                }else if (userSettingInfo != null && userSettingInfo.getPwdSetting() == 0) {//没有设置密码
                    CreatePwdAct.startFromBind(getActivity(), userSettingInfo.getTelCode(), userSettingInfo.getMobileNum(), true);
                    AnalyticsTracker.logEvent(getActivity(), "home_set_password_click");
                } else {
                    ResetPwdIndexAct.startWithForgetFlag(getActivity(), false);
                    AnalyticsTracker.logEvent(getActivity(), "change_password_home");
                    DebugLog.logError(tag, "修改密码!!!");
                }

            } else if (id == R.id.ll_close_account) {// 注销账号

                // The loading indicator is shown before the check. handleCloseAccountResult hides
                // it whether the check succeeds or fails.
                showLoading();
                closeAccountViewModel.checkCloseAccount();
                AnalyticsTracker.logEvent(getActivity(), "delete_click");

            }else if (id == R.id.tv_deposit) {
                // Deposit button of the empty recharge-record state. The recharge observer shows
                // it, and the other-record and withdraw states make it INVISIBLE.
                CashInNewAct.start(getActivity(),"deposit_record_deposit");
                AnalyticsTracker.logEvent(getActivity(), "deposit_record_deposit_click");
            }
        }
    };

    /**
     * Binds every view, wires the two click listeners, sets the first tab state and builds the
     * record and language adapters. It reads the host's flags, so onCreateView must assign
     * optionTradeActivity first. The view-model fields it uses inside listeners are set later in
     * observeViewModels, which is fine because those listeners only run after a click.
     */
    private void initViews(View view) {

        totalMoneyText = (TextView) view.findViewById(R.id.tv_money_total_text);
        // The total label embeds the current currency symbol. onResume and onEvent(EmptyModel)
        // apply it again, because the symbol or language can change while this view exists.
        totalMoneyText.setText(getString(R.string.s2_66, AppSettings.getInstance().getCurrencySymbol()));//我的主页 总资产：
        nameText = (TextView) view.findViewById(R.id.tv_name);

        //将Name改为显示accountNum
        accountNumText = (TextView) view.findViewById(R.id.tv_user_tp);
        avatarImage = (ImageView) view.findViewById(R.id.img_person);

        //我的账户
        moneyShowText = (TextView) view.findViewById(R.id.tv_money_show);  //权益 0.00
        balanceText = (TextView) view.findViewById(R.id.tv_balance);         // 余额 0.00
        availableText = (TextView) view.findViewById(R.id.tv_availble);     // 可用保证金 0.00
        marginUsedText = (TextView) view.findViewById(R.id.tv_margin_used);    //已用保证金 0.00
        marginLevelText = (TextView) view.findViewById(R.id.tv_margin_level);   // 保证金比例 0.00
        floatingText = (TextView) view.findViewById(R.id.tv_floating);       // 浮动盈亏 0.00
        nickNameText = (TextView) view.findViewById(R.id.tv_nick_name);
        mobileText = (TextView) view.findViewById(R.id.tv_mobile);
        mobileIcon = (ImageView) view.findViewById(R.id.iv_mobile);
        accountTypeLayout = (LinearLayout) view.findViewById(R.id.ll_account_real_or_demo);
        realTab = (TextView) view.findViewById(R.id.tv_real);
        eWalletTab = (TextView) view.findViewById(R.id.tv_e_wallet);
        demoTab = (TextView) view.findViewById(R.id.tv_demo);
        withdrawButton = (AppButton) view.findViewById(R.id.btn_withdraw);
        depositAppButton = (AppButton) view.findViewById(R.id.btn_deposit);
        buyCardButton = (AppButton) view.findViewById(R.id.btn_buy_card);
        addDemoButton = (AppButton) view.findViewById(R.id.btn_add_demo);
        modifyPasswordLayout = (LinearLayout) view.findViewById(R.id.ll_modify_psd);
        closeAccountLayout = (LinearLayout) view.findViewById(R.id.ll_close_account);
        depositAppButton.setOnClickListener(clickListener);
        withdrawButton.setOnClickListener(clickListener);
        buyCardButton.setOnClickListener(clickListener);
        addDemoButton.setOnClickListener(clickListener);
        modifyPasswordLayout.setOnClickListener(clickListener);
        closeAccountLayout.setOnClickListener(clickListener);

        //我的主页
        myHomeTab = (TextView) view.findViewById(R.id.tv_my_home);

        myAccountLayout = (LinearLayout) view.findViewById(R.id.ll_my_account);
        baseInfoContent = (LinearLayout) view.findViewById(R.id.ll_base_information);
        baseInfoTab = (TextView) view.findViewById(R.id.tv_base_information);
        baseInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_base_information);
        messageSettingLayout = (RelativeLayout) view.findViewById(R.id.rl_message_setting);
        onlineServiceLayout = (RelativeLayout) view.findViewById(R.id.rl_online_customer_service);
        baseInfoRedDot = view.findViewById(R.id.red_base_information);
        //我的右侧总Layout
        myRightLayout = (LinearLayout) view.findViewById(R.id.rl_my_right);

        //我的右侧充值提现记录布局
        myRightRecordLayout = (FrameLayout) view.findViewById(R.id.fl_my_right_record);

        headPhotoLayout = (FrameLayout) view.findViewById(R.id.fl_head_photo);

        //消息设置子布局
        messageSettingFrame = (FrameLayout) view.findViewById(R.id.fl_message_setting);
        appPushSwitchLayout = (RelativeLayout) view.findViewById(R.id.rl_app_push_switch);
        appPushSwitchButton = (AppButton) view.findViewById(R.id.btn_app_push_switch);
        switchRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_switch_list);
        emptyHistoryLayout = (LinearLayout) view.findViewById(R.id.ll_empty_history);
        rechargeRecordTab = (TextView) view.findViewById(R.id.tv_recharge_record);
        rechargeRecordLayout = (RelativeLayout) view.findViewById(R.id.rlt_recharge_record);
        withdrawRecordTab = (TextView) view.findViewById(R.id.tv_withdraw_record);
        moneyDetailLayout = (LinearLayout) view.findViewById(R.id.ll_my_money_detail);
        myLayout = (RelativeLayout) view.findViewById(R.id.rl_my);
        hideRecordLayout = (LinearLayout) view.findViewById(R.id.ll_hide_record);
        nickNameLayout = (LinearLayout) view.findViewById(R.id.ll_nick_name);
        moneyRecordImage = (ImageView) view.findViewById(R.id.img_money_record);
        logoutText = (TextView) view.findViewById(R.id.tv_logout);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        depositButton = (TextView) view.findViewById(R.id.tv_deposit);
        emptyHistoryImage = (ImageView) view.findViewById(R.id.img_empty_history);

        //eWallet
        eWalletUnclaimedLayout = view.findViewById(R.id.ll_e_wallet_unclaimed);
        eWalletUnclaimedAmountText = (TextView) view.findViewById(R.id.tv_e_wallet_amount_unclaimed);
        eWalletEndTimeText = (TextView) view.findViewById(R.id.tv_e_wallet_end_time);
        eWalletClaimedText = (TextView) view.findViewById(R.id.tv_e_wallet_top_claimed);
        couponNextReturnText = (TextView) view.findViewById(R.id.tv_coupon_next_return);
        burstTipText = (TextView) view.findViewById(R.id.tv_tip_for_burst);
        burstTipImage = (ImageView) view.findViewById(R.id.iv_tip_for_burst);
        // 基本信息展开
        modifyFvLayout = (RelativeLayout) view.findViewById(R.id.rl_modify_fv);

        modifyEmailLayout = (RelativeLayout) view.findViewById(R.id.rl_modify_email);
        modifyFvBaseLayout = (RelativeLayout) view.findViewById(R.id.rl_modify_fv_base);
        modifyFvPoiLayout = (RelativeLayout) view.findViewById(R.id.rl_modify_fv_poi);
        modifyFvPorLayout = (RelativeLayout) view.findViewById(R.id.rl_modify_fv_por);

        modifyFvMoreLayout = (LinearLayout) view.findViewById(R.id.ll_modify_fv_more);
        modifyFvArrow = (ImageView) view.findViewById(R.id.iv_modify_fv);
        modifyFvText = (TextView) view.findViewById(R.id.tv_modify_fv);
        modifyFvBaseText = (TextView) view.findViewById(R.id.tv_modify_fv_base);
        modifyFvPoiText = (TextView) view.findViewById(R.id.tv_modify_fv_poi);
        modifyFvPorText = (TextView) view.findViewById(R.id.tv_modify_fv_por);
        modifyFvRedDot = view.findViewById(R.id.red_modify_fv_title);
        modifyFvBaseRedDot = view.findViewById(R.id.red_modify_fv_base);
        modifyFvPoiRedDot = view.findViewById(R.id.red_modify_fv_poi);
        modifyFvPorRedDot = view.findViewById(R.id.red_modify_fv_por);
        modifyEmailText = (TextView) view.findViewById(R.id.tv_modify_email);

        modifyEmailArrow = (ImageView) view.findViewById(R.id.iv_modify_email);
        modifyEmailRedDot = view.findViewById(R.id.red_modify_email_title);
        otherRecordTab = (TextView) view.findViewById(R.id.tv_other_record);
        appAboutContent = (LinearLayout) view.findViewById(R.id.ll_app_about);
        hideAppAboutLayout = (LinearLayout) view.findViewById(R.id.ll_hide_app_about);
        appAboutLayout = (FrameLayout) view.findViewById(R.id.fl_app_about);

        appVersionText = (TextView) view.findViewById(R.id.tv_app_version);
        appAboutText = (TextView) view.findViewById(R.id.tv_app_about);

        appAboutVersionLayout = (RelativeLayout) view.findViewById(R.id.rlt_app_about_version);
        appAboutImage = (ImageView) view.findViewById(R.id.img_app_about);
        appAboutRedDot = (ImageView) view.findViewById(R.id.view_app_about_text);
        manageLayout = (LinearLayout) view.findViewById(R.id.ll_manage);
        settingDetailArrow = (ImageView) view.findViewById(R.id.iv_setting_detail);
        messageManageTab = (TextView) view.findViewById(R.id.tv_message_manage);
        languageSettingTab = (TextView) view.findViewById(R.id.tv_language_setting);
        languageSettingLayout = (FrameLayout) view.findViewById(R.id.fl_language_setting);
        RecyclerView languageList = (RecyclerView) view.findViewById(R.id.recycler_language_list);
        languageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the language options and the current language code so it can mark
        // the chosen row.
        LanguageSettingAdapter languageAdapter = new LanguageSettingAdapter(getActivity(),
                LanguageConfig.getLanguageOptions(), LanguageUtils2.getLanguage(getActivity()));
        // The chosen language is stored on the server and saved; saving recreates the open screens.
        languageAdapter.setOnItemClickListener((item, v, position) -> {
            // The code is sent to the server first, then stored on the device, and then the
            // application is notified.
            String code = ((I18nItem) item).getCode();
            fundsViewModel.updateLanguage(code);
            LanguageUtils2.saveLanguage(getActivity(), code);
            MyApplication.getInstance().onLanguageChanged();
        });
        languageList.setAdapter(languageAdapter);
        appAboutLabel = (TextView) view.findViewById(R.id.tv_app_about_text);
        messageSettingLabel = (TextView) view.findViewById(R.id.tv_message_setting);
        moneyDetailLabel = (TextView) view.findViewById(R.id.tv_my_money_detail);
        customerServiceLabel = (TextView) view.findViewById(R.id.tv_customer_service);
        levelStatusLabel = (TextView) view.findViewById(R.id.tv_level_status_label);

        avatarImage = (ImageView) view.findViewById(R.id.img_person);

        nickLabel = (TextView) view.findViewById(R.id.tv_nick_label);

        realAndDemoLayout = view.findViewById(R.id.ll_real_and_demo);

        couponLayout = view.findViewById(R.id.ll_coupon);

        couponBalanceLabel = (TextView) view.findViewById(R.id.tv_coupon_money_balance_text);
        couponNotReceivedLabel = (TextView) view.findViewById(R.id.tv_coupon_money_not_received_text);

        couponBalanceText = (TextView) view.findViewById(R.id.tv_coupon_money_balance);
        couponNotReceivedText = (TextView) view.findViewById(R.id.tv_coupon_money_not_received);

        myAccountLabel = (TextView) view.findViewById(R.id.tv_my_account);

        moneyBalanceLabel = (TextView) view.findViewById(R.id.tv_money_balance_text);

        freeMarginLabel = (TextView) view.findViewById(R.id.tv_money_free_margin_text);
        occupyMarginLabel = (TextView) view.findViewById(R.id.tv_occupy_margin);

        marginProportionLabel = (TextView) view.findViewById(R.id.tv_margin_proportion);
        floatLossProfitLabel = (TextView) view.findViewById(R.id.tv_float_loss_profit);

        mobileLabel = (TextView) view.findViewById(R.id.tv_mobile_label);
        mobileRedDot = view.findViewById(R.id.red_mobile_label_title);
        modifyPasswordRedDot = view.findViewById(R.id.red_modify_password_label_title);

        modifyEmailTitle = (TextView) view.findViewById(R.id.tv_modify_email_title);
        modifyFvTitle = (TextView) view.findViewById(R.id.tv_modify_fv_title);
        modifyFvBaseTitle = (TextView) view.findViewById(R.id.tv_modify_fv_base_title);
        modifyFvPoiTitle = (TextView) view.findViewById(R.id.tv_modify_fv_poi_title);

        modifyPasswordLabel = (TextView) view.findViewById(R.id.tv_modify_password_label);
        closeAccountLabel = (TextView) view.findViewById(R.id.tv_close_account_label);

        appPushSwitchLabel = (TextView) view.findViewById(R.id.tv_app_push_switch);
        pushDescText = (TextView) view.findViewById(R.id.tv_push_des);
        levelStatusIcon = (ImageView) view.findViewById(R.id.iv_level_status);
        levelStatusText = (TextView) view.findViewById(R.id.tv_level_status_text);
        levelStatusLayout = (LinearLayout) view.findViewById(R.id.ll_level_status);
        levelStatusLine = view.findViewById(R.id.ll_level_status_line);

        //基本信息展开箭头方向
        if (modifyFvMoreLayout.getVisibility() == View.VISIBLE) {
            modifyFvArrow.setRotation(180f);
        } else {
            modifyFvArrow.setRotation(0f);
        }

        mobileText.setOnClickListener(this);
        mobileIcon.setOnClickListener(this);
        modifyEmailLayout.setOnClickListener(this);
        modifyFvPoiLayout.setOnClickListener(this);
        modifyFvPorLayout.setOnClickListener(this);
        modifyFvBaseLayout.setOnClickListener(this);
        modifyFvLayout.setOnClickListener(this);
        appAboutText.setOnClickListener(this);
        appVersionText.setOnClickListener(this);
        eWalletClaimedText.setOnClickListener(this);
        levelStatusIcon.setOnClickListener(this);

        // Pull-down and pull-up are both enabled on the record list; they reach
        // onPullDownToRefresh and onPullUpToRefresh of this fragment.
        recordPullRefresh = (PullToRefreshExListView) view.findViewById(R.id.pull_refresh_record_list);
        recordPullRefresh.setPullLoadEnabled(true);  //显示  footerloading
        recordPullRefresh.setPullRefreshEnabled(true); //可进行刷新
        recordPullRefresh.setOnRefreshListener(this);
        recordListView = recordPullRefresh.getRefreshableView();
        recordListView.setHeaderDividersEnabled(false);
        recordListView.setFooterDividersEnabled(false);
        recordListView.setDividerHeight(0);
        recordListView.setVerticalScrollBarEnabled(false);

        // The listener only logs, but by handling the click the page container consumes taps that
        // land on empty space.
        myLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //防止事件穿透
                DebugLog.info(tag, "防止事件穿透");
            }
        });

        //判断显示顶部的账户类型切换
        if (optionTradeActivity.accountSwitchLimited && optionTradeActivity.demoUnavailable) {//隐藏模拟盘
            accountTypeLayout.setVisibility(View.GONE);
        } else {
            accountTypeLayout.setVisibility(View.VISIBLE);
        }

        // Show e-wallet tab based on account mode
        if (optionTradeActivity.eWalletSupported) { //绑定eWallet账户
            eWalletTab.setVisibility(View.VISIBLE);
        } else {
            if(optionTradeActivity.eWalletHidden){
                eWalletTab.setVisibility(View.GONE);
            }else{
                eWalletTab.setVisibility(View.VISIBLE);
            }
        }

        // Real starts selected to match accountType 0. The account observer derives accountType
        // from these selected states, so they must stay consistent with the tab clicks.
        realTab.setSelected(true);
        eWalletTab.setSelected(false);
        demoTab.setSelected(false);

        myHomeTab.setOnClickListener(this);
        myHomeTab.setSelected(true);

        appPushSwitchButton.setOnClickListener(this);
        moneyDetailLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        withdrawRecordTab.setOnClickListener(this);
        baseInfoLayout.setOnClickListener(this);
        messageSettingLayout.setOnClickListener(this);
        otherRecordTab.setOnClickListener(this);

        onlineServiceLayout.setOnClickListener(this);
        realTab.setOnClickListener(this);
        eWalletTab.setOnClickListener(this);
        demoTab.setOnClickListener(this);
        marginLevelText.setOnClickListener(this);
        burstTipImage.setOnClickListener(this);
        appAboutContent.setOnClickListener(this);
        languageSettingTab.setOnClickListener(this);
        messageManageTab.setOnClickListener(this);
        levelStatusLayout.setOnClickListener(this);

        // The three record adapters are created once and swapped into recordListView by the record
        // tab clicks.
        withdrawAdapter = new MoneyRecordAdapter(getActivity());   //使用的是普通记录布局
        nickNameLayout.setOnClickListener(clickListener);
        headPhotoLayout.setOnClickListener(clickListener);
        logoutText.setOnClickListener(clickListener);
        depositButton.setOnClickListener(clickListener);

        depositAdapter = new MoneyRecordExpandableAdapter(getActivity(), this);
        otherRecordAdapter = new FundRecordExpandableAdapter(requireActivity(), this);
        //记录详情页面 点击后的回调
        otherRecordAdapter.setOnRecordClickListener(new PurchaseRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(int pos, CardInfo obj) {
                MeHomeFragment.this.selectedVipCard = obj;

                //调用记录详情 请求, 成功回调 弹出记录详情
                vipCardViewModel.loadCardDetail(obj.getCardId(), obj.getStatus());
                OptionTradeTracker.trackFundOtherPageClick();
            }
        });

    }

    /**
     * Standard factory: the bundle becomes the fragment arguments, which this file itself does not
     * read.
     */
    public static MeHomeFragment newInstance(Bundle bundle) {
        MeHomeFragment fragmentHome = new MeHomeFragment();
        fragmentHome.setArguments(bundle);
        return fragmentHome;
    }

    /**
     * Dispatches by view id for the section, record, account-tab, verification and warning clicks.
     * Each section branch shows its panel and hides the others one by one, so a new panel has to
     * be hidden in every other branch too.
     */
    @Override
    public void onClick(View v) {
        // Every click is reported to the click tracker before any branch runs.
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);

        int id = v.getId();

        if (id == R.id.tv_my_home) {

            // Home returns the right side to the account summary: settings, records, messages,
            // language and about panels are hidden and the fund-detail area is collapsed.
            AnalyticsTracker.logEvent(getActivity(), "my_page_home");
            AnalyticsTracker.logEvent(getActivity(), "delete_show");
            settingDetailArrow.setSelected(false);
            manageLayout.setVisibility(View.GONE);// 隐藏设置
            myHomeTab.setSelected(true);
            moneyDetailLayout.setSelected(false);
            moneyRecordImage.setSelected(false);
            baseInfoLayout.setSelected(false);
            messageSettingLayout.setSelected(false);
            myRightLayout.setVisibility(View.VISIBLE);
            moneyDetailExpanded = false;
            myRightRecordLayout.setVisibility(View.GONE);
            messageSettingFrame.setVisibility(View.GONE);
            emptyHistoryLayout.setVisibility(View.GONE);
            hideRecordLayout.setVisibility(View.GONE);
            languageSettingLayout.setVisibility(View.GONE);
            tabSwitchListener.selectTab(0);

            myAccountLayout.setVisibility(View.VISIBLE);
            baseInfoContent.setVisibility(View.GONE);
            appAboutContent.setSelected(false);
            hideAppAboutLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.GONE);

        } else if (id == R.id.ll_my_money_detail) {
            // Opening fund details closes settings and about. The record area itself toggles on
            // moneyDetailExpanded.
            settingDetailArrow.setSelected(false);
            manageLayout.setVisibility(View.GONE);// 隐藏设置
            AnalyticsTracker.logEvent(getActivity(), "funds_detail_home");
            myHomeTab.setSelected(false);
            moneyDetailLayout.setSelected(true);
            baseInfoLayout.setSelected(false);
            messageSettingLayout.setSelected(false);
            appAboutContent.setSelected(false);
            hideAppAboutLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.GONE);
            languageSettingLayout.setVisibility(View.GONE);

            if (moneyDetailExpanded) {
                moneyDetailExpanded = false;
                moneyRecordImage.setSelected(false);
                hideRecordLayout.setVisibility(View.GONE);

            } else {
                moneyDetailExpanded = true;
                moneyRecordImage.setSelected(true);
                hideRecordLayout.setVisibility(View.VISIBLE);
            }
            // On expanding, the last record tab is replayed through performClick so its list loads
            // again from page 1. Any currentTab other than RECHARGE_TAB, OTHER_TAB included,
            // replays the withdraw tab.
            if (moneyDetailExpanded) {
                if (currentTab == RECHARGE_TAB) {
                    rechargeRecordLayout.performClick();
                } else {
                    withdrawRecordTab.performClick();
                }
            }

            // When the host is the chat variant of the trade screen, its trade history is shown in
            // place of its chart.
            if (getActivity() instanceof OptionTradeMainEChatAct) {
                OptionTradeMainEChatAct optionTradeMainAct = (OptionTradeMainEChatAct) getActivity();
                optionTradeMainAct.tradeHistoryLayout.setVisibility(View.VISIBLE);
                optionTradeMainAct.chartLayout.setVisibility(View.GONE);

            }

        } else if (id == R.id.ll_hide_record) {
            // 不处理
        } else if (id == R.id.rlt_recharge_record) {
            // Recharge tab: the deposit adapter is set, paging and filter are reset, the host's
            // order panel flag is cleared and page 1 is requested. The observer clears the old
            // rows because pageIndex is 1.
            AnalyticsTracker.logEvent(getActivity(), "deposit_record_my_page_home");
            settingDetailArrow.setSelected(false);
            manageLayout.setVisibility(View.GONE);// 隐藏设置
            currentTab = RECHARGE_TAB;
            rechargeRecordTab.setSelected(true);
            withdrawRecordTab.setSelected(false);
            otherRecordTab.setSelected(false);
            myRightLayout.setVisibility(View.GONE);
            myRightRecordLayout.setVisibility(View.VISIBLE);
            messageSettingFrame.setVisibility(View.GONE);
            emptyHistoryLayout.setVisibility(View.GONE);
            appAboutContent.setSelected(false);
            hideAppAboutLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.GONE);
            languageSettingLayout.setVisibility(View.GONE);
            //充值记录
            recordListView.setAdapter(depositAdapter);
            recordPullRefresh.setLastUpdatedLabel();
            tabSwitchListener.selectTab(1);
            pageIndex = 1;
            filterStatus = "";   //默认全部
            if (getActivity() instanceof OptionTradeMainAct) {
                OptionTradeMainAct activity = (OptionTradeMainAct) getActivity();
                activity.isOrderPanelOpen = false;
            }
            fundsViewModel.loadRechargeRecords(pageIndex, filterStatus);

        } else if (id == R.id.tv_withdraw_record) {
            // Withdraw tab follows the recharge pattern with the flat adapter and the cash-out
            // loader, and reports tab 2 to the host.
            AnalyticsTracker.logEvent(getActivity(), "withdraw_record_my_page_home");
            currentTab = WITHDRAW_TAB;
            rechargeRecordTab.setSelected(false);
            withdrawRecordTab.setSelected(true);
            otherRecordTab.setSelected(false);
            tabSwitchListener.selectTab(2);
            emptyHistoryLayout.setVisibility(View.GONE);
            //提现记录
            recordListView.setAdapter(withdrawAdapter);
            recordPullRefresh.setLastUpdatedLabel();
            myRightLayout.setVisibility(View.GONE);
            myRightRecordLayout.setVisibility(View.VISIBLE);
            messageSettingFrame.setVisibility(View.GONE);
            appAboutContent.setSelected(false);
            hideAppAboutLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.GONE);
            languageSettingLayout.setVisibility(View.GONE);
            pageIndex = 1;
            filterStatus = "";   //默认全部
            if (getActivity() instanceof OptionTradeMainAct) {
                ((OptionTradeMainAct) getActivity()).isOrderPanelOpen = false;
            }
            fundsViewModel.loadCashOutRecords(pageIndex, filterStatus);

        } else if (id == R.id.tv_other_record) {
            // Other-records tab loads buy records by page only; filterStatus is reset but not sent
            // with this request.
            currentTab = OTHER_TAB;
            rechargeRecordTab.setSelected(false);
            withdrawRecordTab.setSelected(false);
            otherRecordTab.setSelected(true);
            appAboutContent.setSelected(false);
            hideAppAboutLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.GONE);
            languageSettingLayout.setVisibility(View.GONE);
            tabSwitchListener.selectTab(6);
            emptyHistoryLayout.setVisibility(View.GONE);
            //其他记录
            recordListView.setAdapter(otherRecordAdapter);
            recordPullRefresh.setLastUpdatedLabel();
            myRightLayout.setVisibility(View.GONE);
            myRightRecordLayout.setVisibility(View.VISIBLE);
            messageSettingFrame.setVisibility(View.GONE);
            pageIndex = 1;
            filterStatus = "";
            if (getActivity() instanceof OptionTradeMainAct) {
                ((OptionTradeMainAct) getActivity()).isOrderPanelOpen = false;
            }
            vipCardViewModel.loadBuyRecords(pageIndex);
            OptionTradeTracker.trackFundOtherClick();

        } else if (id == R.id.rl_base_information) {
            // Basic info is requested every time this section opens, and the result redraws the
            // verification rows through updateUserSettingUi.
            settingDetailArrow.setSelected(false);
            manageLayout.setVisibility(View.GONE);// 隐藏设置
            baseInfoLayout.setSelected(true);
            messageSettingLayout.setSelected(false);
            myHomeTab.setSelected(false);
            moneyDetailLayout.setSelected(false);
            moneyRecordImage.setSelected(false);
            myRightLayout.setVisibility(View.VISIBLE);
            moneyDetailExpanded = false;
            myRightRecordLayout.setVisibility(View.GONE);
            messageSettingFrame.setVisibility(View.GONE);
            emptyHistoryLayout.setVisibility(View.GONE);
            hideRecordLayout.setVisibility(View.GONE);
            tabSwitchListener.selectTab(4);
            myAccountLayout.setVisibility(View.GONE);
            baseInfoContent.setVisibility(View.VISIBLE);
            appAboutContent.setSelected(false);
            hideAppAboutLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.GONE);
            languageSettingLayout.setVisibility(View.GONE);
            if (fundsViewModel != null) {
                fundsViewModel.loadBasicInfo();
            }

        } else if (id == R.id.rl_message_setting) {
            // Settings toggles manageLayout. The push switch list is requested only when the panel
            // opens, not when it closes.
            messageSettingLayout.setSelected(true);
            baseInfoLayout.setSelected(false);
            myHomeTab.setSelected(false);
            moneyDetailLayout.setSelected(false);
            moneyRecordImage.setSelected(false);
            languageSettingTab.setSelected(false);
            messageManageTab.setSelected(true);
            // The arrow flips on every click, independent of whether manageLayout is opening or
            // closing.
            settingDetailArrow.setSelected(!settingDetailArrow.isSelected());
            myRightLayout.setVisibility(View.VISIBLE);
            moneyDetailExpanded = false;
            messageSettingFrame.setVisibility(View.VISIBLE);
            myRightRecordLayout.setVisibility(View.GONE);
            emptyHistoryLayout.setVisibility(View.GONE);
            hideRecordLayout.setVisibility(View.GONE);
            tabSwitchListener.selectTab(5);
            myAccountLayout.setVisibility(View.GONE);
            baseInfoContent.setVisibility(View.GONE);
            // 展开或收起设置
            if (manageLayout.getVisibility() == View.GONE) {
                manageLayout.setVisibility(View.VISIBLE);
                if (fundsViewModel != null) {
                    fundsViewModel.loadPushSwitchList();
                }
            } else {
                manageLayout.setVisibility(View.GONE);
            }
            appAboutContent.setSelected(false);
            hideAppAboutLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.GONE);
            AnalyticsTracker.logEvent(getActivity(), "home_set_click");

        } else if (id == R.id.tv_message_manage) {
            // The message tab reloads the push switch list on every click, while the language tab
            // only shows the list built in initViews.
            AnalyticsTracker.logEvent(getActivity(), "push_set_tab_click");
            manageLayout.setVisibility(View.VISIBLE);
            messageManageTab.setSelected(true);
            languageSettingTab.setSelected(false);
            languageSettingLayout.setVisibility(View.GONE);
            if (fundsViewModel != null) {
                fundsViewModel.loadPushSwitchList();
            }

        } else if (id == R.id.tv_language_setting) {
            manageLayout.setVisibility(View.VISIBLE);
            messageManageTab.setSelected(false);
            languageSettingTab.setSelected(true);
            languageSettingLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(getActivity(), "language_set_page_show");

        } else if (id == R.id.ll_app_about) {
            // About toggles the version block. The analytics event logged on opening depends on
            // whether appVersionHelper holds newVersionInfo.
            myHomeTab.setSelected(false);
            moneyDetailLayout.setSelected(false);
            baseInfoLayout.setSelected(false);
            messageSettingLayout.setSelected(false);
            appVersionText.setSelected(true);
            settingDetailArrow.setSelected(false);
            manageLayout.setVisibility(View.GONE);// 隐藏设置
            moneyDetailExpanded = false;
            // Opening logs the latest-version or older-version event; closing logs nothing here.
            if (hideAppAboutLayout.getVisibility() == View.GONE) {
                hideAppAboutLayout.setVisibility(View.VISIBLE);
                if (appVersionHelper.newVersionInfo == null) {
                    AnalyticsTracker.logEvent(MyApplication.instance, "home_version_latest_show");
                } else {
                    AnalyticsTracker.logEvent(MyApplication.instance, "home_version_old_show");
                }
            } else {
                hideAppAboutLayout.setVisibility(View.GONE);
            }
            // The about arrow flips on each click, like the settings arrow.
            appAboutImage.setSelected(!appAboutImage.isSelected());
            hideRecordLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.VISIBLE);
            languageSettingLayout.setVisibility(View.GONE);
            tabSwitchListener.selectTab(7);
            appAboutContent.setSelected(true);
            if (appAboutRedDot.getVisibility() == View.VISIBLE) {
                AnalyticsTracker.logEvent(MyApplication.instance, "home_about_red_click");
            } else {
                AnalyticsTracker.logEvent(MyApplication.instance, "home_about_click");
            }

        } else if (id == R.id.tv_app_version) {
            // Version always shows the version block, where the about row toggles it.
            appVersionText.setSelected(true);
            appAboutText.setSelected(false);
            hideAppAboutLayout.setVisibility(View.VISIBLE);
            hideRecordLayout.setVisibility(View.GONE);
            appAboutLayout.setVisibility(View.VISIBLE);
            languageSettingLayout.setVisibility(View.GONE);
            tabSwitchListener.selectTab(6);

        } else if (id == R.id.tv_app_about) {
            // About opens the web page at UrlConfig.ABOUT_URL with an empty title.
            HorizontalWebActivity.start(getActivity(), "", UrlConfig.ABOUT_URL);
            AnalyticsTracker.logEvent(getActivity(), "click_about_flash_homepage");
            AnalyticsTracker.logEvent(getActivity(), "show_about_flash");
            tabSwitchListener.selectTab(6);

        } else if (id == R.id.btn_app_push_switch) {
            // Opens the system notification settings. onResume checks areNotificationsEnabled
            // again and hides this prompt once notifications are on.
            AnalyticsTracker.logEvent(getActivity(), "push_phone_set_open");
            NotificationSettingUtil.INSTANCE.openNotificationSettings(getContext());

        } else if (id == R.id.tv_real) {
            // Each account tab acts only when it is not already current, so a repeated tap sends
            // no request. Real shows deposit and withdraw and hides the e-wallet coupon area.
            if (accountType != ACCOUNT_TYPE_REAL) {
                accountType = ACCOUNT_TYPE_REAL;
                realTab.setSelected(true);
                eWalletTab.setSelected(false);
                demoTab.setSelected(false);
                fundsViewModel.refreshAccount(accountType);
                withdrawButton.setVisibility(View.VISIBLE);
                depositAppButton.setVisibility(View.VISIBLE);
                addDemoButton.setVisibility(View.GONE);
                buyCardButton.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                realAndDemoLayout.setVisibility(View.VISIBLE);
                AnalyticsTracker.logEvent(getActivity(), "real_my_account_me");
            }

        } else if (id == R.id.tv_e_wallet) {
            if (accountType != ACCOUNT_TYPE_E_WALLET) {
                accountType = ACCOUNT_TYPE_E_WALLET;
                realTab.setSelected(false);
                eWalletTab.setSelected(true);
                demoTab.setSelected(false);
                //处理多货币账户逻辑
                if (optionTradeActivity.eWalletSupported && accountType == ACCOUNT_TYPE_E_WALLET) {
                    // With host support the e-wallet account is loaded through loadAccount with 2
                    // as the second argument; otherwise refreshAccount is used. The same rule
                    // appears in onEvent, onResume, the account observer and the claim result.
                    fundsViewModel.loadAccount(accountType, 2);
                } else {
                    fundsViewModel.refreshAccount(accountType);
                }
                // buyCardButton is left alone here; the account observer shows or hides it from
                // isEwalletBtn once the e-wallet response arrives.
                withdrawButton.setVisibility(View.GONE);
                depositAppButton.setVisibility(View.GONE);
                burstTipText.setVisibility(View.GONE);
                burstTipImage.setVisibility(View.GONE);
                addDemoButton.setVisibility(View.GONE);
                couponLayout.setVisibility(View.VISIBLE);
                realAndDemoLayout.setVisibility(View.GONE);
                AnalyticsTracker.logEvent(getActivity(), "home_account_ewallet_show");
                AnalyticsTracker.logEvent(getActivity(), "home_account_ewallet_buy_show");
            }

        } else if (id == R.id.tv_demo) {
            // Demo hides deposit, withdraw, the margin warning and the card button, and shows the
            // demo top-up button.
            if (accountType != ACCOUNT_TYPE_DEMO) {
                accountType = ACCOUNT_TYPE_DEMO;
                realTab.setSelected(false);
                eWalletTab.setSelected(false);
                demoTab.setSelected(true);
                fundsViewModel.refreshAccount(accountType);
                withdrawButton.setVisibility(View.GONE);
                depositAppButton.setVisibility(View.GONE);
                burstTipText.setVisibility(View.GONE);
                burstTipImage.setVisibility(View.GONE);
                addDemoButton.setVisibility(View.VISIBLE);
                buyCardButton.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                realAndDemoLayout.setVisibility(View.VISIBLE);
                AnalyticsTracker.logEvent(getActivity(), "demo_my_account_me");
            }

        } else if (id == R.id.tv_mobile || id == R.id.iv_mobile) {
            // The mobile row reacts only while the mobile is not bound. updateUserSettingUi also
            // disables the text once a number is bound.
            if (userSettingInfo != null && userSettingInfo.getMobileBind() == 0) {//没有绑定手机号码
                BindMobileAct.start(getContext());
                AnalyticsTracker.logEvent(getActivity(), "home_phone_link_click");
            }

        } else if (id == R.id.rl_modify_email) {
            // The event differs by whether an email exists. The source is written into the static
            // TrackingEventKeys.emailSource before AddEmailAct starts.
            if (userSettingInfo != null) {
                if (TextUtils.isEmpty(userSettingInfo.getEmail())) {
                    AnalyticsTracker.logEvent(getActivity(), "basic_email_add_click");
                } else {
                    AnalyticsTracker.logEvent(getActivity(), "basic_not_certified_click");
                }
                TrackingEventKeys.emailSource = "home_email";
                AddEmailAct.startFromSource(getActivity(), userSettingInfo.getEmail(), TrackingEventKeys.emailSource);
            }

        } else if (id == R.id.rl_modify_fv) {
            // Expanding hides the summary status text and turns the arrow 180 degrees; collapsing
            // reverses both.
            if (modifyFvMoreLayout.getVisibility() == View.VISIBLE) {
                modifyFvMoreLayout.setVisibility(View.GONE);
                modifyFvArrow.setRotation(0f);
                modifyFvText.setVisibility(View.VISIBLE);
            } else {
                modifyFvMoreLayout.setVisibility(View.VISIBLE);
                modifyFvArrow.setRotation(180f);
                modifyFvText.setVisibility(View.GONE);
            }

        } else if (id == R.id.rl_modify_fv_poi) {
            // Nothing happens until basic info has loaded. The click event name is built from
            // "poi", "click" and the current card status.
            if (userSettingInfo != null) {
                AnalyticsTracker.logEvent(getActivity(),
                        userSettingInfo.buildStatusText("poi", "click", userSettingInfo.getPoiCardStatus()));
                // With aboutYouStatus 1, status 0 opens the first upload step and other statuses
                // open the review screen. With any other aboutYouStatus the first step opens
                // whatever the card status.
                if (userSettingInfo.getAboutYouStatus() == 1) {
                    if (userSettingInfo.getPoiCardStatus() == 0) {
                        TrackingEventKeys.poiSource = "home_poi";
                        FVPoiFirstAct.startWithStatus(getActivity(), userSettingInfo.getAboutYouStatus(), "home_poi");
                    } else {
                        FvProfileReviewAct.startWithSource(getActivity(), ProfileReviewType.POI, "home_poi");
                    }
                } else {
                    TrackingEventKeys.poiSource = "home_poi";
                    FVPoiFirstAct.startWithStatus(getActivity(), userSettingInfo.getAboutYouStatus(), "home_poi");
                }
            }

        } else if (id == R.id.rl_modify_fv_por) {
            if (userSettingInfo != null) {
                AnalyticsTracker.logEvent(getActivity(),
                        userSettingInfo.buildStatusText("por", "click", userSettingInfo.getPorCardStatus()));
                // Status 0 opens the first upload step; any other status opens the review screen.
                if (userSettingInfo.getPorCardStatus() == 0) {
                    TrackingEventKeys.porSource = "home_por";
                    FVPorFirstAct.startWithSource(getActivity(), "home_por");
                } else {
                    FvProfileReviewAct.startWithSource(getActivity(), ProfileReviewType.POR, "home_por");
                }
            }

        } else if (id == R.id.rl_modify_fv_base) {
            if (userSettingInfo != null) {
                // A completed about-you status opens the completed view; any other status opens
                // the form with the "home_all_ay" entry, also stored in TrackingEventKeys.
                if (userSettingInfo.getAboutYouStatus() == 1) {
                    AboutYouAct.openCompleted(getActivity(), true);
                    AnalyticsTracker.logEvent(getActivity(), "ay_verified_click");
                } else {
                    TrackingEventKeys.aboutYouSource = "home_all_ay";
                    AboutYouAct.openProfileWithEntry(getActivity(), false, "home_all_ay");
                    AnalyticsTracker.logEvent(getActivity(), "ay_not_verified_click");
                }
            }

        } else if (id == R.id.rl_online_customer_service) {
            // Customer service opens with the "customerServicePre" key.
            AnalyticsTracker.logEvent(getActivity(), "home_online_service");
            CustomerServiceUtils.open(getActivity(), "customerServicePre");

        } else if (id == R.id.tv_margin_level || id == R.id.iv_tip_for_burst) {
            // 保证金预警提示弹框
            if (burstTipImage.getVisibility() == View.VISIBLE && burstTipText.getVisibility() == View.VISIBLE) {
                // The dialog is reachable only while both warning views are visible, which the
                // account observer allows only for the real account in the warned state.
                AnalyticsTracker.logEvent(getActivity(), "home_real_close_popup");
                AnalyticsTracker.logEvent(getActivity(), "home_real_close_mark_click");
                DialogHelper.createTitleContentDialog(getActivity(), false, getString(R.string.s2_273), "", getString(R.string.s2_23),
                        getString(R.string.s2_92), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                // The positive button opens the deposit screen with its own source
                                // key, separate from the summary deposit button.
                                CashInNewAct.start(getActivity(), "home_order_close_deposit");
                                AnalyticsTracker.logEvent(getActivity(), "home_real_close_popup_deposit");
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(getActivity(), "home_real_close_popup_cancel");
                            }
                        }).show();
            }

        } else if (id == R.id.tv_e_wallet_top_claimed) {
            // The claim-all result arrives through getReceiveAllLive and is handled by
            // handleEWalletClaimResult.
            if (vipCardViewModel != null) {
                vipCardViewModel.receiveAll();
                AnalyticsTracker.logEvent(getActivity(), "home_credit_unclaim_click");
            }

        } else if (id == R.id.ll_level_status || id == R.id.iv_level_status) {
            // Both the level icon and the level row open the level screen; only the logged event
            // differs.
            AccountLevelAct.Companion.start(requireActivity());
            if (id == R.id.iv_level_status) {
                AnalyticsTracker.logEvent(getActivity(), "basic_inf_lv_image_click");
            } else {
                AnalyticsTracker.logEvent(getActivity(), "basic_inf_lv_tab_click");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with the container's context.
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_option_my, container, false);

        //隐藏系统toolbar
        optionTradeActivity = BaseActivity.getOptionTradeMainAct();
        // The host toolbar is hidden here and again in onResume, because the host can show it
        // again while this page is in the background.
        optionTradeActivity.toolbar.setVisibility(View.GONE);

        // initViews needs optionTradeActivity from the line above, and observeViewModels runs
        // after it because its observers write to the views that initViews bound.
        initViews(layout);
        observeViewModels();
        DebugLog.logError(tag, "创建视图!!!");
        // The helpers are created after the views and view models, so a click on about or a
        // version refresh depends on these lines having run.
        appVersionHelper = new AppVersionHelper(this, layout);
        accountHelper = new AccountHelper(this, layout);
        // Registered once per fragment instance and unregistered in onDestroy. With this EventBus,
        // the public methods named onEvent receive posted events by parameter type, here
        // OptionTradeDismissEvent and EmptyModel.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        // Countdowns are cancelled and dropped before super.onDestroy so no further ticks write to
        // views of a destroyed fragment.
        if (countdownTimer != null) {
            countdownTimer.cancelAll();
            countdownTimer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus when OptionTradeDismissEvent is posted. It refreshes the account of the
     * current tab using the same e-wallet rule as the tab clicks.
     */
    public void onEvent(OptionTradeDismissEvent event) {
        //回到主页后，主动刷新账户信息
        if (fundsViewModel != null) {
            //处理多货币账户逻辑
            if(optionTradeActivity.eWalletSupported && accountType == ACCOUNT_TYPE_E_WALLET){
                fundsViewModel.loadAccount(accountType, 2);
            }else{
                fundsViewModel.refreshAccount(accountType);//默认账户的刷新
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fundsViewModel != null) {
            // release() runs before the account request, so the view model starts its account
            // refresh again each time the page comes back.
            fundsViewModel.release();
            //处理多货币账户逻辑
            if(optionTradeActivity.eWalletSupported && accountType == ACCOUNT_TYPE_E_WALLET){
                fundsViewModel.loadAccount(accountType, 2);
            }else{
                fundsViewModel.refreshAccount(accountType);//默认账户的刷新
            }

            // Paging is reset to 1 without reloading the record list, so the next pull-up asks for
            // page 2.
            pageIndex = 1;
            fundsViewModel.loadBasicInfo();
        }
        // Re-applies the total label in case the currency symbol changed while the page was
        // hidden.
        totalMoneyText.setText(getString(R.string.s2_66, AppSettings.getInstance().getCurrencySymbol()));
        //检测通知是否打开
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            // The system-notification prompt shows only while notifications are off, and its show
            // event is logged only when the settings section is selected.
            appPushSwitchLayout.setVisibility(View.GONE);
        } else {
            if (messageSettingLayout.isSelected()) {
                AnalyticsTracker.logEvent(getActivity(), "push_phone_set_show");
            }
            appPushSwitchLayout.setVisibility(View.VISIBLE);
        }
        optionTradeActivity.toolbar.setVisibility(View.GONE);
        // User info comes from the local DAO, and level status from the host's account info, so
        // both redraw without waiting for a network reply.
        refreshUserInfo();
        //等级状态
        refreshLevelStatus();
    }

    /**
     * 刷新个人信息显示
     */
    private void refreshUserInfo() {
        // Avatar, name, account number and nickname come from the stored user info. The nickname
        // fills both nameText and nickNameText, and null fields show as empty text.
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            Glide.with(getActivity())
                    .load(userInfo.getAvatar())
                    .circleCrop()
                    .placeholder(R.mipmap.option_profile_photo_default)
                    .into(avatarImage);
            nameText.setText(NumberUtils.valueOrDefault(userInfo.getNickName(), ""));   //默认用Name的字段
            accountNumText.setText(NumberUtils.valueOrDefault(userInfo.getAccountNum(), ""));
            nickNameText.setText(NumberUtils.valueOrDefault(userInfo.getNickName(), ""));
        }
        // Re-applies the last basic-info response; it does nothing until the first one has
        // arrived.
        updateUserSettingUi(userSettingInfo);

    }

    /**
     * 刷新等级显示状态
     */
    private void refreshLevelStatus(){
        // All level views start hidden and are shown only when the host is alive, its accountInfo
        // exists and AccountLevelManager accepts the level.
        levelStatusIcon.setVisibility(View.GONE);
        levelStatusLayout.setVisibility(View.GONE);
        levelStatusLine.setVisibility(View.GONE);

        // Reads the host's accountInfo rather than this fragment's accountInfo field, so the level
        // follows whatever the host last stored.
        OptionTradeMainAct optionTradeAct = BaseActivity.getOptionTradeMainAct();
        if(ActivityUtils2.isActivityAlive(optionTradeAct)){
            if(optionTradeAct.accountInfo!=null && AccountLevelManager.Companion.isLevelValid(optionTradeAct.accountInfo.getVipLevel())){
                LevelImages levelImages = AccountLevelManager.Companion.getLevelImages(optionTradeAct.accountInfo.getVipLevel());
                // The icon needs LevelImages for the level; without them the text row still shows
                // and only the icon stays hidden.
                if(levelImages!=null){
                    levelStatusIcon.setVisibility(View.VISIBLE);
                    levelStatusIcon.setBackgroundResource(levelImages.getLevelStatusImgRes());
                }
                levelStatusText.setText(getString(R.string.s8_208,
                        NumberUtils.valueOrDefault(Integer.valueOf(optionTradeAct.accountInfo.getVipLevel()),String.valueOf(0))));//LV.0
                levelStatusLayout.setVisibility(View.VISIBLE);
                levelStatusLine.setVisibility(View.VISIBLE);
                AnalyticsTracker.logEvent(requireActivity(),"basic_inf_lv_show");
            }
        }

    }

    /**
     * Sets the host's red dot only when the host is OptionTradeMainEChatAct. The static loginRedirectFlag
     * "1" or versionRed "1" forces the dot on. Otherwise isSet decides, whatever the email state.
     */
    private void updateOptionTradeState(UserInfo2 result, boolean isSet) {
        if (result == null) {
            return;
        }
        if ("1".equals(OptionTradeMainEChatAct.loginRedirectFlag)) {
            if (getActivity() instanceof OptionTradeMainEChatAct) {
                ((OptionTradeMainEChatAct) getActivity()).setRedDotVisible(true);
            }
        } else if("1".equals(result.getVersionRed())){
            if (getActivity() instanceof OptionTradeMainEChatAct) {
                ((OptionTradeMainEChatAct) getActivity()).setRedDotVisible(true);
            }
        }else if (result.getEmailActive() == 1) {
            if (getActivity() instanceof OptionTradeMainEChatAct) {
                ((OptionTradeMainEChatAct) getActivity()).setRedDotVisible(isSet);
            }

        } else {
            if (getActivity() instanceof OptionTradeMainEChatAct) {
                ((OptionTradeMainEChatAct) getActivity()).setRedDotVisible(isSet);
            }
        }

    }

    /**
     *  滑动到底部，会触发加载下一页
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        // The page number grows before the request. If the request fails, the observer steps it
        // back, so pages 3 then a failed 4 leave pageIndex at 3 for the next pull-up.
        pageIndex++;
        if (currentTab == RECHARGE_TAB) {
            fundsViewModel.loadRechargeRecords(pageIndex, filterStatus);    // 为充值的请求接口

        } else if (currentTab == OTHER_TAB) {
            vipCardViewModel.loadBuyRecords(pageIndex);
        } else {
            fundsViewModel.loadCashOutRecords(pageIndex, filterStatus);      // 为提现的请求结果
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        // Pull-down always asks for page 1, which makes the observers clear the adapter before
        // adding rows.
        pageIndex = 1;
        if (currentTab == RECHARGE_TAB) {
            fundsViewModel.loadRechargeRecords(1, filterStatus);  //充值
        } else if (currentTab == OTHER_TAB) {
            vipCardViewModel.loadBuyRecords(1);
        } else {
            fundsViewModel.loadCashOutRecords(1, filterStatus);//提现
        }
    }

    /**
     * 二次筛选，记录类型初始化
     *
     * @param statusType 筛选状态值 4=全部
     */
    public void applyRecordFilter(int statusType) {
        // Called with a status type: 4 selects all records (empty filter) and any other value
        // sends "1". Paging goes back to page 1 before the request.
        DebugLog.logError(tag, "从Activity 获取到的值=" + statusType);
        pageIndex = 1;
        if (statusType == 4) {//全部
            filterStatus = "";
        } else {
            filterStatus = "1";
        }

        // Only recharge is checked here; every other tab, OTHER_TAB included, loads cash-out
        // records with the filter.
        if (currentTab == RECHARGE_TAB) {
            AnalyticsTracker.logEvent(getActivity(), "filter_success_deposit_my_page_home");
            fundsViewModel.loadRechargeRecords(pageIndex, filterStatus);
        } else {
            AnalyticsTracker.logEvent(getActivity(), "filter_process_withdraw_my_page_home");
            fundsViewModel.loadCashOutRecords(pageIndex, filterStatus);
        }
    }

    /**
     * 切换语言后刷新文案
     *
     * @param event
     */
    public void onEvent(EmptyModel event) {
        // Called by EventBus when EmptyModel is posted. It sets every fixed label again from
        // resources so the current language shows without rebuilding the view.
        myHomeTab.setText(getResources().getText(R.string.s2_64));
        moneyDetailLabel.setText(getResources().getText(R.string.s2_65));

        rechargeRecordTab.setText(getResources().getText(R.string.s2_71));
        withdrawRecordTab.setText(getResources().getText(R.string.s2_72));
        otherRecordTab.setText(getResources().getText(R.string.s3_54));
        levelStatusLabel.setText(getResources().getString(R.string.s8_204));

        baseInfoTab.setText(getResources().getText(R.string.s3_6));
        messageSettingLabel.setText(getResources().getText(R.string.s10_114));
        messageManageTab.setText(getResources().getText(R.string.s8_167));
        languageSettingTab.setText(getResources().getText(R.string.s8_193));

        appAboutLabel.setText(getResources().getText(R.string.s8_188));//关于app

        appAboutText.setText(getResources().getText(R.string.s8_1));
        customerServiceLabel.setText(getResources().getText(R.string.s2_4));

        myAccountLabel.setText(getResources().getText(R.string.s2_182));

        realTab.setText(getResources().getText(R.string.s2_183));
        eWalletTab.setText(getResources().getText(R.string.s10_46));
        demoTab.setText(getResources().getText(R.string.s2_184));//模拟币

        totalMoneyText.setText(getString(R.string.s2_66, AppSettings.getInstance().getCurrencySymbol()));   //总资产
        moneyBalanceLabel.setText(getResources().getText(R.string.s2_43));

        freeMarginLabel.setText(getResources().getText(R.string.s2_151));
        occupyMarginLabel.setText(getResources().getText(R.string.s2_164));
        marginProportionLabel.setText(getResources().getText(R.string.s2_152));

        floatLossProfitLabel.setText(getResources().getText(R.string.s2_150));

        burstTipText.setText(getResources().getText(R.string.s2_273));
        withdrawButton.setText(getResources().getText(R.string.s2_67));//提现

        depositAppButton.setText(getResources().getText(R.string.s2_23));//充值
        buyCardButton.setText(getResources().getText(R.string.s2_372));
        addDemoButton.setText(getResources().getText(R.string.s2_237));
        couponBalanceLabel.setText(getResources().getText(R.string.s2_43));
        couponNotReceivedLabel.setText(getResources().getText(R.string.s8_201));

        nickLabel.setText(getResources().getText(R.string.s2_68));
        mobileLabel.setText(getResources().getText(R.string.s1_3));
        // The mobile text is relabelled only while no mobile is bound, because a bound mobile
        // shows the number itself.
        if (null != userSettingInfo && userSettingInfo.getMobileBind() == 0){
            mobileText.setText(getResources().getText(R.string.s8_5));
        }
        modifyEmailTitle.setText(getResources().getText(R.string.s8_3));
        modifyFvTitle.setText(getResources().getText(R.string.s8_4));
        modifyFvBaseTitle.setText(getResources().getText(R.string.s8_6));
        modifyFvPoiTitle.setText(getResources().getText(R.string.s8_7));

        // A null userSettingInfo falls to the change-password label, the same label used when
        // pwdSetting is 1.
        if(null != userSettingInfo && userSettingInfo.getPwdSetting() == 0){
            modifyPasswordLabel.setText(getResources().getText(R.string.s8_200));
        }else {
            modifyPasswordLabel.setText(getResources().getText(R.string.s2_69));
        }
        closeAccountLabel.setText(getResources().getText(R.string.s8_124));
        logoutText.setText(getResources().getText(R.string.s2_70));//退出登录
        depositButton.setText(getResources().getText(R.string.s2_23));//充值

        appPushSwitchLabel.setText(getResources().getText(R.string.s8_168));//app推送开关
        appPushSwitchButton.setText(getResources().getText(R.string.s8_170));//打开推送
        pushDescText.setText(getResources().getText(R.string.s8_169));//描述

        // Version info is reset and loaded again so its texts follow the new language.
        if (appVersionHelper != null) {
            appVersionHelper.reset();
            appVersionHelper.load();
        }

        // refreshUserInfo runs updateUserSettingUi again, which also rewrites the mobile,
        // password, email and verification texts in the new language.
        refreshUserInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls super; no setup happens at this step.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 刷新头像
     */
    private void refreshAvatar() {
        // Called from the upload task after it returns, so it checks getActivity before handing
        // Glide an activity.
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null && getActivity() != null) {
            Glide.with(getActivity())
                    .load(userInfo.getAvatar())
                    .circleCrop()
                    .placeholder(R.mipmap.option_profile_photo_default)
                    .into(avatarImage);
        }
    }

    private void observeViewModels() {
        // ViewModelProviders.of(this) scopes all three view models to this fragment, so they
        // outlive configuration changes, while the observers below follow the view lifecycle.
        fundsViewModel = ViewModelProviders.of(this).get(AccountViewModel2.class);
        closeAccountViewModel = ViewModelProviders.of(this).get(CloseAccountViewModel.class);
        vipCardViewModel = ViewModelProviders.of(this).get(VipCardViewModel.class);

        vipCardViewModel.getCardDetailLive().observe(getViewLifecycleOwner(), new Observer<HttpResult<UnclaimedCardInfo>>() {
            @Override
            public void onChanged(HttpResult<UnclaimedCardInfo> result) {
                // 卡券详情回调
                if (result.isSuccess() && result.getData() != null) {
                    // The dialog receives the detail plus selectedVipCard, which the record click
                    // stored just before the request.
                    new RecordDetailDialog(getActivity(), result.getData(), selectedVipCard).show(null);
                }
            }
        });

        //监听账户信息的变化
        fundsViewModel.getAccountLiveData().observe(getViewLifecycleOwner(), new Observer<HttpResult<TradingAccountInfo>>() {
            @Override
            public void onChanged(HttpResult<TradingAccountInfo> result) {

                // On success the response is stored and every account text is redrawn. On failure
                // the known-error helper runs first, and any other error shows at most one toast
                // until the next success.
                if (result.isSuccess() && result.getData() != null) {
                    accountInfo = result.getData();

                    //Ewallet qk倒计时
                    EwalletTipModel ewalletTipModel = accountInfo.getEwalletAccountTipModel();
                    //之前是隐藏态才算首次显示，埋点只打一次
                    boolean isFirstShow = eWalletUnclaimedLayout.getVisibility() != View.VISIBLE && couponNextReturnText.getVisibility() != View.VISIBLE;
                    //首先全部隐藏
                    eWalletUnclaimedLayout.setVisibility(View.GONE);
                    // isFirstShow was taken before both tip views were hidden above: it is true
                    // only when neither was visible, so a repeated response while a tip is already
                    // showing logs no second show event.
                    couponNextReturnText.setVisibility(View.GONE);
                    // Tips appear only on the e-wallet tab with a tip model. tipTypeOne uses the
                    // unclaimed row with amount and claim text; tipTypeFive uses a link text under
                    // the coupon area.
                    if(accountType == ACCOUNT_TYPE_E_WALLET && null != ewalletTipModel){
                        if(ewalletTipModel.getTipType() == EwalletTipModel.tipTypeOne){
                            if(isFirstShow){
                                AnalyticsTracker.logEvent(optionTradeActivity,"qk_hold_show");
                            }
                            eWalletUnclaimedLayout.setVisibility(View.VISIBLE);
                            couponNextReturnText.setVisibility(View.GONE);
                            // The amount is the currency symbol joined to the tip's amount string
                            // with no formatting.
                            eWalletUnclaimedAmountText.setText(getString(R.string.s2_308,AppSettings.getInstance().getCurrencySymbol()+ewalletTipModel.getAmount()));
                            eWalletClaimedText.setText(getString(R.string.s6_55));//签收, Claim

                            // Each new response restarts the countdown, since startCountdown
                            // cancels any running one first.
                            startCountdown(eWalletEndTimeText,ewalletTipModel.getTimes(),ewalletTipModel.getTipType(),ewalletTipModel.getAmount());
                        }else if(ewalletTipModel.getTipType() == EwalletTipModel.tipTypeFive){
                            if(isFirstShow){
                                AnalyticsTracker.logEvent(optionTradeActivity,"home_credit_unclaim_show");
                            }
                            eWalletUnclaimedLayout.setVisibility(View.GONE);
                            couponNextReturnText.setVisibility(View.VISIBLE);
                            TimeUtils2.splitTime(ewalletTipModel.getTimes()/1000L);
                            // The first text uses getMsg from the tip; the countdown ticks replace
                            // it with the symbol plus amount.
                            String content = getString(R.string.s2_332, ewalletTipModel.getMsg(),TimeUtils2.formatRemaining(optionTradeActivity,ewalletTipModel.getTimes()));
                            content += " <a href='{url}'\"'>"+getString(R.string.s2_180)+"></a>";
                            // AgreementLinkHelper turns the anchor into a link; the callback opens
                            // the card screen with the "buy_card_home_ewallet" source.
                            AgreementLinkHelper.setLinkText(couponNextReturnText, content, R.color.color_F5A623, "", new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    VipCardActivity.startByTabWithSource(optionTradeActivity, "", "buy_card_home_ewallet");
                                    return false;
                                }
                            });
                            // The countdown writes into the same text view and rebuilds the link
                            // text each second.
                            startCountdown(couponNextReturnText,ewalletTipModel.getTimes(),ewalletTipModel.getTipType(),ewalletTipModel.getAmount());
                        }
                    }

                    // Coupon texts carry the currency symbol in front; the main account texts
                    // below show the formatted number alone.
                    couponBalanceText.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(accountInfo.getBalance()));//余额
                    couponNotReceivedText.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(accountInfo.getUnReceivedAmt()));
                    // Equity, balance, free margin and used margin all pass through
                    // DecimalUtils.formatAmountByMode.
                    moneyShowText.setText(DecimalUtils.formatAmountByMode(accountInfo.getEquity()));//权益
                    balanceText.setText(DecimalUtils.formatAmountByMode(accountInfo.getBalance()));//余额
                    availableText.setText(DecimalUtils.formatAmountByMode(accountInfo.getFreeMargin()));//可用保证金

                    marginUsedText.setText(DecimalUtils.formatAmountByMode(accountInfo.getUseMargin()));//已用保证金
                    // A ratio string containing "-" is shown as it is; any other gets a percent
                    // sign, so "150" becomes "150%".
                    if(accountInfo.getMarginRatio().contains("-")) {
                        marginLevelText.setText(accountInfo.getMarginRatio());
                    }else{
                        marginLevelText.setText(accountInfo.getMarginRatio()+"%");
                    }
                    // A negative amount turns red, and its minus sign is moved in front of the
                    // symbol: "-12.5" shows as "-" plus symbol plus the formatted amount with its
                    // minus removed. Other values, "0" included, turn green with a leading "+".
                    if(accountInfo.getPlAmount().contains("-")) {
                        floatingText.setTextColor(getActivity().getResources().getColor(R.color.color_ff4164));
                        floatingText.setText("-"+AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(accountInfo.getPlAmount()).replace("-",""));
                    }else{
                        floatingText.setTextColor(getActivity().getResources().getColor(R.color.color_00be7c));
                        floatingText.setText("+"+AppSettings.getInstance().getCurrencySymbol() +  DecimalUtils.formatAmountByMode(accountInfo.getPlAmount()));
                    }
                    //真实账户,保证金预警
                    if (accountType == ACCOUNT_TYPE_REAL && accountInfo.getMarginRatioWarn() == TradingAccountInfo.stateOne) { //状态为已预警
                        // The warning and its tip icon show only on the real account when
                        // getMarginRatioWarn equals stateOne, and each such response logs the show
                        // event.
                        burstTipText.setVisibility(View.VISIBLE);
                        burstTipImage.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(getActivity(), "home_real_close_show");

                    } else {
                        burstTipText.setVisibility(View.GONE);
                        burstTipImage.setVisibility(View.GONE);
                    }

                    // accountType is taken again from the selected tab, so a response that arrives
                    // after a tab switch is judged against the tab now on screen.
                    if (realTab.isSelected()) {
                        accountType = ACCOUNT_TYPE_REAL;
                        withdrawButton.setEnabled(true);
                    } else if(eWalletTab.isSelected()){
                        accountType = ACCOUNT_TYPE_E_WALLET;
                        // On the e-wallet tab, isEwalletBtn from the response decides whether the
                        // card-buying button shows.
                        if(accountInfo.isEwalletBtn()){
                            buyCardButton.setVisibility(View.VISIBLE);
                        }else{
                            buyCardButton.setVisibility(View.GONE);
                        }
                    }else{
                        accountType =ACCOUNT_TYPE_DEMO;
                    }
                    //修改账户后，重新请求账户信息
                    if (accountInfo.getSimulation() != accountType) {
                        // Reached when the response's getSimulation differs from accountType, i.e.
                        // a reply for an earlier tab. The current tab's account is requested again
                        // using the e-wallet rule.
                        if(optionTradeActivity.eWalletSupported){
                            if(accountType == ACCOUNT_TYPE_E_WALLET){
                                fundsViewModel.loadAccount(accountType, 2);
                            }else{
                                fundsViewModel.refreshAccount(accountType);
                            }
                        }else{
                            fundsViewModel.refreshAccount(accountType);
                        }
                    } else if (accountType == ACCOUNT_TYPE_E_WALLET) {
                        // A matching e-wallet response stops polling, whatever its used margin.
                        fundsViewModel.stopPolling();
                    } else if (DecimalUtils.parseAmount(NumberUtils.valueOrDefault(accountInfo.getUseMargin(), "0")) > 0.0) {
                        // Polling runs only while used margin parses above 0, and the isPolling
                        // flag keeps a second request chain from starting. A missing used margin
                        // counts as "0" and stops polling.
                        if (!fundsViewModel.isPolling) {//防止重复启动轮询
                            fundsViewModel.isPolling = true;
                            //处理多货币账户逻辑
                            if(optionTradeActivity.eWalletSupported){
                                if(accountType == ACCOUNT_TYPE_E_WALLET){
                                    fundsViewModel.loadAccount(accountType, 2);
                                }else{
                                    fundsViewModel.refreshAccount(accountType);
                                }
                            }else{
                                fundsViewModel.refreshAccount(accountType);
                            }
                        }
                    } else { //已用保证金为0，不需要轮询
                        // With used margin at 0 there are no open positions to follow, so polling
                        // stops.
                        fundsViewModel.stopPolling();//停止轮询
                    }

                    // A success clears the flag so the next failure can show its toast again.
                    errorShown = false;

                } else {
                    // handleKnownError returns true when it dealt with the error, and then no
                    // toast is added here.
                    if (!ApiRequestHelper.handleKnownError(getContext(), result.getErrorCode(), result.getErrorInfo())) {
                        if (!errorShown) {   // 未展示错误提示
                            errorShown = true;
                            showToast(NumberUtils.valueOrDefault(result.getErrorInfo(), getContext().getString(R.string.s1_25)));
                        }

                    }
                }
            }
        });

        // 充值记录的观察回调
        fundsViewModel.getRechargeRecordsLiveData().observe(getViewLifecycleOwner(), new Observer<HttpResult<List<RechargeRecord>>>() {
            @Override
            public void onChanged(HttpResult<List<RechargeRecord>> result) {

                // The detach check sits on the success path only; the failure path writes to the
                // list views without it.
                if (result.isSuccess()) {
                    if (isDetached() || !isAdded()) {
                        return;
                    }

                    // Both pull indicators are stopped, since the same callback serves pull-up and
                    // pull-down.
                    recordPullRefresh.onPullUpRefreshComplete();  //上拉加载停止
                    recordPullRefresh.onPullDownRefreshComplete();    //下拉加载停止
                    List<RechargeRecord> rechargeRecords = result.getData();

                    // An empty first page shows the empty state with the deposit button visible,
                    // clears old rows and hides the list.
                    if (pageIndex == 1 && ListUtils.isEmpty(rechargeRecords)) {    //没有数据显示空内容
                        emptyHistoryLayout.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(getActivity(),"deposit_record_deposit_show");
                        depositButton.setVisibility(View.VISIBLE);
                        emptyHistoryImage.setImageResource(R.mipmap.img_funds_empty_history);
                        tipsText.setText(getString(R.string.s2_82));
                        depositAdapter.clearRecords();
                        recordPullRefresh.setVisibility(View.GONE);
                    } else {   //有数据
                        recordPullRefresh.setVisibility(View.VISIBLE);
                        // Page 1 replaces the rows; later pages add to them. An empty later page
                        // changes nothing.
                        if (pageIndex == 1) {
                            depositAdapter.clearRecords();
                            emptyHistoryLayout.setVisibility(View.GONE);
                        }
                        if (ListUtils.isEmpty(rechargeRecords)) {
                            return;
                        }

                        //分组处理
                        if (ListUtils.isEmpty(DateGroupUtil.groupMeRecordsByDay(rechargeRecords))) {
                            // The records are grouped by day; if there are no groups, or the first
                            // group is empty, the records are not passed to the adapter.
                            return;
                        }
                        if (ListUtils.isEmpty(DateGroupUtil.groupMeRecordsByDay(rechargeRecords).get(0))) {
                            return;
                        }
                        // After grouping passes, the ungrouped list is what the adapter receives.
                        depositAdapter.setRecords(rechargeRecords);

                    }

                } else {
                    // Codes that isSilentErrorCode accepts skip the toast, but the list still
                    // follows the paging rules below.
                    if (!StringUtils2.isSilentErrorCode(result.getErrorCode())) {
                        showToast(NumberUtils.valueOrDefault(result.getErrorInfo(), getString(R.string.s1_25)));
                    }
                    recordPullRefresh.onPullUpRefreshComplete();
                    recordPullRefresh.onPullDownRefreshComplete();
                    // A failed later page keeps the loaded rows and steps the page back so the
                    // next pull-up requests it again. A failed first page hides the list.
                    if (pageIndex > 1) {
                        pageIndex--;
                        return;
                    }
                    recordPullRefresh.setVisibility(View.GONE);
                    // For error code "99999" the list stays hidden and no empty state is shown.
                    // Whether the toast above appears still depends on isSilentErrorCode.
                    if("99999".equals(result.getErrorCode())){
                        return;
                    }
                    // A first-page failure with any other code shows the same empty state as a
                    // page with no records.
                    if (pageIndex == 1) { //没结果
                        depositAdapter.clearRecords();
                        emptyHistoryLayout.setVisibility(View.VISIBLE);
                        AnalyticsTracker.logEvent(getActivity(),"deposit_record_deposit_show");
                        depositButton.setVisibility(View.VISIBLE);
                        emptyHistoryImage.setImageResource(R.mipmap.img_funds_empty_history);
                        tipsText.setText(getString(R.string.s2_82));
                    }
                }
            }
        });
        // 其他记录的观察回调
        vipCardViewModel.getBuyRecordLive().observe(getViewLifecycleOwner(), new Observer<HttpResult<List<CardInfo>>>() {
            // Mirrors the recharge observer for buy records, except that the empty state keeps the
            // deposit button's space with INVISIBLE and shows the withdraw empty image.
            @Override
            public void onChanged(HttpResult<List<CardInfo>> result) {

                if (result.isSuccess()) {
                    if (isDetached() || !isAdded()) {
                        return;
                    }

                    recordPullRefresh.onPullUpRefreshComplete();  //上拉加载停止
                    recordPullRefresh.onPullDownRefreshComplete();    //下拉加载停止
                    List<CardInfo> payRecordInfos = result.getData();

                    // An empty first page clears the adapter and hides the list behind the empty
                    // state.
                    if (pageIndex == 1 && ListUtils.isEmpty(payRecordInfos)) {    //没有数据显示空内容
                        emptyHistoryLayout.setVisibility(View.VISIBLE);
                        depositButton.setVisibility(View.INVISIBLE);
                        emptyHistoryImage.setImageResource(R.mipmap.img_withdrawal_empty_history);
                        tipsText.setText(getString(R.string.s2_269));
                        otherRecordAdapter.clearRecords();
                        recordPullRefresh.setVisibility(View.GONE);
                    } else {   //有数据
                        recordPullRefresh.setVisibility(View.VISIBLE);
                        if (pageIndex == 1) {
                            otherRecordAdapter.clearRecords();
                            emptyHistoryLayout.setVisibility(View.GONE);
                        }
                        // An empty later page returns before the page-show tracking below, so that
                        // event is logged only for a first page or a page with rows.
                        if (ListUtils.isEmpty(payRecordInfos)) {
                            return;
                        } else {
                            otherRecordAdapter.setRecords(payRecordInfos);
                        }
                    }
                    // Logged after every successful first page, empty or not, and after any later
                    // page that had rows.
                    OptionTradeTracker.trackFundOtherPageShow();

                } else {
                    // The failure path matches the recharge observer: silent codes skip the toast,
                    // a later page steps back, and "99999" leaves no empty state.
                    if (!StringUtils2.isSilentErrorCode(result.getErrorCode())) {
                        showToast(NumberUtils.valueOrDefault(result.getErrorInfo(), getString(R.string.s1_25)));
                    }
                    recordPullRefresh.onPullUpRefreshComplete();
                    recordPullRefresh.onPullDownRefreshComplete();
                    if (pageIndex > 1) {
                        pageIndex--;
                        return;
                    }
                    recordPullRefresh.setVisibility(View.GONE);
                    if("99999".equals(result.getErrorCode())){
                        return;
                    }
                    if (pageIndex == 1) { //没结果
                        otherRecordAdapter.clearRecords();
                        emptyHistoryLayout.setVisibility(View.VISIBLE);
                        depositButton.setVisibility(View.INVISIBLE);
                        emptyHistoryImage.setImageResource(R.mipmap.img_withdrawal_empty_history);
                        tipsText.setText(getString(R.string.s2_269));
                    }
                }
            }
        });

        //订阅 领取全部 操作结果
        vipCardViewModel.getReceiveAllLive().observe(getViewLifecycleOwner(), result -> handleEWalletClaimResult(result));


        // 提现记录的结果返回
        fundsViewModel.getCashOutRecordsLiveData().observe(getViewLifecycleOwner(), new Observer<HttpResult<CapitalAccountInfo>>() {
            // Cash-out results arrive as a CapitalAccountInfo wrapper whose records list becomes
            // the rows.
            @Override
            public void onChanged(HttpResult<CapitalAccountInfo> result) {
                if (result.isSuccess()) {
                    if (isDetached() || !isAdded()) {
                        return;
                    }

                    recordPullRefresh.onPullUpRefreshComplete();  //上拉加载停止
                    recordPullRefresh.onPullDownRefreshComplete();    //下拉加载停止
                    // A null wrapper counts as no records, so on page 1 it shows the withdraw
                    // empty state.
                    List<CashOutRecord> records = result.getData() == null ? null : result.getData().getRecords();

                    if (pageIndex == 1 && ListUtils.isEmpty(records)) {    //没有数据显示空内容
                        emptyHistoryLayout.setVisibility(View.VISIBLE);
                        depositButton.setVisibility(View.INVISIBLE);
                        emptyHistoryImage.setImageResource(R.mipmap.img_withdrawal_empty_history);
                        tipsText.setText(getString(R.string.s2_83));
                        withdrawAdapter.clear();
                        recordPullRefresh.setVisibility(View.GONE);
                    } else {   //有数据
                        recordPullRefresh.setVisibility(View.VISIBLE);
                        // Page 1 clears the list first; later pages are appended with addRecords.
                        if (pageIndex == 1) {
                            withdrawAdapter.clear();
                            emptyHistoryLayout.setVisibility(View.GONE);
                        }
                        if (ListUtils.isEmpty(records)) {
                            return;
                        } else {
                            withdrawAdapter.addRecords(records);
                        }
                    }

                } else {
                    if (!StringUtils2.isSilentErrorCode(result.getErrorCode())) {
                        showToast(NumberUtils.valueOrDefault(result.getErrorInfo(), getString(R.string.s1_25)));
                    }
                    recordPullRefresh.onPullUpRefreshComplete();
                    recordPullRefresh.onPullDownRefreshComplete();
                    // A failed later page keeps the rows and steps pageIndex back, the same as the
                    // recharge observer.
                    if (pageIndex > 1) {
                        pageIndex--;
                        return;
                    }
                    recordPullRefresh.setVisibility(View.GONE);
                    // The same "99999" check as the other record observers: the list stays hidden
                    // and no empty state is drawn.
                    if("99999".equals(result.getErrorCode())){
                        return;
                    }
                    if (pageIndex == 1) { //没结果
                        withdrawAdapter.clear();
                        emptyHistoryLayout.setVisibility(View.VISIBLE);
                        depositButton.setVisibility(View.INVISIBLE);
                        emptyHistoryImage.setImageResource(R.mipmap.img_withdrawal_empty_history);
                        tipsText.setText(getString(R.string.s2_83));
                    }
                }
            }
        });

        // 充值记录取消之前未支付成功的回调
        fundsViewModel.getRechargeAmountLiveData().observe(getViewLifecycleOwner(),
                result -> handleUnpaidDepositResult(result));

        // 获取基本信息的回调
        fundsViewModel.getBasicInfoLiveData().observe(getViewLifecycleOwner(), result -> handleAccountSettingResult(result));

        // 推送开关列表的回调
        fundsViewModel.getPushSwitchLiveData().observe(getViewLifecycleOwner(), result -> handleAccountInfoResult(result));

        // A failed push switch update reloads the list so the switches show the server's state
        // again.
        fundsViewModel.getPushSwitchingLiveData().observe(getViewLifecycleOwner(), result -> handleRefreshFailure(result));

        // 保证金比例设置后的回调
        fundsViewModel.getMarginLogOffLiveData().observe(getViewLifecycleOwner(), result -> handleRefreshResult(result));

        // The close-account check result hides the loading shown by the click and opens the next
        // screen.
        closeAccountViewModel.getCloseAccountLive().observe(getViewLifecycleOwner(), result -> handleCloseAccountResult(result));
    }


    /**
     * 处理推送开关状态
     *
     * @param result
     */
    private void handleAccountInfoResult(HttpResult result) {
        // Non-null data is stored and redrawn; any failure shows the error text from the response
        // as a toast.
        if (result.isSuccess() && result.getData() != null) {
            pushSwitchInfo = (MarginConfig) result.getData();
            updatePushSwitchList(pushSwitchInfo);
        } else {
            showToast(result.getErrorInfo());
        }

    }

    public void updatePushSwitchList(MarginConfig info) {
        // A null configuration leaves the list unchanged.
        if (info == null) {
            return;
        }
        // The adapter and its listener are created once, with the layout manager and adapter
        // attached at that time; later calls only pass new data to updateMarginConfig.
        if (pushSwitchAdapter == null) {
            pushSwitchAdapter = new PushSwitchAdapter(getContext(), info, new PushSwitchAdapter.PushSwitchListener() {
                //推送开关的监听
                @SuppressLint("StringFormatInvalid")
                @Override
                public void onSwitchChanged(boolean checked, String name, String code) {
                    // checked is the switch's new state: unchecked pairs with the "close" events and
                    // the s8_182 toast; checked pairs with the "open" events and s8_183. Unknown codes
                    // log no event but still show the toast and reach the server.
                    if (!checked) {
                        if ("TRANSACTION".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_trade_close_click");
                        } else if ("QUOTATION".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_market_close_click");
                        } else if ("ACCOUNT".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_account_close_click");
                        } else if ("ACTIVITY".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_event_close_click");
                        }
                        showToast(getString(R.string.s8_182, name));//关闭推送
                    } else {
                        if ("TRANSACTION".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_trade_open_click");
                        } else if ("QUOTATION".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_market_open_click");
                        } else if ("ACCOUNT".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_account_open_click");
                        } else if ("ACTIVITY".equals(code)) {
                            AnalyticsTracker.logEvent(getActivity(), "push_event_open_click");
                        }
                        showToast(getString(R.string.s8_183, name));//打开推送

                    }
                    // The request goes out after the toast. Its reply reaches
                    // handleRefreshFailure, which reloads the list if the update failed.
                    fundsViewModel.switchPushNotification(checked, code);
                }

                //选择保证金比例的回调
                @Override
                public void onMarginRatioClick(int ratio, String[] rates) {
                    // Builds picker rows labelled rate plus "%" and valued by the raw rate. The
                    // index is that of the last rate equal to the current ratio, or 0 if none
                    // match: for rates "50","100","150" and ratio 100 the wheel opens on "100%" at
                    // index 1.
                    List<SingleSelectDateObj> objs = new ArrayList<>();
                    int index = 0;
                    for (int i = 0; i < rates.length; i++) {
                        if (rates[i].equals(String.valueOf(ratio))) {
                            index = i;
                        }
                        objs.add(new SingleSelectDateObj(rates[i] + "%", rates[i]));
                    }

                    new WheelPickerDialog(getActivity(), objs, index, new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onDismiss(boolean confirm, SingleSelectDateObj obj) {
                            // Confirming sends the chosen raw rate; the reply reaches
                            // handleRefreshResult, which reloads the push list on success.
                            if (confirm) {
                                AnalyticsTracker.logEvent(getActivity(), "margin_set_popup_comfirm");
                                String value = (String) obj.getValue();
                                fundsViewModel.logOffMarginRatio(value);
                            } else {
                                AnalyticsTracker.logEvent(getActivity(), "margin_set_popup_cancel");
                            }
                        }

                        // Left empty; the choice is handled in onDismiss.
                        @Override
                        public void onConfirm(SingleSelectDateObj dateObj) {
                        }
                    }).show();
                    AnalyticsTracker.logEvent(getActivity(), "margin_set_popup_show");

                }
            });

            switchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            switchRecyclerView.setAdapter(pushSwitchAdapter);

        } else {
            pushSwitchAdapter.updateMarginConfig(info);
        }

    }

    /**
     * 基本信息设置的回调
     *
     * @param result
     */
    private void handleAccountSettingResult(HttpResult result) {
        // hideLoading runs first; success stores the response and redraws the basic-info rows.
        hideLoading();
        if (result.isSuccess() && result.getData() != null) {
            userSettingInfo = (UserInfo2) result.getData();
            updateUserSettingUi(userSettingInfo);
        } else {
            showToast(result.getErrorInfo());
        }
    }

    private void handleCloseAccountResult(HttpResult result) {
        hideLoading();
        // With a date range and a non-empty day, the final step opens with that day in a bundle
        // under "day". With a date range but an empty day nothing opens. Without a date range the
        // earlier step opens with the whole model.
        if (result.isSuccess() && result.getData() != null) {
            ManageAccountModel manageAccountModel = (ManageAccountModel) result.getData();
            if (manageAccountModel.getDateRange() != null) {
                // 有可执行的日期
                if (!TextUtils.isEmpty(manageAccountModel.getDay())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("day", manageAccountModel.getDay());
                    CloseAccountFinalAct.Companion.start(getActivity(), bundle);
                }
            } else {
                CloseAccountBeforeAct.start(getActivity(), manageAccountModel);

            }
        } else {
            showToast(result.getErrorInfo());
        }

    }

    // 处理充值记录取消之前未支付成功的回调
    private void handleUnpaidDepositResult(HttpResult result) {

        // The response data is only checked for null; the dialog is built from the deposit record
        // at selectedGroup and selectedChild, and returns early if none is found there.
        if (result.isSuccess()) {
            if (result.getData() != null) {
                RechargeInfo rechargeInfo = (RechargeInfo) result.getData();

                RechargeRecord record = (RechargeRecord) depositAdapter.getSectionItem(selectedGroup, selectedChild);
                if (record == null) {
                    return;
                }
                // Missing amounts count as "0". Bonus 20 over deposit 100 gives 0.2, which
                // formatPercent formats as "20%".
                double bonusAmount = Double.parseDouble(NumberUtils.valueOrDefault(record.getBonusAmount(),"0"));
                double depositAmount = Double.parseDouble(NumberUtils.valueOrDefault(record.getDepositAmount(),"0"));
                String bonusMarginRate = formatPercent(bonusAmount / depositAmount, 2, 0);
                RechargeActivityCard card = new RechargeActivityCard(NumberUtils.valueOrDefault(record.getActivityName(),""),
                        NumberUtils.valueOrDefault(bonusMarginRate,""), NumberUtils.valueOrDefault(record.getDepositAmount(),""),
                        NumberUtils.valueOrDefault(record.getBonusAmount(),""), NumberUtils.valueOrDefault(record.getPayChannel(),""));
                // The card's parent id is the record id turned into a string.
                card.setParentId(""+record.getId());

                // The dialog takes the "deposit_record_unpaid_deposit" source and the built card.
                CashInPayMethodDialog dlg = new CashInPayMethodDialog(getContext(), "deposit_record_unpaid_deposit",card);
                dlg.setCashInDialog(null);
            }

        } else {
            ApiRequestHelper.handleKnownError(getContext(), result.getErrorCode(), result.getErrorInfo());
        }
    }

    //转换百分比
    public static String formatPercent(double percent, int integerLength,
                                       int decimalLength) {
        // Uses the default locale's percent format, which multiplies by 100. At most two integer
        // digits are kept, and a value with more keeps its lowest two: 0.2 gives "20%", 1.5 gives
        // "50%".
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMaximumIntegerDigits(integerLength);
        nt.setMinimumFractionDigits(decimalLength);
        return nt.format(percent);
    }

    /**
     * Status 0 turns the text amber and shows the dot; statuses 3, 5, 11 and 12 turn it red and
     * show the dot; any other status turns it grey and hides the dot.
     */
    public void setStatusColor(TextView des, View redDot, int status) {
        if (status == 0) {
            des.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_F5A623));
            redDot.setVisibility(View.VISIBLE);
        } else if (3 == status || 11 == status || 12 == status || 5 == status) {
            des.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff4164));
            redDot.setVisibility(View.VISIBLE);
        } else {
            des.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_6D778B));
            redDot.setVisibility(View.GONE);
        }
    }

    //刷新app版本信息
    public void refreshVersionInfo() {
        // Public entry point that forwards to appVersionHelper, and does nothing before
        // onCreateView has created it.
        if (appVersionHelper != null) {
            appVersionHelper.refresh();
        }
    }

    //设置成功后的回调
    private void handleRefreshResult(HttpResult response) {
        // A successful margin update reloads the push list so the new ratio shows; a failure shows
        // the error text.
        if (response.isSuccess()) {
            //拉取开关状态
            fundsViewModel.loadPushSwitchList();
        } else {
            showToast(response.getErrorInfo());
        }
    }

    private void handleRefreshFailure(HttpResult response) {
        // Success needs no work here, because the switch already shows the new state.
        if (!response.isSuccess()) {
            //重新请求一次列表来还原开关
            fundsViewModel.loadPushSwitchList();
            showToast(response.getErrorInfo());
        }

    }

    /**
     * Redraws mobile, password, verification and email rows from a basic-info response. It runs on
     * each basic-info result, on onResume and after a language change, so its show events are
     * logged each of those times.
     */
    public void updateUserSettingUi(UserInfo2 data) {
        if (data == null) {
            return;
        }
        //更新手机号码绑定状态
        if (data.getMobileBind() == 1) {
            // A bound mobile shows the number in grey and disables the text; otherwise the bind
            // prompt shows in amber with its dot and icon, and a show event is logged.
            mobileText.setText(data.getMobileNum());
            mobileText.setTextColor(getResources().getColor(R.color.color_6D778B));
            mobileText.setEnabled(false);
            mobileRedDot.setVisibility(View.GONE);
            mobileIcon.setVisibility(View.GONE);
        } else {
            mobileText.setText(getString(R.string.s8_5));//绑定手机
            mobileText.setTextColor(getResources().getColor(R.color.color_F5A623));
            mobileText.setEnabled(true);
            mobileRedDot.setVisibility(View.VISIBLE);
            mobileIcon.setVisibility(View.VISIBLE);
            AnalyticsTracker.logEvent(getActivity(),"home_phone_link_show");
        }
        //创建密码
        if (data.getPwdSetting() == 1) { //1，修改密码;0，设置密码
            // pwdSetting 1 shows the change-password label without the dot; any other value shows
            // the set-password label with the dot.
            modifyPasswordLabel.setText(getResources().getText(R.string.s2_69));
            modifyPasswordRedDot.setVisibility(View.GONE);
        } else {
            modifyPasswordLabel.setText(getResources().getText(R.string.s8_200));

            AnalyticsTracker.logEvent(getActivity(),"home_set_password_show");
            modifyPasswordRedDot.setVisibility(View.VISIBLE);
        }

        // The verification section shows when any one of showAy, showPoi or showPro is 1. With
        // none of them, the section and its expanded part are both hidden and the red-dot logic
        // below is skipped.
        boolean isBasicInfoSwitch = false;
        // 根据后台开关配置是否显示 基本资料
        if (data.getShowAy() == 1) {
            isBasicInfoSwitch = true;
        }
        // 显示poi
        if (data.getShowPoi() == 1) {
            isBasicInfoSwitch = true;
        }
        // 显示por
        if (data.getShowPro() == 1) {
            isBasicInfoSwitch = true;
        }
        if (isBasicInfoSwitch) {
            modifyFvLayout.setVisibility(View.VISIBLE);
        } else {
            modifyFvLayout.setVisibility(View.GONE);
            modifyFvMoreLayout.setVisibility(View.GONE);
        }

        //基本信息相关字段
        if (isBasicInfoSwitch) {
            // 基本资料
            if(data.getShowAy() == 1){
                // Each row follows its own flag, so one enabled flag keeps the section while the
                // other rows stay hidden.
                modifyFvBaseLayout.setVisibility(View.VISIBLE);
            }else{
                modifyFvBaseLayout.setVisibility(View.GONE);
            }
            // 提交身份证
            if (data.getShowPoi() == 1) {
                modifyFvPoiLayout.setVisibility(View.VISIBLE);
            } else {
                modifyFvPoiLayout.setVisibility(View.GONE);
            }
            //提交地址证明
            if (data.getShowPro() == 1) {
                modifyFvPorLayout.setVisibility(View.VISIBLE);
            } else {
                modifyFvPorLayout.setVisibility(View.GONE);
            }
            //基本资料认证进度显示
            modifyFvText.setText(NumberUtils.valueOrDefault(data.getProfileStatusText(),
                    getResources().getString(R.string.s8_9)));
            // Missing status texts fall back to the s8_9 string, and setStatusColor colours the
            // summary from getProfileStatus.
            setStatusColor(modifyFvText, modifyFvRedDot, data.getProfileStatus());
            modifyFvBaseText.setText(NumberUtils.valueOrDefault(data.getAboutYouStatusText(),
            getResources().getString(R.string.s8_9)));//未填写
                // The about-you row has its own two-way colouring: status 1 grey with no dot, any
                // other status amber with the dot.
                if(data.getAboutYouStatus() == 1){
                    modifyFvBaseText.setTextColor(
                            ContextCompat.getColor(getActivity(),
                                    R.color.color_6D778B));
                    modifyFvBaseRedDot.setVisibility(View.GONE);
                    AnalyticsTracker.logEvent(getActivity(),"ay_verified_show");
                }else{
                    modifyFvBaseText.setTextColor(
                            ContextCompat.getColor(getActivity(),
                                    R.color.color_F5A623));
                    modifyFvBaseRedDot.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(getActivity(),"ay_not_verified_show");
                }

            // The poi and por rows use setStatusColor and log a show event named from the row
            // name, "show" and the status.
            modifyFvPoiText.setText(NumberUtils.valueOrDefault(data.getPoiCardStatusText(), getResources().getString(R.string.s8_9)));
            setStatusColor(modifyFvPoiText, modifyFvPoiRedDot, data.getPoiCardStatus());
            // poi show
            AnalyticsTracker.logEvent(getActivity(),data.buildStatusText("poi","show",data.getPoiCardStatus()));

            modifyFvPorText.setText(NumberUtils.valueOrDefault(data.getPorCardStatusText(), getResources().getString(R.string.s8_9)));
            setStatusColor(modifyFvPorText, modifyFvPorRedDot, data.getPorCardStatus());
            // por show
            AnalyticsTracker.logEvent(getActivity(),data.buildStatusText("por","show",data.getPorCardStatus()));

            // When verification is needed, the section dot, the basic-info dot and the host dot
            // are all shown.
            if (data.needsVerification()) {
                modifyFvRedDot.setVisibility(View.VISIBLE);
                baseInfoRedDot.setVisibility(View.VISIBLE);
                if (getActivity() instanceof OptionTradeMainEChatAct) {
                    ((OptionTradeMainEChatAct) getActivity()).setRedDotVisible(true);
                }

            } else {
                modifyFvRedDot.setVisibility(View.GONE);
                // Otherwise the basic-info dot follows email activation, and
                // updateOptionTradeState receives isSet true only when the email is not active.
                if (data.getEmailActive() == 1) {
                    baseInfoRedDot.setVisibility(View.GONE);
                    updateOptionTradeState(data, false);
                } else {
                    baseInfoRedDot.setVisibility(View.VISIBLE);
                    updateOptionTradeState(data, true);
                }
            }

        }


        //邮箱状态, 1:已验证,0:未验证
        if (!TextUtils.isEmpty(data.getEmail())) {
            // An active email is shown and the row disabled, so its click no longer opens
            // AddEmailAct. An inactive email shows the s8_9 text in amber with arrow and dot.
            if (data.getEmailActive() == 1) {
                modifyEmailText.setText(data.getEmail());
                modifyEmailLayout.setEnabled(false);
                modifyEmailText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_6D778B));
                modifyEmailArrow.setVisibility(View.GONE);
                modifyEmailRedDot.setVisibility(View.GONE);
            } else {
                modifyEmailText.setText(getResources().getString(R.string.s8_9));
                AnalyticsTracker.logEvent(getActivity(),"basic_not_certified_show"); //邮箱未认证show
                modifyEmailLayout.setEnabled(true);
                modifyEmailText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_F5A623));
                modifyEmailArrow.setVisibility(View.VISIBLE);
                modifyEmailRedDot.setVisibility(View.VISIBLE);
            }
        } else {
            // With no email the add prompt shows, the row stays clickable and a show event is
            // logged.
            AnalyticsTracker.logEvent(getActivity(),"basic_email_add_show");
            modifyEmailLayout.setEnabled(true);
            modifyEmailText.setText(getResources().getString(R.string.s8_5));//添加邮箱
            modifyEmailText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_F5A623));
            modifyEmailArrow.setVisibility(View.VISIBLE);
            modifyEmailRedDot.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Only stops the view model's account polling; no records are loaded here.
     */
    public void refreshRecords() {
        if (fundsViewModel != null) {
            fundsViewModel.stopPolling();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the avatar request is handled; the path comes from the "file_path"
        // extra and a null path uploads nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_HEAD_PHOTO) {
            String path = data.getStringExtra("file_path");
            DebugLog.logError(tag, "path " + path);
            if(path != null) {
                // The upload runs on the application's IO executor, and its result returns to
                // onPostExecute on the main thread.
                new UploadAvatarTask().executeOnExecutor(AppExecutors.getInstance().getIoExecutor(), new String[]{path});
            }
        }
    }

    //上传头像
    class UploadAvatarTask extends AsyncTask<String, Void,  CommonResponse<String>>{

        /**
         * Inner task that can reach this fragment's methods. A missing file, or any exception
         * during upload, yields a null result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CommonResponse<String> doInBackground(String... params) {
            try {
                File uploadFile = new File(params[0]);
                if(!uploadFile.exists()) {
                    return null;
                }

                // The upload is synchronous on the worker thread and returns the server response.
                UserAccountHelper userAccountHelper = new UserAccountHelper(getActivity());
                return userAccountHelper.uploadAvatar(uploadFile);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CommonResponse<String> v) {
            super.onPostExecute(v);
            // Success posts AvatarChangedEvent for other subscribers and reloads the avatar from
            // the stored user info.
            if(v != null) {
                if(v.isSuccess()) {
                    EventBus.getDefault().post(new AvatarChangedEvent()); //通知修改头像成功
                    refreshAvatar();
                } else {
                    // A response with an error shows its text, or s1_25, only while the fragment
                    // is still added.
                    if (isAdded()) {
                        showToast(NumberUtils.valueOrDefault(v.getErrorInfo(), getResources().getString(R.string.s1_25)));
                    }
                }
            } else {
                // A null result shows the generic error only while the context is alive.
                if (ActivityUtils2.isContextAlive(getContext())) {
                    showToastRes(R.string.s1_25);
                }
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ActivityCallback; otherwise attaching fails with a
            // ClassCastException that names the host.
            tabSwitchListener = (ActivityCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement ChooseTypeInterface");
        }

    }

    /**
     * Expands the verification section by clicking its header, and does so only when the header is
     * visible and the section is collapsed, so a second call does not collapse it.
     */
    public void expandFvSectionIfCollapsed() {
        if (modifyFvLayout.getVisibility() == View.VISIBLE &&
                modifyFvMoreLayout.getVisibility() != View.VISIBLE) {
            modifyFvLayout.performClick();
        }
    }


    private void handleEWalletClaimResult(HttpResult response) {
        if (response.isSuccess()) {
            //先停止倒计时
            if (eWalletUnclaimedLayout.getVisibility() == View.VISIBLE && countdownTimer != null) {
                // The countdown is stopped only while the unclaimed row is visible, so a
                // tipTypeFive countdown keeps running here.
                countdownTimer.cancelAll();
            }
            eWalletUnclaimedLayout.setVisibility(View.GONE);  //全部领取完成，移除eWalletNotice
            // The account is refreshed with the same e-wallet rule as the tab clicks, so balances
            // show the claimed amount.
            if(optionTradeActivity.eWalletSupported && accountType == ACCOUNT_TYPE_E_WALLET){
                fundsViewModel.loadAccount(accountType, 2);
            }else{
                fundsViewModel.refreshAccount(accountType);
            }
            //显示领取成功弹框
            ClaimInfo claimInfo = (ClaimInfo) response.getData();
            // The success dialog opens only when the response carries ClaimInfo.
            if(claimInfo != null){
                RewardSuccessDialog rewardSuccessDialog = new RewardSuccessDialog(optionTradeActivity,claimInfo);
                rewardSuccessDialog.show();
            }
        } else {
            showToast(response.getErrorInfo());
        }
    }


    /**
     * Runs one countdown at a time, ending at the current elapsed time plus times and ticking
     * every 1000 ms. It redraws either the unclaimed-time text or the coupon link text.
     */
    private void startCountdown(TextView textView, long times, int type, final String amount){
        //到期点 = 当前时间 + times
        if(countdownTimer == null){
            // The manager is created on first use and kept for later countdowns.
            countdownTimer = CountDownManager.newInstance();
        }
        // Any running countdown is cancelled first, so the shared manager never drives two text
        // views at once.
        countdownTimer.cancelAll();
        countdownTimer.startCountDown(textView, CountDownManager.currentElapsedTime() + times, 1000L, new CountDownTask.CountDownListener() {
            @Override
            public void onTick2(View view, long millis) {
                // Ticks after the fragment is removed change nothing.
                if(isAdded()){
                    String amount1 = NumberUtils.valueOrDefault(amount,"0");
                    // Remaining millis become whole seconds for TimeUtils2.splitTime, and its
                    // first three parts are joined with colons; 3725000 ms passes 3725 seconds.
                    if (type == EwalletTipModel.tipTypeOne) {
                        String[] times = TimeUtils2.splitTime(millis / 1000L);
                        textView.setText(getString(R.string.s6_182, times[0] + ":" + times[1] + ":" + times[2]));
                    }else if(type == EwalletTipModel.tipTypeFive){
                        // The link text is rebuilt each tick from the currency symbol and the tip
                        // amount, with "0" for a missing amount.
                        String[] times = TimeUtils2.splitTime(millis / 1000L);
                        String content = getString(R.string.s2_332, AppSettings.getInstance().getCurrencySymbol() + amount1, times[0] + ":" + times[1] + ":" + times[2]);
                        content += " <a href='{url}'\"'>"+getString(R.string.s2_180)+"></a>";
                        AgreementLinkHelper.setLinkText(textView, content, R.color.color_F5A623, "", new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message msg) {
                                VipCardActivity.startByTabWithSource(optionTradeActivity, "", "buy_card_home_ewallet");
                                AnalyticsTracker.logEvent(getActivity(),"home_credit_unclaim_click");
                                return false;
                            }
                        });
                    }

                    //倒计时结束
                    if (millis < 1000L) {
                        // On the last tick below one second, the unclaimed row hides for
                        // tipTypeOne and the countdown is cancelled; a tipTypeFive text keeps its
                        // last content.
                        if(type == EwalletTipModel.tipTypeOne){
                            eWalletUnclaimedLayout.setVisibility(View.GONE);
                        }
                        countdownTimer.cancelAll();
                    }
                }
            }

            // Left empty; the end of the countdown is handled by the last tick above.
            @Override
            public void onFinish2(View view) {

            }
        });
    }


}
