/*
 * Hosts the option and leverage trading screen. initViews looks up and wires the views, and one
 * onClick sends each registered tap to its branch by view id. View-model observers and EventBus
 * handlers drive the check-in dialogs, the avatar and activity-tab red dots, and the exit from the
 * trading guide. onCreate registers the UI-message listener and the EventBus subscriber, then
 * creates the view models, whose first account request starts at once; onDestroy undoes both
 * registrations. View fields stay null until initViews runs, and check-in state passes between
 * calls through per-user preference keys and two cached dialog instances.
 */
package com.brilaria.fastxtrend.module.optiontrade.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.lib.tint.TintImageView;
import com.common.lib.tint.TintLinearLayout;
import com.blankj.utilcode.util.UiMessageUtils;
import com.brilaria.fastxtrend.app.AppExitHelper;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.checkin.CheckInDialog;
import com.brilaria.fastxtrend.module.checkin.CheckInDialog2;
import com.brilaria.fastxtrend.module.checkin.CheckInSuccessDialog2;
import com.brilaria.fastxtrend.module.checkin.activity.CheckInActivity;
import com.brilaria.fastxtrend.module.checkin.activity.CheckInSuccessActivity;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInPopupData;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInData;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInInfo;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInResult;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInSuccessInfo;
import com.brilaria.fastxtrend.module.checkin.event.DismissCheckInEvent;
import com.brilaria.fastxtrend.module.checkin.event.DoUserCheckedEvent;
import com.brilaria.fastxtrend.module.checkin.event.ShowUserCheckInEvent;
import com.brilaria.fastxtrend.module.checkin.event.UserCheckedInEvent;
import com.brilaria.fastxtrend.module.checkin.vm.CheckInViewModel;
import com.brilaria.fastxtrend.module.funds.activity.AddSimulationAmountAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo2;
import com.brilaria.fastxtrend.module.me.entity.UserInfoEvent;
import com.brilaria.fastxtrend.module.me.vm.AccountViewModel2;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.adapter.ProfitMarqueeAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.KlineCycleAdapter;
import com.brilaria.fastxtrend.module.optiontrade.adapter.KlineIndexAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.ActivityEntry;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig;
import com.brilaria.fastxtrend.module.optiontrade.entity.TextItemContent;
import com.brilaria.fastxtrend.module.optiontrade.entity.TitledContentGroup;
import com.brilaria.fastxtrend.module.optiontrade.event.DialogDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.GuideExitEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.ShowEvent;
import com.brilaria.fastxtrend.module.optiontrade.fragment.LeftSlideAnimFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeHoldFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.MarginRuleFragment;
import com.brilaria.fastxtrend.module.optiontrade.fragment.OptionActivityListFragment;
import com.brilaria.fastxtrend.module.optiontrade.utils.PushNotificationPanel;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeGuide;
import com.brilaria.fastxtrend.module.optiontrade.utils.RankExplainDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.GuideDialog;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.view.OptionTradeAmoutSelectView;
import com.brilaria.fastxtrend.module.optiontrade.view.OptionTradeCreateSuccView;
import com.brilaria.fastxtrend.module.optiontrade.view.OptionTradeExpandOrderInfoView;
import com.brilaria.fastxtrend.module.optiontrade.view.OptionTradeLevelsSelectView;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.MarqueeForeverTextView;
import com.brilaria.fastxtrend.view.XRadioGroup;
import com.brilaria.fastxtrend.view.marqueeview.MarqueeView;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.compensate.model.ActivityStatusInfo;
import app.compensate.model.CompensateStatus;

import app.push.holder.PushMessageHolder;

/**
 * 二元期权父级，，包含K线，交易界面（多个子界面展示）
 */
public class OptionTradeMainEChatAct extends BaseActivity implements View.OnClickListener {
    public static int TYPE_A = 2;
    public static int TYPE_B = 4;
    //用于筛选已平仓订单，，，实盘
    public static final int HISTORY_REAL = 0;
    //用于筛选已平仓订单，，，体验金
    public static final int HISTORY_DEMO = 2;
    /**
     * Filter value for closed e-wallet orders. onClick sets historyFilterType to one of these
     * three constants and keeps exactly one of the three history tabs selected to match.
     */
    public static final int HISTORY_EWALLET = 9;

    /**
     * Static, so one value is shared by every instance of this activity. hasLoginRedirect treats
     * only the string "1" as a pending redirect; null or any other value counts as none.
     */
    public static String loginRedirectFlag;

    /**
     * Field initializers run while the activity is constructed, so this is the activity itself.
     * The instanceof test in onGuideConfirm therefore checks the runtime class of this activity,
     * which may be a subclass.
     */
    Context context = this;
    boolean firstTabHome = true;
    public int selectedTabIndex = 0;
    /**
     * Starts on the real-account filter, matching the real tab. The history branches in onClick
     * change it only when a different tab is tapped.
     */
    public int historyFilterType = HISTORY_REAL;
    public boolean isGuideShowing = false;

    /**
     * Together with isRealAccount, passed to GuideDialog when the trading guide is confirmed
     * closed, so the end-of-guide dialog can reflect the current account type.
     */
    public boolean isSimulationAccount = false;
    public boolean isRealAccount = false;
    public boolean isEWalletSelected = false;
    /** The server offers the e-wallet account; its records and closes carry the e-wallet tag. */
    public boolean eWalletSupported = false;
    /** The help tab lists the leverage guide first: the last trade tab shown was leverage. */
    public boolean tradeTabFirst = false;
    /** True while the demo account is the current one. */
    public boolean isSimulation = false;
    /** The deposit pages offer the matching recharge activities before a deposit. */
    public boolean rechargeRecommendEnabled = true;
    /** Deposits open the vertical deposit page. */
    public boolean verticalMode = false;
    public boolean isTruthSelected = false;
    public boolean isSimulationSelected = false;
    public boolean isDemoLocked = false;

    public boolean isTabHomeChecked = true;
    public boolean isTabHomeTwoChecked = true;
    /**
     * Chooses which of the two home radio buttons setTradeTabChecked drives; the other one is left
     * untouched.
     */
    public boolean useHomeTwoTab = true;

    public int guideStepIndex = 0;
    /**
     * Registered in onCreate and removed in onDestroy, so it only receives UI messages while the
     * activity exists. It logs each delivery and reads the message id without acting on it.
     */
    private UiMessageUtils.UiMessageCallback uiMessageCallback = new UiMessageUtils.UiMessageCallback() {
        @Override
        public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
            DebugLog.debug("EChatLocalMessageRecevier", "有新消息吗====main=");
            if (message != null) {
                message.getId();
            }
        }
    };

    /**
     * Called from onCreate. ViewModelProviders.of(this) scopes each view model to this activity,
     * so the same instances survive configuration changes. Every observer is tied to this
     * activity's lifecycle and stops on destroy. The method ends with loadBasicInfo, whose result
     * arrives in onUserInfoResult, possibly before initViews has bound the red-dot view.
     */
    private void initViewModels() {
        checkInViewModel = ViewModelProviders.of(this).get(CheckInViewModel.class);
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel2.class);
        simulatedAccountViewModel = ViewModelProviders.of(this).get(SimulatedAccountViewModel.class);

        checkInViewModel.getSignInfoLiveData().observe(this, this::onCheckInSignInfo);
        checkInViewModel.getCheckInResultLiveData().observe(this, this::onCheckInResult);
        checkInViewModel.getPopupLiveData().observe(this, this::onCheckInPopupData);

        // Handles the check-in success result. On success it shows the success dialog, then
        // reloads popup data, whose result reaches onCheckInPopupData and refreshes
        // checkInDialog2. It also posts UserCheckedInEvent so other subscribers can react. On
        // failure the server's error text is toasted.
        checkInViewModel.getSuccessLiveData().observe(this, new Observer<HttpResult<CheckInSuccessInfo>>() {
            @Override
            public void onChanged(HttpResult<CheckInSuccessInfo> httpResult) {
                // The loading dialog is dismissed before either branch, so the spinner shown by
                // the click path closes whether or not the call succeeded.
                dismissLoadingDialog();
                if (httpResult.isSuccess() && httpResult.getData() != null) {
                    CheckInSuccessDialog2 dialog2 = new CheckInSuccessDialog2(OptionTradeMainEChatAct.this, httpResult.getData());
                    dialog2.show();
                    checkInViewModel.loadPopupData();
                    EventBus.getDefault().post(new UserCheckedInEvent());
                } else {
                    showToast(httpResult.getErrorInfo());
                }
            }
        });
        accountViewModel.getBasicInfoLiveData().observe(this, this::onUserInfoResult);
        accountViewModel.loadBasicInfo();
    }

    /**
     * Called as the last step of initViews, so these labels are bound only once the rest of the
     * layout has been looked up.
     */
    private void bindTextViews() {
        leverageHoldOrderText = findViewById(R.id.tv_leverage_hold_order_text);
        floatLossProfitText   = findViewById(R.id.tv_float_loss_profit_text);
        usedMarginLabelText   = findViewById(R.id.tv_used_margin_text);
        marginLevelLabelText  = findViewById(R.id.tv_margin_level_text);
        checkInText           = findViewById(R.id.tv_check_in_text);
        spslQaText            = findViewById(R.id.tv_spsl_qa_text);
        stopProfitOrLossTipText = findViewById(R.id.tv_option_stop_profit_or_loss_tip_text);
    }

    /**
     * Shows the sign-in dialog for the loaded data. An existing dialog is reused only while it is
     * still on screen: its data is rebound in place. A dismissed or missing dialog is replaced by
     * a new one built from the data. In both cases show() runs afterwards.
     */
    private void onCheckInSignInfo(HttpResult<CheckInData> result) {
        dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            CheckInData checkInData = result.getData();
            if (checkInData != null) {
                if (checkInDialog == null) {
                    checkInDialog = new CheckInDialog(this, checkInData);
                } else {
                    if (checkInDialog.isShowing()) {
                        checkInDialog.bindData(OptionTradeMainEChatAct.this, checkInData);
                    } else {
                        checkInDialog = new CheckInDialog(this, checkInData);
                    }
                }
                checkInDialog.show();
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * After a successful check-in the success page opens, and loadSignInfo refreshes the sign
     * data, which flows into onCheckInSignInfo. The error codes 10107 and 10108 are not toasted.
     * They send the user to the bind-mobile page or the create-password page instead.
     */
    private void onCheckInResult(HttpResult<CheckInResult> result) {
        dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            CheckInResult data = result.getData();
            // 跳转成功页
            CheckInSuccessActivity.start(context, data);
            checkInViewModel.loadSignInfo();
        } else if ("10107".equals(result.getErrorCode())) {
            BindMobileAct.start(this);
        } else if ("10108".equals(result.getErrorCode())) {
            // Creating the password needs the stored user's phone code and number. With no
            // logged-in user this branch does nothing, and no toast is shown either.
            UserInfo user = UserInfoDao.getInstance().getUser();
            if (user != null) {
                CreatePwdAct.startFromBind(this, user.getTelCode(), user.getMobileNum(), true);
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * The first popup result creates checkInDialog2, and later results update and re-show that
     * same instance. onCheckInClick nulls the field before loading popup data, so a click always
     * gets a freshly built dialog.
     */
    private void onCheckInPopupData(HttpResult<CheckInPopupData> result) {
        dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            if (checkInDialog2 == null) {
                checkInDialog2 = new CheckInDialog2(this, result.getData());
                checkInDialog2.show();
            } else {
                checkInDialog2.updateData(result.getData());
                checkInDialog2.show();
            }
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * The order of the checks decides the red dot. An email not yet verified (emailActive other
     * than 1) always shows it. A pending login redirect shows it through hasLoginRedirect. A
     * versionRed of "1" forces it on. Only after all three does needsVerification decide.
     */
    private void onUserInfoResult(HttpResult<UserInfo2> result) {
        if (result.isSuccess() && result.getData() != null) {
            if (result.getData().getEmailActive() != 1) {
                setRedDotVisible(true);
                return;
            }
            // hasLoginRedirect turns the dot on itself when the flag is "1". Returning here keeps
            // the later checks from hiding the dot again.
            if (hasLoginRedirect()) return;
            if ("1".equals(result.getData().getVersionRed())) {
                setRedDotVisible(true);
                return;
            }
            // Reached only when the email is active, there is no redirect and versionRed is not
            // "1". The dot then simply follows needsVerification.
            setRedDotVisible(result.getData().needsVerification());
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * Cancel callback of the exit-guide dialog. guideStep -1 means no leverage guide is running,
     * so the cancel event is logged only while a guide step is active. Returning false leaves
     * message handling to the dialog helper.
     */
    private boolean onGuideCancel(Message msg) {
        if (TradeGuideHelper.guideStep != -1) {
            AnalyticsTracker.logEvent(context, "cancel_exit_guidance_leveage_trade");
        }
        return false;
    }

    /**
     * Confirm callback of the exit-guide dialog. It hides the close button, resets the option
     * guide and clears the guide overlay, then shows the end-of-guide dialog or posts its dismiss
     * event. It may open check-in, and it removes both right-side panel fragments and collapses
     * the leverage fragment's right panel. guideStep is reset to -1 only at the end, so the check
     * just before it still sees the step the user exited from.
     */
    private boolean onGuideConfirm(Message msg) {
        View guideCloseView = findViewById(R.id.iv_optiontrade_guide_globalclose);
        if (guideCloseView != null) {
            guideCloseView.setVisibility(View.GONE);
        }
        OptionTradeGuide.resetGuide();
        UserInfo userInfo = UserInfoDao.getInstance().getUser();
        OptionTradeGuide.currentStep = -1;
        ((ViewGroup) findViewById(R.id.rel_optiontrade_guide)).removeAllViews();
        // The suppression flag is stored per user: the key is the guide's base key followed by the
        // current user id. Each account therefore decides separately whether the end dialog
        // appears.
        String key = OptionTradeGuide.hideGuideEndDialogKey + UserInfoDao.getCurrentUserId();
        if (!PreferenceUtils.getBoolean(context, key)) {
            new GuideDialog(context, isRealAccount, isSimulationAccount).show(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs once the end dialog is dismissed. The e-wallet guide is loaded only
                    // when this activity is an OptionTradeMainAct and optionTradeConfig is present
                    // with a versionCode below 53; a null config skips it.
                    if (context instanceof com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct) {
                        if (optionTradeConfig != null && optionTradeConfig.getVersionCode() < 53) {
                            ((com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct) context).vipCardViewModel.loadEwalletGuide();
                        }
                    }
                }
            });
        } else {
            // Posted in place of showing the dialog, so subscribers waiting for a type-2 dismissal
            // still receive one when the user has turned the end dialog off.
            EventBus.getDefault().post(new DialogDismissEvent().setType(2));
        }
        // onCheckInClick sets this per-user key to true, so this automatic check-in opens only for
        // a user who has not yet used check-in. It first records today's formatted date under the
        // user's last-check-in key, then performClick runs the check-in branch of onClick.
        if (userInfo != null && !PreferenceUtils.getBoolean(this, CheckInDialog2.keyPrefix.getPrefix() + userInfo.getUserId())) {
            PreferenceUtils.putString(context, "key_last_chink_in_date" + userInfo.getUserId(), TimeUtils2.formatDate(new Date()));
            checkInLine.performClick();
        }
        // Each fragment is removed in its own transaction. commit() is asynchronous, so the
        // removals take effect after this method returns.
        Fragment leverageTradeFragment = getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content);
        Fragment marginRuleFragment = getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content_2);
        if (leverageTradeFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(leverageTradeFragment).commit();
        }
        if (marginRuleFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(marginRuleFragment).commit();
        }
        Fragment leverageFragment = getSupportFragmentManager().findFragmentByTag("leverage");
        // The fragment tagged "leverage" is told to lay out its right panel as closed with zero
        // offset, matching the panels just removed. The instanceof test alone already rejects
        // null.
        if (leverageFragment != null && leverageFragment instanceof com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment) {
            ((com.brilaria.fastxtrend.module.optiontrade.fragment.LeverageTradeFragment) leverageFragment).layoutRightPanel(false, 0);
        }
        // Logged and broadcast only while a guide step was active; this must run before guideStep
        // is reset below.
        if (TradeGuideHelper.guideStep != -1) {
            AnalyticsTracker.logEvent(context, "confirm_exit_guidance_leveage_trade");
            EventBus.getDefault().post(new GuideExitEvent());
        }
        TradeGuideHelper.guideStep = -1;
        return false;
    }

    /**
     * defaultAvatarRedDot is bound in initViews. The null check lets the account observer, whose
     * result can arrive first, call this safely before the views exist.
     */
    public void setRedDotVisible(boolean visibility) {
        if (defaultAvatarRedDot == null) return;
        if (visibility) {
            defaultAvatarRedDot.setVisibility(View.VISIBLE);
        } else {
            defaultAvatarRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Has a side effect: when the flag is "1" it shows the red dot before returning true, so
     * callers can stop checking at once.
     */
    public boolean hasLoginRedirect() {
        if ("1".equals(loginRedirectFlag)) {
            setRedDotVisible(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns early when the close-status preference is set or nobody is logged in. Otherwise it
     * marks this user's check-in as seen, which stops onGuideConfirm from auto-opening it again,
     * and shows the loading dialog. The stored sign status then picks the path: signed loads sign
     * info for onCheckInSignInfo, unsigned closes the spinner and opens CheckInActivity, and popup
     * resets checkInDialog2 and loads popup data.
     */
    public void onCheckInClick() {
        if (PreferenceUtils.getBoolean(context, "chink_in_close_status ")) {
            return;
        }
        if (UserInfoDao.getInstance().getUser() == null) {
            return;
        }
        UserInfo userInfo = UserInfoDao.getInstance().getUser();
        PreferenceUtils.putBoolean(this, CheckInDialog2.keyPrefix.getPrefix() + userInfo.getUserId(), true);
        showLoadingDialogDefault();
        int signStatus = PreferenceUtils.getInt(MyApplication.instance, "key_chink_in_sign_status");
        if (signStatus == CheckInInfo.STATUS.getSignedValue()) {
            checkInViewModel.loadSignInfo();
        } else if (signStatus == CheckInInfo.STATUS.getUnsignedValue()) {
            dismissLoadingDialog();
            CheckInActivity.start(this);
        } else if (signStatus == CheckInInfo.STATUS.getPopupValue()) {
            checkInDialog2 = null;
            checkInViewModel.loadPopupData();
        }
        AnalyticsTracker.logEvent(context, "click_icon_new_checkin");
    }

    /**
     * Looks up every view of the layout once and registers this activity as click listener on the
     * views whose ids onClick handles. Call it after setContentView and before anything touches
     * these fields. amountSelectView gets its split anchor right after both views are found, and
     * the method ends by binding the remaining labels through bindTextViews.
     */
    public void initViews() {
        expandOrderInfoView = (OptionTradeExpandOrderInfoView) findViewById(R.id.optionTradeExpandOrderInfoView);
        createSuccView = (OptionTradeCreateSuccView) findViewById(R.id.optionTradeCreateSuccView);
        amountSelectView = (OptionTradeAmoutSelectView) findViewById(R.id.optionTradeAmoutSelectView);
        splitAnchorView = findViewById(R.id.view_spilt_anchor);
        amountSelectView.setSplitAnchorView(splitAnchorView);
        //头像
        avatarLine = findViewById(R.id.line_optiontrade_default_avater);
        avatarLevelView = findViewById(R.id.view_optiontrade_default_avater_lv);
        avatarImage = (ImageView) findViewById(R.id.optiontrade_default_avater);
        personCircleImage = (ImageView) findViewById(R.id.img_person_circle);
        showMoreProductLine = findViewById(R.id.line_optiontrade_showmore_product);
        //账户信息
        accountInfoLine = findViewById(R.id.line_leverage_accountinfo);
        holdNumText = (TextView) findViewById(R.id.text_leverage_hold_num);
        floatingText = (TextView) findViewById(R.id.text_floating);
        usedMarginText = (TextView) findViewById(R.id.text_used_margin);
        marginLevelText = (TextView) findViewById(R.id.tv_margin_level);
        marginWarningIcon = (ImageView) findViewById(R.id.iv_margin_warning);
        marginLevelLayout = findViewById(R.id.ll_margin_level);
        marginLevelLayout.setOnClickListener(this);
        holdLine = findViewById(R.id.line_leverage_hold);
        holdLine.setOnClickListener(this);
        marginLine = findViewById(R.id.line_leverage_margin);
        marginLine.setOnClickListener(this);
        //当前合约信息
        currentProductLine = findViewById(R.id.line_current_product);
        currentProductImage = (ImageView) findViewById(R.id.img_current_product);
        currentProductName = (TextView) findViewById(R.id.text_current_proname);
        currentProductOrderNum = (TextView) findViewById(R.id.text_current_proordernum);
        arrowIcon = (ImageView) findViewById(R.id.image_arrow);

        //用户引导
        guideLayout = (RelativeLayout) findViewById(R.id.rel_optiontrade_guide);

        //签到入口
        checkInLine = findViewById(R.id.line_check_in);
        // The entry is hidden when startup config disables sign-in, but its listener is still set
        // below. performClick calls the listener whatever the visibility, so ShowUserCheckInEvent
        // and onGuideConfirm can still reach onCheckInClick.
        if (!StartupConfigManager.getInstance().isSignEntranceEnabled()) {
            checkInLine.setVisibility(View.GONE);
        }
        checkInLine.setOnClickListener(this);
        chooseTypeLayout = (LinearLayout) findViewById(R.id.ll_choose_type);
        chooseTypeCheckBox = (CheckBox) findViewById(R.id.ck_choose_type);
        topTitleLine = findViewById(R.id.line_toptitle);
        topTitleLine.setOnClickListener(this);
        tradeHistoryText = (TextView) findViewById(R.id.text_trade_history);
        qaIcon = (ImageView) findViewById(R.id.img_optiontrade_qa);
        //k线界面和交易界面的切换，

        childContentLine = findViewById(R.id.line_child_content);
        homeTabRadio = (RadioButton) findViewById(R.id.optiontrade_tab_home);
        homeTwoTabRadio = (RadioButton) findViewById(R.id.optiontrade_tab_home_two);

        leverageTabRadio = (RadioButton) findViewById(R.id.optiontrade_tab_leverage);
        historyTabRadio = (RadioButton) findViewById(R.id.optiontrade_tab_history);
        customServiceTabRadio = (RadioButton) findViewById(R.id.optiontrade_tab_customservice);
        activityTabRadio = (RadioButton) findViewById(R.id.rb_tab_activity);
        qaTabRadio = (RadioButton) findViewById(R.id.optiontrade_tab_qa);
        tabRadioGroup = (XRadioGroup) findViewById(R.id.rg_optiontrade);

        //交易界面UI
        createOrderLine = findViewById(R.id.line_create_order);
        //止盈止损
        spslInfoLine = findViewById(R.id.line_spsl_info);
        spslQaLine = findViewById(R.id.line_spsl_qa);
        spslQaLine.setOnClickListener(this);

        spslShowHideLine = findViewById(R.id.line_spsl_showhide);
        spslShowHideIcon = (ImageView) findViewById(R.id.img_spsl_showhide);
        spSlText = (TextView) findViewById(R.id.text_sp_sl);
        stopLossOrProfitAnotherText = (TextView) findViewById(R.id.tv_stop_loss_or_profit_another);
        stopLossOrProfitLayout = (TintLinearLayout) findViewById(R.id.ll_stop_loss_or_profit);
        stopProfitPipsText = (TextView) findViewById(R.id.tv_stop_profit_pips);
        stopProfitAmountText = (TextView) findViewById(R.id.tv_stop_profit_amount);
        stopProfitsOrLossQaIcon = (ImageView) findViewById(R.id.iv_stop_profits_or_loss_qa);
        stopLossOrProfitSplit = findViewById(R.id.view_spilt_stop_loss_or_profit);
        stopLossPipsText = (TextView) findViewById(R.id.tv_stop_loss_pips);
        stopLossAmountText = (TextView) findViewById(R.id.tv_stop_loss_amount);
        levelsSelectView = (OptionTradeLevelsSelectView) findViewById(R.id.optionTradeLevelsSelectView);
        profitsText = (TextView) findViewById(R.id.tv_profits_text);
        profitsQaIcon = (ImageView) findViewById(R.id.iv_profits_qa);
        stopLossOrProfitAnotherText.setOnClickListener(this);
        stopLossOrProfitLayout.setOnClickListener(this);


        //选择下单金额
        selectAmountLine = findViewById(R.id.line_option_selectamount);
        orderAmountText = (TextView) findViewById(R.id.text_order_amount);
        orderWillProfitText = (TextView) findViewById(R.id.text_order_willprofit);
        orderAmountReduceIcon = findViewById(R.id.img_orderamount_reduce);
        orderAmountAddIcon = findViewById(R.id.img_orderamount_add);
        amountGtBalanceText = (TextView) findViewById(R.id.text_amout_gtbalance);
        //优惠券
        optionCouponLine = findViewById(R.id.line_option_coupon);
        balanceCouponLine = findViewById(R.id.line_option_balance_coupon);
        couponText = (TextView) findViewById(R.id.tv_coupon_text);
        couponQaIcon = findViewById(R.id.iv_coupon_qa);
        balanceCouponText = (TextView) findViewById(R.id.tv_balance_coupon);
        cannotCheckCouponText = (TextView) findViewById(R.id.tv_can_not_check_coupon_text);
        useCouponCheckBox = (CheckBox) findViewById(R.id.cb_use_coupon);
        couponQaIcon.setOnClickListener(this);
        //买涨买跌按钮
        buyLine = findViewById(R.id.optiontrade_buy);
        buyPriceText = (TextView) findViewById(R.id.text_orderbuy_price);
        sellLine = findViewById(R.id.optiontrade_sell);
        sellPriceText = (TextView) findViewById(R.id.text_ordersell_price);
        insufficientFundsText = (TextView) findViewById(R.id.tv_deposit_insufficient_funds);
        insufficientBalanceDescText = (TextView) findViewById(R.id.tv_insufficient_balance_desc);
        addSimulationText = (TextView) findViewById(R.id.tv_add_simulation_insufficient_funds);
        insufficientBalanceLayout = findViewById(R.id.ll_insufficient_balance);
        buyCardText = (TextView) findViewById(R.id.tv_insufficient_balance_buy_card);
        insufficientTradeText = (TextView) findViewById(R.id.tv_insufficient_balance_trade);
        insufficientFundsText.setOnClickListener(this);
        addSimulationText.setOnClickListener(this);
        buyCardText.setOnClickListener(this);
        insufficientTradeText.setOnClickListener(this);
        //休市
        productClosedLine = findViewById(R.id.line_product_closed);
        closeText = (TextView) findViewById(R.id.tv_close_text);
        tradeTimeText = (TextView) findViewById(R.id.tv_trade_time_text);
        suspendToTruthText = (TextView) findViewById(R.id.tv_suspend_to_truth);
        tradeTimeLabelText = (TextView) findViewById(R.id.text_trade_time);
        redTabHistoryText = (TextView) findViewById(R.id.tv_red_tab_history);
        redTabActivityIcon = (ImageView) findViewById(R.id.red_tab_activity);
        suspendToTruthText.setOnClickListener(this);
        //滚动条，，账户类型、历史订单
        centerTopLine = findViewById(R.id.line_center_top);
        accountScrollView = (HorizontalScrollView) findViewById(R.id.hsv_account);
        accountLine = findViewById(R.id.line_account);
        //是否演示模式
        simulationAccountLayout = findViewById(R.id.rl_simulation_account);
        simulationAccountLine = findViewById(R.id.ll_simulation_account);
        simulationAccountSelectIcon = (ImageView) findViewById(R.id.iv_simulation_account_select);
        simulationAccountText = (TextView) findViewById(R.id.tv_simulation_account_text);
        simulationAccountBalanceText = (TextView) findViewById(R.id.tv_simulation_account_balance);
        addText = (TextView) findViewById(R.id.text_optiontrade_add);
        lockSimulationLine = findViewById(R.id.ll_lock_simulation);
        eWalletAccountLine = findViewById(R.id.ll_e_wallet_account);
        eWalletAccountSelectIcon = (ImageView) findViewById(R.id.iv_e_wallet_account_select);
        eWalletAccountText = (TextView) findViewById(R.id.tv_e_wallet_account_text);
        eWalletAccountTipsIcon = (ImageView) findViewById(R.id.iv_e_wallet_account_tips);
        eWalletAccountBalanceText = (TextView) findViewById(R.id.tv_e_wallet_account_balance);
        cardBuyText = (TextView) findViewById(R.id.text_optiontrade_card_buy);
        truthAccountLine = findViewById(R.id.ll_truth_account);
        truthAccountSelectIcon = (ImageView) findViewById(R.id.iv_truth_account_select);
        truthAccountText = (TextView) findViewById(R.id.tv_truth_account_text);
        truthAccountBalanceText = (TextView) findViewById(R.id.tv_truth_account_balance);
        rechargeText = (TextView) findViewById(R.id.text_optiontrade_recharge);
        lockSimulationLine.setOnClickListener(this);
        simulationAccountLine.setOnClickListener(this);
        eWalletAccountLine.setOnClickListener(this);
        eWalletAccountTipsIcon.setOnClickListener(this);
        truthAccountLine.setOnClickListener(this);
        addText.setOnClickListener(this);
        cardBuyText.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        //未登录，
        noLoginLine = findViewById(R.id.line_no_login);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        tradeHistoryRealOrDemoLine = findViewById(R.id.line_trade_history_real_or_demo);
        tradeHistoryLayout = findViewById(R.id.ll_trade_history);

        tradeHistoryRealOnlyText = (TextView) findViewById(R.id.tv_trade_history_real_only);
        tradeHistoryRealText = (TextView) findViewById(R.id.tv_trade_history_real);
        tradeHistoryEWalletText = (TextView) findViewById(R.id.tv_trade_history_e_wallet);
        tradeHistoryDemoText = (TextView) findViewById(R.id.tv_trade_history_demo);
        tradeHistoryRealText.setOnClickListener(this);
        tradeHistoryEWalletText.setOnClickListener(this);
        tradeHistoryDemoText.setOnClickListener(this);

        //买入卖出
        buyTabText = (TextView) findViewById(R.id.tv_optiontrade_buy_text);
        sellTabText = (TextView) findViewById(R.id.tv_optiontrade_sell_text);

        cycleRecyclerView = (RecyclerView) findViewById(R.id.recycleview_cycle);
        //设置横向滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        cycleRecyclerView.setLayoutManager(linearLayoutManager);
        //滚动条
        marqueeView = (MarqueeView) findViewById(R.id.marquee_optiontrade);
        //关闭用户引导
        guideCloseText = (TextView) findViewById(R.id.iv_optiontrade_guide_globalclose);
        guideCloseText.setOnClickListener(this);

        rightContentLayout = findViewById(R.id.fl_leverage_right_content);

        stockIndexRecyclerView = (RecyclerView) findViewById(R.id.rv_stock_index);
        // Same horizontal orientation for the stock index list, with reverseLayout false so items
        // run left to right.
        stockIndexRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        chooseAccountTypeTipLayout = findViewById(R.id.ll_choose_account_type_tip);
        chooseAccountTypeTipText = (TextView) findViewById(R.id.tv_choose_account_type_tip);

        stopProfitOrLossTipLayout = findViewById(R.id.ll_option_stop_profit_or_loss_tip);
        stopProfitOrLossTipLayout.setOnClickListener(this);

        commissionTipLayout = findViewById(R.id.ll_leverage_commission_tip);
        commissionPercentageText = (TextView) findViewById(R.id.tv_commission_percentage_tips);
        commissionNoticeIcon = (ImageView) findViewById(R.id.iv_commission_notice);
        commissionTipCloseIcon = (ImageView) findViewById(R.id.iv_leverage_commission_tip_close);
        commissionTipLayout.setOnClickListener(this);
        commissionTipCloseIcon.setOnClickListener(this);

        ewalletTradeFirstStopTipLayout = findViewById(R.id.ll_ewallet_trade_first_stop_tip);
        ewalletTradeFirstRecommendedText = (TextView) findViewById(R.id.tv_ewallet_trade_first_recommended_products);
        ewalletTradeFirstToTradeText = (TextView) findViewById(R.id.tv_ewallet_trade_first_to_trade);
        ewalletTradeFirstCloseIcon = (ImageView) findViewById(R.id.iv_ewallet_trade_first_close);

        // 初始化认证引导视图
        guideAuthenticationLayout = findViewById(R.id.ll_guide_authentication);
        guideAuthenticationOtherLayout = findViewById(R.id.ll_guide_authentication_other);
        guideAuthenticationText = (TextView) findViewById(R.id.tv_guide_authentication);
        guideAuthenticationOtherText = (TextView) findViewById(R.id.tv_guide_authentication_other);

        defaultAvatarRedDot = findViewById(R.id.red_default_avater);

        activityTabLayout = (RelativeLayout) findViewById(R.id.optiontrade_tab_activity);
        topTitleShowActLayout = (LinearLayout) findViewById(R.id.ll_top_title_show_act);
        actTitleText = (TextView) findViewById(R.id.tv_act_title);
        eWalletSeizeSeatView       = findViewById(R.id.view_e_wallet_top_seize_a_seat);
        eWalletTipsLayout          = findViewById(R.id.ll_e_wallet_top_tips_yellow);
        eWalletTipsText            = (TextView) findViewById(R.id.tv_e_wallet_top_tips_yellow);
        eWalletTipsIcon            = (TintImageView) findViewById(R.id.iv_e_wallet_top_tips_yellow);
        eWalletUnclaimedLayout     = findViewById(R.id.ll_e_wallet_top_unclaimed);
        eWalletUnclaimedAmountText = (TextView) findViewById(R.id.tv_e_wallet_amount_unclaimed);
        eWalletEndTimeText         = (TextView) findViewById(R.id.tv_e_wallet_end_time);
        eWalletClaimedText         = (TextView) findViewById(R.id.tv_e_wallet_top_claimed);
        reminderToBePaidText       = (TextView) findViewById(R.id.tv_reminder_to_be_paid_tip);
        eWalletClaimedText.setOnClickListener(this);
        topTitleShowActLayout.setOnClickListener(this);
        chartLayout = (LinearLayout) findViewById(R.id.layout_chart);

        bottomMarqueeLayout = findViewById(R.id.ll_bottom_marquee);
        bottomMarqueeIcon = (ImageView) findViewById(R.id.iv_bottom_marquee);
        bottomMarqueeText = (MarqueeForeverTextView) findViewById(R.id.tv_bottom_marquee);
        bottomMarqueeCloseIcon = (ImageView) findViewById(R.id.iv_bottom_marquee_close);
        bottomMarqueeCloseIcon.setOnClickListener(this);
        bindTextViews();
    }

    /**
     * One dispatcher for every view registered with this listener. The click is tracked first,
     * then the view id picks one branch. An id without a branch does nothing beyond tracking.
     */
    @Override
    public void onClick(View view) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(view);
        int id = view.getId();
        if (id == R.id.btn_login) {
            //登录
            AnalyticsTracker.logEvent(context, "log_in_trade");
            LoginActivity.startAgainLogin(this);
        } else if (id == R.id.btn_register) {
            //注册
            AnalyticsTracker.logEvent(context, "register_trade");
            LoginActivity.startSignup(this);
        } else if (id == R.id.tv_trade_history_real) {
            //实盘
            if (historyFilterType != HISTORY_REAL) {
                tradeHistoryRealText.setSelected(true);
                tradeHistoryEWalletText.setSelected(false);
                tradeHistoryDemoText.setSelected(false);
                historyFilterType = HISTORY_REAL;
            }
        } else if (id == R.id.tv_trade_history_e_wallet) {
            //e-wallet 模拟
            if (historyFilterType != HISTORY_EWALLET) {
                tradeHistoryRealText.setSelected(false);
                tradeHistoryEWalletText.setSelected(true);
                tradeHistoryDemoText.setSelected(false);
                historyFilterType = HISTORY_EWALLET;
            }
        } else if (id == R.id.tv_trade_history_demo) {
            //模拟
            if (historyFilterType != HISTORY_DEMO) {
                tradeHistoryRealText.setSelected(false);
                tradeHistoryEWalletText.setSelected(false);
                tradeHistoryDemoText.setSelected(true);
                historyFilterType = HISTORY_DEMO;
            }
        } else if (id == R.id.iv_coupon_qa) {
            //优惠券 规则说明
            TitledContentGroup titledContentGroup = new TitledContentGroup().setTitle(context.getString(R.string.s10_46));
            ArrayList<TextItemContent> textItemContents = new ArrayList<>();
            String string = getString(R.string.s2_351, AppSettings.getInstance().getCurrency());

            String one = getString(R.string.s2_352) + "<br>"
                    + getString(R.string.s2_353) + "<br>"
                    + getString(R.string.s2_354) + "<br>"
                    + getString(R.string.s2_355) + "<br>"
                    + getString(R.string.s2_356) + "<br>"
                    + getString(R.string.s2_357) + "<br>"
                    + getString(R.string.s2_358) + "<br>"
                    + getString(R.string.s2_359);

            String two = getString(R.string.s2_361) + "<br>"
                    + getString(R.string.s2_362) + "<br>"
                    + getString(R.string.s2_363) + "<br>"
                    + getString(R.string.s2_364) + "<br>"
                    + getString(R.string.s2_365) + "<br>"
                    + getString(R.string.s2_366) + "<br>"
                    + getString(R.string.s2_367);

            textItemContents.add(new TextItemContent().setSubTitle(getString(R.string.s2_350)).setContent(string));
            textItemContents.add(new TextItemContent().setSubTitle(getString(R.string.s2_352)).setContent(one));
            textItemContents.add(new TextItemContent().setSubTitle(getString(R.string.s2_360)).setContent(two));
            titledContentGroup.setItemContents(textItemContents);
            LeftSlideAnimFragment.show(this, titledContentGroup);
        } else if (id == R.id.line_spsl_qa) {
            //自定义 止盈止损 规则说明
            AnalyticsTracker.logEvent(context, "quick_tpsl_explain_click");
            AnalyticsTracker.logEvent(context, "tpsl_explain_popup_show");
            TitledContentGroup titledContentGroup = new TitledContentGroup().setTitle(context.getString(R.string.s2_97));
            ArrayList<TextItemContent> textItemContents = new ArrayList<>();
            textItemContents.add(new TextItemContent().setSubTitle(getString(R.string.s2_109)).setContent(getString(R.string.s2_279)));
            titledContentGroup.setItemContents(textItemContents);
            LeftSlideAnimFragment.show(this, titledContentGroup);
        } else if (id == R.id.tv_profits_text || id == R.id.iv_profits_qa) {
            //利润规则问号
            AnalyticsTracker.logEvent(context, "quick_profit_icon");
            AnalyticsTracker.logEvent(context, "quick_profit_uppop_show");
            // Opens the profit explanation dialog. Its callback only logs the confirm tap and
            // returns false.
            DialogHelper.createHyperlinkContentDialog(this, true, false, getString(R.string.s2_270), getString(R.string.s2_271), getString(R.string.s8_73), false, null, new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    AnalyticsTracker.logEvent(context, "quick_profit_uppop_ok");
                    return false;
                }
            });
        } else if (id == R.id.iv_optiontrade_guide_globalclose) {
            //关闭用户引导
            DialogHelper.createMessageDialog(this
                    , getResources().getString(R.string.s2_140)
                    , getResources().getString(R.string.s2_92)
                    , getResources().getString(R.string.s2_141), true, this::onGuideCancel, this::onGuideConfirm);
            // Steps 1 to 4 log matching exit events, while guide steps 7 and 8 log the step-5 and
            // step-6 events. Any other value, including -1, logs nothing.
            switch (TradeGuideHelper.guideStep){
                case 1:
                    AnalyticsTracker.logEvent(context, "exit_step_1_guidance_leveage_trade");
                    break;
                case 2:
                    AnalyticsTracker.logEvent(context, "exit_step_2_guidance_leveage_trade");
                    break;
                case 3:
                    AnalyticsTracker.logEvent(context, "exit_step_3_guidance_leveage_trade");
                    break;
                case 4:
                    AnalyticsTracker.logEvent(context, "exit_step_4_guidance_leveage_trade");
                    break;
                case 7:
                    AnalyticsTracker.logEvent(context, "exit_step_5_guidance_leveage_trade");
                    break;
                case 8:
                    AnalyticsTracker.logEvent(context, "exit_step_6_guidance_leveage_trade");
                    break;
            }
        } else if (id == R.id.line_toptitle) {
            //排名 说明
            if (qaIcon.getVisibility() == View.GONE) {
                return;
            }
            new RankExplainDialog(this);
        } else if (id == R.id.line_check_in || id == R.id.btn_sign_in) {
            // 签到按钮点击
            onCheckInClick();
        } else if (id == R.id.line_leverage_hold) {
            // 当前持仓
            Fragment rightContentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content);
            if (rightContentFragment != null && rightContentFragment instanceof LeverageTradeHoldFragment) {
                getSupportFragmentManager().beginTransaction().remove(rightContentFragment).commit();
            } else {
                LeverageTradeHoldFragment holdFragment = new LeverageTradeHoldFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_leverage_right_content, holdFragment).commit();
                AnalyticsTracker.logEvent(context, "deals_leverage_trade");
            }
            // At guide step 8 this tap is the step being waited for, so the guide is finished on
            // the same overlay that onGuideConfirm clears.
            if (TradeGuideHelper.guideStep == 8) {
                TradeGuideHelper.finishTradeGuide(this, (ViewGroup) findViewById(R.id.rel_optiontrade_guide), true);
            }
        } else if (id == R.id.line_leverage_margin) {
            // 已用保证金
            Fragment rightContent2 = getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content_2);
            if (rightContent2 != null && rightContent2 instanceof MarginRuleFragment) {
                getSupportFragmentManager().beginTransaction().remove(rightContent2).commit();
            } else {
                MarginRuleFragment ruleFragment = new MarginRuleFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_leverage_right_content_2, ruleFragment).commit();
                AnalyticsTracker.logEvent(context, "margin_level_trade");
            }
        } else if(id == R.id.tv_deposit_insufficient_funds){
            //余额不足时，去充值
            CashInNewAct.start(this, "quick_trade_insufficient_deposit");
            AnalyticsTracker.logEvent(context, "qucik_trade_deposit_click");
        }else if(id == R.id.tv_add_simulation_insufficient_funds){
            AddSimulationAmountAct.start(this);
            AnalyticsTracker.logEvent(context, "qucik_trade_topup_click");
        } else if (id == R.id.ll_margin_level) {
            // 保证金水平告警点击
            if(marginWarningIcon.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new ShowEvent(true));
                AnalyticsTracker.logEvent(context, "leverage_close_mark_click");
            }
        }else if (id == R.id.iv_bottom_marquee_close) {
            // Hides the bottom marquee for as long as this layout lives; nothing is saved, so the
            // choice is not remembered.
            bottomMarqueeLayout.setVisibility(View.GONE);
            AnalyticsTracker.logEvent(context, "trade_bubble_x");
        }
    }

    /**
     * Registers the UI-message listener and the EventBus subscriber before the view models are
     * created. The isRegistered check avoids a second registration, which greenrobot EventBus
     * rejects with an exception.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiMessageUtils.getInstance().addListener(uiMessageCallback);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViewModels();
    }


    /**
     * Unregistering is wrapped in a try block so that a failure there still lets the UI-message
     * listener be removed afterwards.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        try{
            EventBus.getDefault().unregister(this);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        UiMessageUtils.getInstance().removeListener(uiMessageCallback);
    }

    /**
     * Delivered on the main thread by EventBus. It reloads the avatar as a circle crop with a
     * default placeholder. With no logged-in user the current image stays.
     */
    public void onEventMainThread(UserInfoEvent event) {
        UserInfo userInfo = UserInfoDao.getInstance().getUser();
        if (userInfo != null) {
            Glide.with(this)
                    .load(userInfo.getAvatar())
                    .circleCrop()
                    .placeholder(R.mipmap.option_profile_photo_default)
                    .into(avatarImage);
        }
    }

    /**
     * Starts at 0, so the first back press always takes the toast path.
     */
    private long lastBackPressTime = 0;

    /**
     * Back is consumed here, so the default finish never runs. A press more than 1000 ms after the
     * last recorded one shows a toast and records its time. A second press within 1000 ms closes
     * the socket, exits the app and finishes every activity. Example: a press at 5000 ms shows the
     * toast; one at 5600 ms (600 ms later) exits, but one at 6200 ms (1200 ms) shows the toast
     * again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                showToast(getString(R.string.s10_97));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                SocketManager.getInstance().close();
                AppExitHelper.getInstance(context).exit();
                BaseActivity.finishAllActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each focus change reapplies the immersive flags, so the flags set by setImmersiveMode
        // are restored after dialogs or other windows take focus.
        super.onWindowFocusChanged(hasFocus);
        //底部虚拟按钮的隐藏
        setImmersiveMode();
    }

    /**
     * Drives only the home radio chosen by useHomeTwoTab; the other keeps its state.
     */
    public void setTradeTabChecked(boolean checked) {
        if (useHomeTwoTab) {
            homeTwoTabRadio.setChecked(checked);
        } else {
            homeTabRadio.setChecked(checked);
        }
    }

    @Override
    public void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Last non-null inputs given to updateActivityRedDot, kept so that a later call can pass null
     * for any part it is not updating.
     */
    protected CheckInInfo checkInInfo;
    protected CompensateStatus lossBackStatus;
    protected ActivityStatusInfo activityStatusInfo;

    // 底部TabActivity红点检查方法
    public void updateActivityRedDot(CheckInInfo check, CompensateStatus lossBack, List<ActivityEntry> dataList) {
        // Null arguments keep the cached values, so a caller can update only one source.
        if (check != null) checkInInfo = check;
        if (lossBack != null) lossBackStatus = lossBack;

        String uid = UserInfoDao.getCurrentUserId();
        if (!PreferenceUtils.getBoolean(getBaseContext(), "loss_back_act_init" + uid)) {
            redTabActivityIcon.setVisibility(View.VISIBLE);
            return;
        }
        if ((
                checkInInfo != null && !checkInInfo.isEmpty() &&
                        ((checkInInfo.getStatus() == CheckInInfo.STATUS.getSignedValue() && StringUtils2.isNotEmpty(checkInInfo.getTitle())) ||
                                (checkInInfo.getStatus() == CheckInInfo.STATUS.getUnsignedValue() && checkInInfo.getSignDays() >= 1))
        ) || (
                lossBackStatus != null && !lossBackStatus.isOver() && !PreferenceUtils.getBoolean(getBaseContext(), "loss_back_act_new" + uid)
        )
        ) {
            redTabActivityIcon.setVisibility(View.VISIBLE);
            return;
        }
        // An entry qualifies when unRed is 1, except for activeType 4 entries whose stored card
        // date is not today and whose otherRed is not 1. Example: one entry with unRed 1,
        // activeType 4, yesterday's date and otherRed 0 is skipped and the dot hides; with
        // otherRed 1 it shows.
        if (dataList != null && dataList.size() > 0) {
            boolean isOpenRed = false;
            for (int i = 0; i < dataList.size(); i++) {
                ActivityEntry bean = dataList.get(i);
                if (bean.getUnRed() == 1) {
                    if (!(bean.getActiveType() == 4 && !StringUtils2.isToday(PreferenceUtils.getString(context, "key_user_card_red" + UserInfoDao.getCurrentUserId())) && bean.getOtherRed() != 1)) {
                        isOpenRed = true;
                        break;
                    }
                }
            }
            if (isOpenRed) {
                redTabActivityIcon.setVisibility(View.VISIBLE);
                return;
            }
        }
        redTabActivityIcon.setVisibility(View.GONE);
    }


    protected RelativeLayout activityTabLayout;             // 活动入口Tab
    protected LinearLayout topTitleShowActLayout;           // 活动Fragment顶部入口
    protected TextView actTitleText;                        // 活动fragment标题
    protected RelativeLayout guideLayout;                   // 用户引导
    protected View eWalletSeizeSeatView;
    protected View eWalletTipsLayout;
    protected TextView eWalletTipsText;
    protected TintImageView eWalletTipsIcon;
    protected View eWalletUnclaimedLayout;
    protected TextView eWalletUnclaimedAmountText;
    protected TextView eWalletEndTimeText;
    protected TextView eWalletClaimedText;

    /**
     * Push messages are stacked into the notification container by the shared panel; a holder
     * without a message is ignored.
     */
    public void onEventMainThread(PushMessageHolder holder) {
        if (holder.pushMsg == null) return;

        PushNotificationPanel.getInstance(this).addPushMsg((ViewGroup) findViewById(R.id.line_notification_display), holder.pushMsg);
    }

    /**
     * Ignored while the child content area shows OptionActivityListFragment. Otherwise the stored
     * sign status picks the path as in onCheckInClick, but it uses the refresh variants of the
     * view-model calls and leaves the seen-key untouched.
     */
    public void onEventMainThread(DoUserCheckedEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.line_child_content);
        if (fragment != null && fragment instanceof OptionActivityListFragment) return;

        showLoadingDialogDefault();
        int signStatus = PreferenceUtils.getInt(MyApplication.instance, "key_chink_in_sign_status");
        if (signStatus == CheckInInfo.STATUS.getSignedValue()) {
            checkInViewModel.refreshSignInfo();
        } else if (signStatus == CheckInInfo.STATUS.getUnsignedValue()) {
            CheckInActivity.start(context);
        } else if (signStatus == CheckInInfo.STATUS.getPopupValue()) {
            checkInViewModel.refreshPopupData();
        }
    }

    /**
     * Simulates a tap on the check-in entry, so the request goes through onClick to onCheckInClick
     * with all its early returns.
     */
    public void onEventMainThread(ShowUserCheckInEvent event) {
        checkInLine.performClick();
    }

    /**
     * Dismisses whichever check-in dialogs were created. The references are kept, so
     * onCheckInPopupData can reuse checkInDialog2 later.
     */
    public void onEventMainThread(DismissCheckInEvent event) {
        if (checkInDialog2 != null) checkInDialog2.dismiss();
        if (checkInDialog != null) checkInDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * True when either home tab is checked, whichever of the two useHomeTwoTab currently selects.
     */
    public boolean isAnyTabChecked() {
        return homeTabRadio.isChecked() || homeTwoTabRadio.isChecked();
    }

    public TextView holdNumText;
    TintLinearLayout stopLossOrProfitLayout;
    public View truthAccountLine;
    protected TextView spslQaText;
    public TextView floatingText;
    TextView stopProfitPipsText;
    public View lockSimulationLine;
    protected TextView stopProfitOrLossTipText;
    public TextView usedMarginText;
    TextView stopProfitAmountText;
    public ImageView simulationAccountSelectIcon;
    public TextView marginLevelText;
    TextView stopLossPipsText;
    public ImageView eWalletAccountSelectIcon;
    public ImageView marginWarningIcon;
    TextView stopLossAmountText;
    public ImageView truthAccountSelectIcon;
    /**
     * Read by onGuideConfirm's dismiss listener for its versionCode check; while it is null the
     * e-wallet guide is never loaded there.
     */
    public OptionTradeConfig optionTradeConfig;
    public View marginLevelLayout;
    ImageView stopProfitsOrLossQaIcon;
    public ImageView eWalletAccountTipsIcon;
    RecyclerView stockIndexRecyclerView;
    View showMoreProductLine;
    View stopLossOrProfitSplit;
    public TextView simulationAccountText;
    public View chooseAccountTypeTipLayout;
    View currentProductLine;
    OptionTradeLevelsSelectView levelsSelectView;
    public TextView simulationAccountBalanceText;
    public TextView chooseAccountTypeTipText;
    ImageView currentProductImage;
    TextView profitsText;
    public TextView eWalletAccountText;
    View stopProfitOrLossTipLayout;
    TextView currentProductName;
    ImageView profitsQaIcon;
    public TextView eWalletAccountBalanceText;
    View commissionTipLayout;
    TextView currentProductOrderNum;
    View selectAmountLine;
    public TextView truthAccountText;
    TextView commissionPercentageText;
    public ImageView arrowIcon;
    TextView orderAmountText;
    public TextView truthAccountBalanceText;
    ImageView commissionNoticeIcon;
    /**
     * Target of performClick from onGuideConfirm and ShowUserCheckInEvent; it stays clickable even
     * when hidden by startup config.
     */
    View checkInLine;
    TextView orderWillProfitText;
    View noLoginLine;
    ImageView commissionTipCloseIcon;
    View topTitleLine;
    View orderAmountReduceIcon;
    Button loginButton;
    public View ewalletTradeFirstStopTipLayout;
    TextView tradeHistoryText;
    View orderAmountAddIcon;
    Button registerButton;
    TextView ewalletTradeFirstRecommendedText;
    ImageView qaIcon;
    TextView amountGtBalanceText;
    View tradeHistoryRealOrDemoLine;
    TextView ewalletTradeFirstToTradeText;
    View optionCouponLine;
    public View tradeHistoryLayout;
    ImageView ewalletTradeFirstCloseIcon;
    View balanceCouponLine;
    public TextView tradeHistoryRealOnlyText;
    TextView reminderToBePaidText;
    TextView couponText;
    public TextView tradeHistoryRealText;
    View guideAuthenticationLayout;
    View couponQaIcon;
    public TextView tradeHistoryEWalletText;
    TextView guideAuthenticationText;
    TextView balanceCouponText;
    public TextView tradeHistoryDemoText;
    View guideAuthenticationOtherLayout;
    TextView cannotCheckCouponText;
    public LinearLayout chooseTypeLayout;
    TextView guideAuthenticationOtherText;
    CheckBox useCouponCheckBox;
    CheckBox chooseTypeCheckBox;
    KlineIndexAdapter klineIndexAdapter;
    View buyLine;
    RecyclerView cycleRecyclerView;
    CheckInViewModel checkInViewModel;
    TextView buyPriceText;
    KlineCycleAdapter klineCycleAdapter;
    /**
     * Cached popup check-in dialog: onCheckInPopupData reuses it, onCheckInClick clears it to
     * force a new one, and DismissCheckInEvent dismisses it.
     */
    CheckInDialog2 checkInDialog2;
    View sellLine;
    MarqueeView marqueeView;
    /**
     * Cached sign-in dialog, reused by onCheckInSignInfo only while it is still showing.
     */
    CheckInDialog checkInDialog;
    TextView sellPriceText;
    ProfitMarqueeAdapter profitMarqueeAdapter;
    /**
     * Avatar red dot. Private, so other classes change it only through setRedDotVisible and
     * hasLoginRedirect.
     */
    private View defaultAvatarRedDot;
    TextView insufficientFundsText;
    TextView guideCloseText;
    public AccountViewModel2 accountViewModel;
    TextView addSimulationText;
    View rightContentLayout;
    private SimulatedAccountViewModel simulatedAccountViewModel;
    TextView insufficientBalanceDescText;
    public TextView redTabHistoryText;
    View insufficientBalanceLayout;
    /**
     * Activity-tab red dot. Private, and set only by updateActivityRedDot.
     */
    private ImageView redTabActivityIcon;
    TextView buyCardText;
    public View bottomMarqueeLayout;
    TextView insufficientTradeText;
    private ImageView bottomMarqueeIcon;
    View childContentLine;
    protected TextView buyTabText;
    public MarqueeForeverTextView bottomMarqueeText;
    RadioButton homeTabRadio;
    protected TextView sellTabText;
    public ImageView bottomMarqueeCloseIcon;
    RadioButton homeTwoTabRadio;
    public RadioButton leverageTabRadio;
    public RadioButton historyTabRadio;
    RadioButton customServiceTabRadio;
    public LinearLayout chartLayout;
    RadioButton qaTabRadio;
    TextView rechargeText;
    RadioButton activityTabRadio;
    TextView cardBuyText;
    View productClosedLine;
    TextView addText;
    TextView closeText;
    XRadioGroup tabRadioGroup;
    TextView tradeTimeText;
    OptionTradeExpandOrderInfoView expandOrderInfoView;
    View spslInfoLine;
    TextView suspendToTruthText;
    OptionTradeCreateSuccView createSuccView;
    public View avatarLine;
    View spslQaLine;
    TextView tradeTimeLabelText;
    View splitAnchorView;
    View avatarLevelView;
    View spslShowHideLine;
    public View centerTopLine;
    OptionTradeAmoutSelectView amountSelectView;
    ImageView avatarImage;
    ImageView spslShowHideIcon;
    public HorizontalScrollView accountScrollView;
    protected TextView leverageHoldOrderText;
    ImageView personCircleImage;
    public View accountLine;
    protected TextView floatLossProfitText;
    View accountInfoLine;
    View createOrderLine;
    public View simulationAccountLayout;
    protected TextView usedMarginLabelText;
    View holdLine;
    TextView spSlText;
    public View simulationAccountLine;
    protected TextView marginLevelLabelText;
    View marginLine;
    TextView stopLossOrProfitAnotherText;
    public View eWalletAccountLine;
    protected TextView checkInText;
}
