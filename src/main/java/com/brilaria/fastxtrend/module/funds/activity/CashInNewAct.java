/*
 * Runs the deposit screen. The user enters an amount with the in-page keypad or a preset, picks a
 * payment channel and accepts the agreement; the screen then sends a payment request. The reply
 * either opens a payment web page or leads to a verification, email, contact or support step. Each
 * resume reloads the amount list, a gift package and a pre-deposit tip, and their LiveData
 * observers fill the currency, channels, presets and guide banner and set canRecharge. A
 * TextWatcher on the amount calls refreshAmountState after every edit to enable or disable the
 * deposit button. Deposits flow onClick → submitDeposit → selectPayType → requestDeposit → payH5 →
 * onRechargeResult, while rechargeSource, packageId and buySource carry where the deposit came
 * from.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import app.model.CardVerifyInfo;
import app.tracking.TrackingEventKeys;
import com.common.lib.language.AppTextView;
import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.config.UrlConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.adapter.ChooseAmountAdapter;
import com.brilaria.fastxtrend.module.funds.adapter.RechargeContentAdapter;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel2;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.entity.RechargeOption;
import com.brilaria.fastxtrend.module.funds.entity.RechargeRule;
import com.brilaria.fastxtrend.module.funds.entity.TipModel;
import com.brilaria.fastxtrend.module.funds.entity.VoucherCard;
import com.brilaria.fastxtrend.module.funds.event.ResultEvent;
import com.brilaria.fastxtrend.module.funds.fragment.PaymentTypeFragment;
import com.brilaria.fastxtrend.module.funds.util.RechargeGiftDialog;
import com.brilaria.fastxtrend.module.funds.util.RechargeRecommendDialog;
import com.brilaria.fastxtrend.module.funds.vm.RechargeViewModel;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.lossback.LossBackDialog;
import com.brilaria.fastxtrend.module.lossback.vm.LossBackViewModel;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailLandscapeAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.PopupTipInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.dialog.BugCardGuideDialog;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeDialogEvent;
import com.brilaria.fastxtrend.module.profile.activity.FVPoiFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FVPorFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FvProfileReviewAct;
import com.brilaria.fastxtrend.module.web.WebActivity;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AgreementLinkHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.cashinkeyboard.AmountKeyboardView;
import com.brilaria.flashtrade.R;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited members not declared in this class, such as findRechargeGuide,
 * isCardTypeOne, showCashInTip, trackCardShow, trackCardClick, cardKeys and pendingRelaunch. It
 * handles its own clicks through the onClick switch below.
 */
public class CashInNewAct extends BaseCashInAct implements View.OnClickListener {

    /**
     * Tag used for the DebugLog line written when a channel is picked in the channel picker.
     */
    private static final String TAG = CashInNewAct.class.getSimpleName();

    /**
     * Source keys callers can pass to start(). Whichever value arrives is read in onCreate into
     * rechargeSource and sent as the rechargeSource request parameter.
     */
    public static String RECHARGE_SOURCE = "recharge";
    public static String OPTION_TRADE_SOURCE = "optionTrade";
    public static String ME_SOURCE = "me";
    public static String LEVERAGE_SOURCE = "leverage";
    public static String RECHARGE_PAGE_STAY_EVENT = "recharge_page_stay";
    public static String QUICK_DEPOSIT_EVENT = "quick_deposit";
    public static String LEVERAGE_DEPOSIT_EVENT = "leverage_deposit";
    public static String QUICK_INSUFFICIENT_FUND_DEPOSIT_EVENT = "quick_insufficient_fund_deposit";
    public static String QUICK_INSUFFICIENT_DEPOSIT_EVENT = "quick_insufficient_deposit";
    public static String LEVERAGE_INSUFFICIENT_FUND_DEPOSIT_EVENT = "leverage_insufficient_fund_deposit";
    public static String LEVERAGE_INSUFFICIENT_DEPOSIT_EVENT = "leverage_insufficient_deposit";
    public static String WITHDRAW_NO_DEPOSIT_EVENT = "withdraw_no_deposit";
    public static String LOSS_EVENT_DEPOSIT = "loss_event_deposit";
    public static String LOSS_RECORD_DEPOSIT = "loss_record_deposit";
    public static String LOSS_QUICK_TRADE_DEPOSIT = "loss_quick_trade_deposit";
    public static String LOSS_QUICK_DEMO_DEPOSIT = "loss_quick_demo_deposit";
    public static String LOSS_QUICK_REAL_DEPOSIT = "loss_quick_real_deposit";
    public static String DEPOSIT_WEEKLY_CARD = "deposit_weekly_card1"; //充值页面-周卡埋点
    public static String DEPOSIT_MONTHLY_CARD = "deposit_monthly_card1";//充值页面-月卡埋点
    public static String DEPOSIT_SWEEKLY_CARD = "deposit_sweekly_card1";//充值页面-季度卡埋点
    public static String DEPOSIT_LV_PAGE = "deposit_lv_page";
    /**
     * Every deposit request carries versionNo=3 under this key, including the one re-sent from the
     * verification dialog in onRechargeResult.
     */
    public static String VERSION_NO_KEY = "versionNo";
    public static int VERSION_NO = 3;
    /**
     * onActivityResult matches these codes. An OK result for REQUEST_CODE_RECHARGE_WEB reopens the
     * payment page, an OK result for REQUEST_CODE_PAY_RESULT repeats the deposit click, and
     * REQUEST_CODE_OTHER is received without any action.
     */
    public static int REQUEST_CODE_RECHARGE_WEB = 101;
    public static int REQUEST_CODE_CALLBACK = 102;
    public static int REQUEST_CODE_PAY_RESULT = 103;
    public static int REQUEST_CODE_OTHER = 104;

    private TextView titleText;
    private ImageView ivRechargeRules;
    private ImageView ivArrow;
    private View viewGuideSeizeSeat;
    private View llGuideAuthentication;
    private TextView tvGuideAuthentication;
    private View rlCashinTip;
    private TextView tipTitleText;
    private View ivCashinTipClose;
    private TextView tipContentText;
    private TextView tipDepositText;
    private RecyclerView rvMoneyChoose;
    private ChooseAmountAdapter moneyChooseAdapter;
    private TextView tvSymbol;
    /**
     * The field's text is the amount that is checked, saved for autofill and sent. Every change to
     * it, including setText from code, runs the watcher installed in initView.
     */
    public EditText etAmount;
    private View btnHelp;
    private TextView tvTip;
    private TextView tvAgreementText;
    private TextView tvAgreement;
    private CheckBox cbAgreement;
    private AppTextView tvDeposit;
    private ListView rvPaymentMethod;
    private TextView tvMorePaymentMethod;
    private NestedScrollView nestedScrollView;
    /**
     * In-page keypad. Its key list supplies the text that each grid position inserts, read from
     * each item's "name" entry.
     */
    private AmountKeyboardView keyboardView;
    private ArrayList<Map<String, String>> keyboardItems;
    private GridView keyboardGrid;
    private View viewLine;
    private FrameLayout frameLayout;

    /**
     * Set to a banner or dialog value only when the chosen guide card equals VoucherCard.TYPE_1.
     * The decline path of the recommendation dialog clears it.
     */
    public String buySource; // 购买来源，例如 buy_card_deposit_dialog：弹窗中选择卡片充值，buy_card_deposit_banner：充值页banner点击
    public String rechargeSource; // 当前的充值来源（source）
    public String initialSource;  // 初始来源，跳转充值网页成功后用它恢复 rechargeSource

    /**
     * At most one countdown runs: one is created only while this is null, and it is nulled on
     * finish, when the tip is closed, and in onDestroy.
     */
    private CountDownHelper countDownTimer; // 倒计时
    /**
     * Last successful amount-list reply. It stays null until the first load succeeds, and most
     * click handlers return early while it is null.
     */
    private RechargeInfo fundsInfo;
    /**
     * Taken from the first currency of each reply. A reply with an empty currency list keeps the
     * value from an earlier reply.
     */
    private RechargeChannel2 selectedCurrency;
    private RechargeChannel selectedPayType; // 当前选中的支付方式
    private RechargeContentAdapter payMethodAdapter;
    /**
     * Gift package set when the user accepts the gift dialog and cleared when it is dismissed.
     * While set, the verification routes in onRechargeResult use its amount, id and source instead
     * of the typed amount.
     */
    private RechargeActivityCard selectedPackage;
    private String packageId; // 当前选中的，如果是或者没有则传null，如果是推荐卡片则传卡片packageId
    /**
     * Channel id of the last submitted request. The verification dialog's re-send reuses it for
     * methodId and payChannel.
     */
    private int payType = 0;
    private RechargeViewModel fundsViewModel;
    public LossBackViewModel lossbackViewModel;

    /**
     * When true, requests also carry payChannel equal to methodId. submitDeposit sets it to true
     * before each submission.
     */
    private boolean payChannelEnabled = true;
    /**
     * Request and result codes for the email binding screen. Only this exact pair makes
     * onActivityResult resubmit the deposit.
     */
    private final int REQUEST_CODE_ADD_EMAIL = 0x1001;
    private final int RESULT_ADD_EMAIL = 0x1002;
    /**
     * Written only by onPrivilegeLoaded. While false, an amount that passes every limit still
     * leaves the deposit button disabled.
     */
    private boolean canRecharge = false; //不可充值标识
    /**
     * Cleared only by the tip's close button, so once the user closes the guide banner it stays
     * hidden for the life of this screen instance.
     */
    private boolean tipEnabled = true; // 充值指引是否允许显示

    /**
     * Binds both view models and registers observers with this activity as lifecycle owner, so
     * replies reach the handlers only while it is active. It must run after initView, because
     * every handler writes to views and adapters created there; the loads themselves start in
     * onResume.
     */
    @SuppressLint("StringFormatInvalid")
    private void initViewModels() {
        fundsViewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        lossbackViewModel = ViewModelProviders.of(this).get(LossBackViewModel.class);

        //返回充值首页列表数据
        fundsViewModel.getAmountListLiveData().observe(this, this::onRechargeInfoLoaded);
        // 返回充值结果
        fundsViewModel.getPayLiveData().observe(this, this::onRechargeResult);
        //返回活动优惠信息
        fundsViewModel.getGiftInfoLiveData().observe(this, this::onPackageLoaded);

        //返回充值前的提示弹窗消息
        fundsViewModel.getProfileTipLiveData().observe(this, this::onPrivilegeLoaded);

        //返回期权结算补偿时间banner
        lossbackViewModel.getTipResult().observe(this, this::onOptionTradeBannerLoaded);
    }

    /**
     * Applies an amount-list reply: it picks the currency, fills the channel list and presets, may
     * autofill the amount, and decides whether the guide banner shows. A non-success reply goes to
     * ApiRequestHelper first and shows a toast only when that helper does not handle the code.
     */
    private void onRechargeInfoLoaded(HttpResult result) {
        if (result.isSuccess()) {
            fundsInfo = (RechargeInfo) result.getData();
            List<RechargeChannel2> currencies = fundsInfo.getCurrencys();
            // A null currency list leaves the screen untouched. An empty list keeps any currency
            // chosen by an earlier reply, and with none chosen the check below stops the method.
            if (currencies == null) {
                return;
            }
            if (currencies.size() > 0) {
                //这里默认使用列表中的第一个
                selectedCurrency = currencies.get(0);
            }
            if (selectedCurrency == null) {
                return;
            }
            // A null channel list is swapped for an empty one, so replaceItems and the size checks
            // below never see null.
            List<RechargeChannel> payMethods = selectedCurrency.getList() != null ? selectedCurrency.getList() : new ArrayList<>();
            payMethodAdapter.replaceItems(payMethods);

            //初始化默认选中的payType
            if (!payMethods.isEmpty() && payMethods.size() > payMethodAdapter.getSelectedPosition()) {
                selectedPayType = payMethods.get(payMethodAdapter.getSelectedPosition());
            }

            List<RechargeOption> rechargeOptions = selectedCurrency.getRechargeAmount();
            moneyChooseAdapter.setData(rechargeOptions != null ? rechargeOptions : new ArrayList<>());
            // The "more methods" link appears only when the currency offers two or more channels.
            if (selectedCurrency.getList() != null) {
                if (selectedCurrency.getList().size() > 1) {
                    tvMorePaymentMethod.setVisibility(View.VISIBLE);
                } else {
                    tvMorePaymentMethod.setVisibility(View.GONE);
                }
            } else {
                tvMorePaymentMethod.setVisibility(View.GONE);
            }
            tvSymbol.setText(selectedCurrency.getSymbol());

            //当存在本地记录且时，自动填充
            if (UserInfoDao.getInstance().hasUser() && StringUtils2.isBlank(etAmount.getText().toString())) {
                String lastAmount = PreferenceUtils.getString(
                        this, UserInfoDao.getInstance().getUser().getUserId() + "last_amount");
                if (!StringUtils2.isBlank(lastAmount)) {
                    //有上次的充值金额
                    etAmount.setText(lastAmount);
                    // With a stored amount, the first preset whose recommendType is 1 sets a
                    // floor, and the larger of the two is filled. For example, stored 50 with a
                    // recommended 100 gives 100, while stored 300 gives 300.
                    if (null != rechargeOptions && rechargeOptions.size() > 0) {
                        for (int i = 0; i < rechargeOptions.size(); i++) {
                            RechargeOption rechargeOption = rechargeOptions.get(i);
                            if (rechargeOption.getRecommendType() == 1) {
                                if (DecimalUtils.parseAmount(lastAmount) > DecimalUtils.parseAmount(rechargeOption.getAmount())) {
                                    etAmount.setText(lastAmount);
                                } else {
                                    etAmount.setText(rechargeOption.getAmount());
                                }
                                break;
                            }
                        }
                    }
                    // Focuses the field with a visible cursor at the end, so keypad taps append
                    // after the filled digits instead of inserting at the start.
                    etAmount.requestFocus();
                    etAmount.setCursorVisible(true);
                    int textLength = etAmount.getText().length();
                    etAmount.setSelection(textLength);
                } else if (!StringUtils2.isBlank(selectedCurrency.getDefaultAmount())) {
                    String defaultAmount = selectedCurrency.getDefaultAmount();
                    double deposit = NumberUtils.parseDoubleOrDefault(etAmount.getText().toString(), 0);
                    if (NumberUtils.parseDoubleOrDefault(defaultAmount, 0) > deposit) {
                        etAmount.setText(defaultAmount);
                        etAmount.requestFocus();
                        etAmount.setCursorVisible(true);
                        int textLength = defaultAmount.length();
                        etAmount.setSelection(textLength);
                    }
                    if (null != rechargeOptions && rechargeOptions.size() > 0) {
                        for (int i = 0; i < rechargeOptions.size(); i++) {
                            RechargeOption rechargeOption = rechargeOptions.get(i);
                            if (rechargeOption.getRecommendType() == 1) {
                                etAmount.setText(rechargeOption.getAmount());
                                break;
                            }
                        }
                    }
                }
            }
            // The cursor is moved to the end whether or not anything was filled.
            etAmount.setSelection(etAmount.getText().length());
            //充值金额回显时，需要判断是否显示充值指引
            VoucherCard queryGuide = findRechargeGuide(NumberUtils.parseDoubleOrDefault(etAmount.getText().toString().trim(), 0), fundsInfo.getRechargeGuideModelList());
            if (queryGuide != null && tipEnabled) {
                // A type-one card shows the banner only when the amount is at most the card
                // amount. With card 100, a typed 80 shows it and a typed 150 hides it;
                // trackCardShow is called in both cases.
                if (isCardTypeOne(queryGuide.getType())) {
                    AnalyticsTracker.logEvent(this, "deposit_pg_event1_show");

                    //自动填充的金额不一定能填充上推荐金额(e.g 20~800推荐20)
                    if (DecimalUtils.parseAmount(etAmount.getText().toString()) <= DecimalUtils.parseAmount(queryGuide.getAmount())) {
                        rlCashinTip.setVisibility(View.VISIBLE);
                    } else {
                        rlCashinTip.setVisibility((View.GONE));
                    }
                    showCashInTip(queryGuide, selectedCurrency);
                    trackCardShow(queryGuide.getCardType());
                } else if (queryGuide.getType() == 2) {
                    AnalyticsTracker.logEvent(this, "deposit_pg_event2_show");
                    rlCashinTip.setVisibility(View.VISIBLE);
                    if (DecimalUtils.parseAmount(etAmount.getText().toString()) <= DecimalUtils.parseAmount(queryGuide.getAmount())) {
                        String text = getString(R.string.s3_43, selectedCurrency.getSymbol(), queryGuide.getAmount());
                        tipDepositText.setText(text);
                    } else {
                        tipDepositText.setText(getString(R.string.s3_43, selectedCurrency.getSymbol(), etAmount.getText().toString()));
                    }

                    String text = getString(R.string.s3_58, selectedCurrency.getSymbol(), queryGuide.getAmount());
                    tipTitleText.setText(text);

                    String eTime = "";
                    // The expiration value is divided by 1000 before splitDuration. The first
                    // three parts are joined with colons, and fewer than three parts leave the
                    // time blank.
                    String[] expirationTime = TimeUtils2.splitDuration(queryGuide.getExpirationTime() / 1000);
                    if (expirationTime.length >= 3) {
                        eTime = expirationTime[0] + ":" + expirationTime[1] + ":" + expirationTime[2];
                    }
                    String txt = getString(R.string.s3_59, selectedCurrency.getSymbol(), queryGuide.getAmount(), queryGuide.getEqPrice(), eTime);
                    tipContentText.setText(Html.fromHtml(txt));

                    // A countdown starts only when none is running and more than 1000 remain,
                    // ticking every 1000 with the same text template. Later reloads leave a
                    // running countdown in place.
                    if (countDownTimer == null && queryGuide.getExpirationTime() > 1000) {
                        countDownTimer = new CountDownHelper(this, tipContentText, queryGuide.getExpirationTime(), 1000) {
                            @Override
                            public String formatTime(int downTime) {
                                String eTime = "";
                                String[] expirationTime = TimeUtils2.splitDuration(downTime);
                                if (expirationTime.length >= 3) {
                                    eTime = expirationTime[0] + ":" + expirationTime[1] + ":" + expirationTime[2];
                                }
                                return getString(R.string.s3_59, selectedCurrency.getSymbol(), queryGuide.getAmount(), queryGuide.getEqPrice(), eTime);
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the card's expiration is zeroed, the
                                // banner is hidden and the helper is released, so a later reply
                                // can start a new one.
                                queryGuide.setExpirationTime(0L);
                                rlCashinTip.setVisibility(View.GONE);
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                        };
                        countDownTimer.setRunningColor(R.color.color_182039).setFinishedColor(R.color.color_182039);
                        countDownTimer.start();
                    }
                }
            } else {
                // No matching card, or the banner was closed by the user: it stays hidden.
                rlCashinTip.setVisibility(View.GONE);
            }
        } else {
            // Known error codes are handled by the helper; any other failure shows the server's
            // error text.
            if (!ApiRequestHelper.handleKnownError(this, result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * Handles the payment-request reply after closing the loading dialog that requestDeposit
     * opened. A success with data opens RechargeWebAct unless getLimitAmount is true, in which
     * case nothing further happens. A failure goes to ApiRequestHelper first; otherwise the error
     * code picks a follow-up screen or dialog, and an unlisted code shows the error text as a
     * toast.
     */
    private void onRechargeResult(HttpResult result) {
        dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            if (!((PayResult) result.getData()).getLimitAmount()) {
                RechargeWebAct.startFromActivity(this, ((PayResult) result.getData()).getUrl(), ((PayResult) result.getData()).getCallback(),
                        ((PayResult) result.getData()).getTipModel(), fundsInfo);
                //成功跳转到webView后
                rechargeSource = initialSource;
                // After the hand-off the source returns to the value the screen opened with and
                // the package id is dropped, so the next deposit does not reuse a banner or dialog
                // choice. The inherited pendingRelaunch flag is also set here.
                packageId = null;
                pendingRelaunch = true;
            }
        } else {
            if (ApiRequestHelper.handleKnownError(this, result.getErrorCode(), result.getErrorInfo())) {
                return;
            }
            // 10107 opens mobile binding. 10108 opens password creation with the user's phone data
            // and does nothing when no user is signed in.
            if ("10107".equals(result.getErrorCode())) {
                BindMobileAct.start(this);
            } else if ("10108".equals(result.getErrorCode())) {
                UserInfo user = UserInfoDao.getInstance().getUser();
                if (user != null) {
                    CreatePwdAct.startFromBind(this, user.getTelCode(), user.getMobileNum(), true);
                }
            } else if ("10052".equals(result.getErrorCode())) {
                // 10052 opens CashInInfoWriteAct. With a gift package selected it passes the
                // package amount, id and source; otherwise it passes the typed amount, packageId,
                // rechargeSource and the reply's two general messages.
                if (selectedPackage != null) {
                    TrackingEventKeys.sourceModule = "deposit_part_ay";
                    CashInInfoWriteAct.startWithRetentionAndSource(this, selectedPackage.getRechargeAmount(), selectedPayType.getPayName(),
                            selectedPayType.getPayType() + "", selectedCurrency.getCurrency(), selectedPackage.getPackageId(),
                            selectedPackage.getRechargeSource(), buySource, selectedPackage, payChannelEnabled, fundsInfo, "deposit_part_ay");
                } else {
                    CashInInfoWriteAct.startWithGeneralMessagesAndSource(this, etAmount.getText().toString().trim(),
                            selectedPayType.getPayName(), selectedPayType.getPayType() + "", selectedCurrency.getCurrency(), packageId,
                            rechargeSource, buySource, fundsInfo.getGeneralMsgOne(), fundsInfo.getGeneralMsgTwo(),
                            payChannelEnabled, fundsInfo, "deposit_part_ay");

                }
            } else if ("72019".equals(result.getErrorCode())
                    || "72020".equals(result.getErrorCode())
                    || "72021".equals(result.getErrorCode())
                    || "72022".equals(result.getErrorCode())
                    || "72023".equals(result.getErrorCode())
                    || "72024".equals(result.getErrorCode())
            ) {
                // Codes 72019–72024 share one dialog, which is shown only when the reply carries a
                // non-blank message. That message is both the amount shown in the text and the
                // amount re-sent; without it only a toast appears.
                if (result.getData() != null && !StringUtils2.isBlank(((PayResult) result.getData()).getMessage())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_kyc_popups_show");
                    String popup_go = getString(R.string.s5_73);
                    // 72021 swaps the go-button label; every other code in this group uses the
                    // default label.
                    if ("72021".equals(result.getErrorCode())) {
                        popup_go = getString(R.string.s2_158);
                    }
                    DialogHelper.createAuthenticationGuideDialog(this, result.getErrorInfo(), getString(R.string.s5_36, ((PayResult) result.getData()).getMessage(), selectedCurrency.getSymbol()),
                            popup_go, new DialogHelper.DialogActionCallback() {
                                @Override
                                public void onPositive(Object tag) {
                                    // The positive button re-sends the request at the server's
                                    // amount with the last payType, writing that amount into the
                                    // field first so the screen matches what is sent. Unlike
                                    // requestDeposit, it puts packageId, rechargeSource and
                                    // buySource even when they are null.
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_kyc_popups_deposit");

                                    showLoadingDialog(null);
                                    Map<String, String> params = new HashMap<>();
                                    params.put("amount", ((PayResult) result.getData()).getMessage());
                                    params.put("methodId", String.valueOf(payType));
                                    if (payChannelEnabled) {
                                        params.put("payChannel", String.valueOf(payType));
                                    }
                                    if (selectedCurrency != null) {
                                        params.put("currency", selectedCurrency.getCurrency());
                                    }
                                    params.put(VERSION_NO_KEY, String.valueOf(VERSION_NO));
                                    params.put("packageId", packageId);
                                    params.put("rechargeSource", rechargeSource);
                                    params.put("buySource", buySource);

                                    //自动补上金额
                                    etAmount.setText(((PayResult) result.getData()).getMessage());
                                    etAmount.setSelection(etAmount.getText().length());

                                    fundsViewModel.payH5(params);
                                }

                                @Override
                                public void onNegative() {
                                    // The negative button routes each code to its verification,
                                    // review, profile or support step, setting a TrackingEventKeys
                                    // field before starting the screen wherever the code does so.
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_kyc_popups_go");
                                    if ("72019".equals(result.getErrorCode())) {
                                        TrackingEventKeys.sourceAction = "deposit_poi";
                                        FVPoiFirstAct.startWithSource(CashInNewAct.this, "deposit_poi");
                                    } else if ("72020".equals(result.getErrorCode())) {
                                        TrackingEventKeys.sourceDetail = "deposit_por";
                                        FVPorFirstAct.startWithSource(CashInNewAct.this, "deposit_por");
                                    } else if ("72021".equals(result.getErrorCode())) {
                                        OnLineHelper.getInstance().openCustomerService(CashInNewAct.this);
                                    } else if ("72022".equals(result.getErrorCode())) {
                                        TrackingEventKeys.sourceModule = "deposit_all_ay";
                                        // For 72022 the route prefers the gift package values,
                                        // then the typed amount when a reply has loaded, and falls
                                        // back to the plain profile page.
                                        if (selectedPackage != null) {
                                            AboutYouAct.startForRecharge(CashInNewAct.this, selectedPackage.getRechargeAmount(),
                                                    selectedPayType.getPayType() + "", selectedCurrency.getCurrency(), selectedPackage.getPackageId(),
                                                    selectedPackage.getRechargeSource(), buySource, payChannelEnabled, fundsInfo, "deposit_all_ay");
                                        } else if (fundsInfo != null) {
                                            AboutYouAct.startForRecharge(CashInNewAct.this, etAmount.getText().toString().trim(), selectedPayType.getPayType() + "",
                                                    selectedCurrency.getCurrency(), packageId, rechargeSource, buySource, payChannelEnabled, fundsInfo, "deposit_all_ay");
                                        } else {
                                            AboutYouAct.openProfileWithEntry(CashInNewAct.this, false, "deposit_all_ay");
                                        }
                                    } else if ("72023".equals(result.getErrorCode())) {
                                        TrackingEventKeys.sourceAction = "deposit_poi";
                                        FvProfileReviewAct.startWithSource(CashInNewAct.this, CardVerifyInfo.STATUS_PENDING, "deposit_poi");
                                    } else if ("72024".equals(result.getErrorCode())) {
                                        TrackingEventKeys.sourceDetail = "deposit_por";
                                        FvProfileReviewAct.startWithSource(CashInNewAct.this, CardVerifyInfo.STATUS_PASSED, "deposit_por");
                                    }
                                }
                            }).show();
                } else {
                    showToast(result.getErrorInfo());
                }
            } else if ("72000".equals(result.getErrorCode())) {
                // 72000 goes straight to the profile form without a dialog, using the same
                // three-way choice as 72022.
                if (selectedPackage != null) {
                    AboutYouAct.startForRecharge(this, selectedPackage.getRechargeAmount(), selectedPayType.getPayType() + "",
                            selectedCurrency.getCurrency(), selectedPackage.getPackageId(), selectedPackage.getRechargeSource(),
                            buySource, payChannelEnabled, fundsInfo, "deposit_all_ay");
                } else if (fundsInfo != null) {
                    AboutYouAct.startForRecharge(this, etAmount.getText().toString().trim(), selectedPayType.getPayType() + "",
                            selectedCurrency.getCurrency(), packageId, rechargeSource, buySource, payChannelEnabled, fundsInfo, "deposit_all_ay");
                } else {
                    AboutYouAct.openProfileWithEntry(this, false, "deposit_all_ay");
                }
            } else if ("10071".equals(result.getErrorCode())) {
                // 10071 offers only a support button, and its negative action is empty.
                DialogHelper.createSimpleAuthenticationGuideDialog(this, result.getErrorInfo(),
                        getString(R.string.s2_158), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object tag) {
                                OnLineHelper.getInstance().openCustomerService(CashInNewAct.this);
                            }

                            @Override
                            public void onNegative() {
                            }

                        }).show();
            } else if ("72001".equals(result.getErrorCode())
                    || "72002".equals(result.getErrorCode())
                    || "72003".equals(result.getErrorCode())
                    || "72004".equals(result.getErrorCode())
                    || "72007".equals(result.getErrorCode())) {
                // A single dialog serves 72001, 72002, 72003, 72004 and 72007. Only 72001, 72003
                // and 72007 log show, go and later events, and 72007's button opens support
                // instead of a verification screen.
                String popup_go = getString(R.string.s5_73);
                if ("72007".equals(result.getErrorCode())) {
                    popup_go = getString(R.string.s2_158);
                }
                if ("72001".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_poi_popups_show");
                } else if ("72003".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_por_popups_show");
                } else if ("72007".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_sof_popups_show");
                }
                DialogHelper.createAuthenticationGuideDialog(this, result.getErrorInfo(),
                        popup_go, getString(R.string.s4_41), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object tag) {
                                if ("72001".equals(result.getErrorCode())) {
                                    FVPoiFirstAct.start(CashInNewAct.this);
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_poi_popups_go");
                                } else if ("72002".equals(result.getErrorCode())) {
                                    FvProfileReviewAct.start(CashInNewAct.this, CardVerifyInfo.STATUS_PENDING);
                                } else if ("72003".equals(result.getErrorCode())) {
                                    FVPorFirstAct.startWithSource(CashInNewAct.this, "deposit_por");
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_por_popups_go");
                                } else if ("72004".equals(result.getErrorCode())) {
                                    FvProfileReviewAct.start(CashInNewAct.this, CardVerifyInfo.STATUS_PASSED);
                                } else if ("72007".equals(result.getErrorCode())) {
                                    OnLineHelper.getInstance().openCustomerService(CashInNewAct.this);
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_sof_popups_go");
                                }
                            }

                            @Override
                            public void onNegative() {
                                if ("72001".equals(result.getErrorCode())) {
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_poi_popups_later");
                                } else if ("72003".equals(result.getErrorCode())) {
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_por_popups_later");
                                } else if ("72007".equals(result.getErrorCode())) {
                                    AnalyticsTracker.logEvent(CashInNewAct.this, "deposit_no_sof_popups_later");
                                }
                            }
                        }).show();
            } else if ("10070".equals(result.getErrorCode())) {
                // 10070 uses a fixed message; declining it closes the deposit screen.
                DialogHelper.createAuthenticationGuideDialog(this, getString(R.string.s4_129),
                        getString(R.string.s2_158), getString(R.string.s4_41), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object tag) {
                                OnLineHelper.getInstance().openCustomerService(CashInNewAct.this);
                            }

                            @Override
                            public void onNegative() {
                                exitCurrentActivity();
                            }
                        }).show();
            } else if ("72010".equals(result.getErrorCode())) { //跳转至绑定邮箱页面
                // 72010 opens email binding for a result. A RESULT_ADD_EMAIL reply then resubmits
                // through onActivityResult.
                TrackingEventKeys.sourceDetail = "deposit_email_email";
                Intent intent = new Intent(this, AddEmailLandscapeAct.class);
                intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT);
                intent.putExtra("sourceOfEntry", "deposit_email_email");
                startActivityForResult(intent, REQUEST_CODE_ADD_EMAIL);
            } else if ("60003".equals(result.getErrorCode())) {
                // 60003 shows the server's text with an empty negative label. The positive action
                // does nothing, and only the negative action is logged.
                AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit2_popup_show");
                DialogHelper.createAuthenticationGuideDialog(CashInNewAct.this, result.getErrorInfo(), getString(R.string.s8_76),
                        "", new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object tag) {
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(getBaseContext(), "deposit__limit2_popup_later");
                            }
                        }).show();
            } else {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * Positive callback of the gift dialog. It stores the package from the reply, which
     * onRechargeResult later uses for routing, then routes to the package by its button protocol,
     * and returns false to the dialog.
     */
    private boolean onPackageRequestSuccess(HttpResult result, Message msg) {
        selectedPackage = (RechargeActivityCard) result.getData();
        ActivityRouter.routeToPackage(this, selectedPackage.getButtonProtocol(), "", selectedPackage.getRechargeSource(), selectedPackage, null);
        return false;
    }

    /**
     * Each successful gift reply opens a new RechargeGiftDialog. loadGiftInfo runs on every
     * resume, so each return to this screen can show it again. Dismissing the dialog clears
     * selectedPackage.
     */
    private void onPackageLoaded(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            //弹出活动赠送弹窗
            new RechargeGiftDialog(this, (RechargeActivityCard) result.getData(),
                    msg -> onPackageRequestSuccess(result, msg),
                    this::clearSelectedPackage).show();
        }
    }

    /**
     * Applies the pre-deposit tip, which sets canRecharge and may take the shared guide banner or
     * show a blocking dialog. A failed reply changes neither canRecharge nor the banner.
     */
    private void onPrivilegeLoaded(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            PopupTipInfo tipInfo = (PopupTipInfo) result.getData();
            // With no tip, deposits are allowed. The current amount is checked again because
            // refreshAmountState reads canRecharge, which has just changed.
            if (tipInfo == null || !tipInfo.isTip()) {
                canRecharge = true;
                //判断已选择充值金额状态
                if (!StringUtils2.isBlank(etAmount.getText().toString())) {
                    refreshAmountState(etAmount.getText().toString());
                }
                llGuideAuthentication.setVisibility(View.GONE);
                viewGuideSeizeSeat.setVisibility(View.GONE);
            } else if (PopupTipInfo.typeZero.equals(tipInfo.getTipType())) {
                llGuideAuthentication.setVisibility(View.VISIBLE);
                viewGuideSeizeSeat.setVisibility(View.VISIBLE);
                tvGuideAuthentication.setText(tipInfo.getMessage());
                llGuideAuthentication.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        ActivityRouter.openUrl(CashInNewAct.this, tipInfo.getProtocol());
                    }
                });
                canRecharge = true;
                if (!StringUtils2.isBlank(etAmount.getText().toString())) {
                    refreshAmountState(etAmount.getText().toString());
                }
            } else if (PopupTipInfo.typeOne.equals(tipInfo.getTipType()) || PopupTipInfo.typeTwo.equals(tipInfo.getTipType()) || PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                canRecharge = false;
                if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                    AnalyticsTracker.logEvent(getBaseContext(), "deposit_id_limit_popup_show");
                } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                    AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit_popup_show");
                }
                String txt1 = getString(R.string.s5_73);
                String txt2 = "";
                if (!StringUtils2.isBlank(tipInfo.getButton1())) {
                    txt1 = tipInfo.getButton1();
                }
                if (!StringUtils2.isBlank(tipInfo.getButton2())) {
                    txt2 = tipInfo.getButton2();
                }
                DialogHelper.createAuthenticationGuideDialog(this, tipInfo.getMessage(),
                        txt1, txt2, new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object tag) {
                                // The link opens before the screen finishes, so the linked page is
                                // what remains in view.
                                ActivityRouter.openUrl(CashInNewAct.this, tipInfo.getProtocol());
                                exitCurrentActivity();
                                if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                                    AnalyticsTracker.logEvent(getBaseContext(), "deposit_id_limit_popup_spt");
                                } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                                    AnalyticsTracker.logEvent(getBaseContext(), "deposit__limit_popup_support");
                                }
                            }

                            @Override
                            public void onNegative() {
                                exitCurrentActivity();
                                if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                                    AnalyticsTracker.logEvent(getBaseContext(), "deposit_id_limit_popup_later");
                                } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                                    AnalyticsTracker.logEvent(getBaseContext(), "deposit__limit_popup_later");
                                }
                            }
                        }).show();
            }
        }
        // This runs after any reply, success or not. The compensation banner uses the same
        // llGuideAuthentication view, so it is requested only when the tip has not taken that
        // slot.
        if (llGuideAuthentication.getVisibility() != View.VISIBLE) {
            lossbackViewModel.fetchCompensateTip(TradeDialogEvent.STAGE_ONE);
        }
    }

    /**
     * Finds views, routes their clicks to onClick and the keypad grid to itemClickListener, and
     * sets up the agreement link, presets, channel list and amount watcher. It must run before
     * initViewModels, because those observers use these fields.
     */
    private void initView() {
        titleText = findViewById(R.id.title_tv);
        ivRechargeRules = findViewById(R.id.iv_recharge_rules);
        ivArrow = findViewById(R.id.iv_arrow);

        llGuideAuthentication = findViewById(R.id.ll_guide_authentication);
        tvGuideAuthentication = findViewById(R.id.tv_guide_authentication);

        etAmount = findViewById(R.id.et_amount);
        btnHelp = findViewById(R.id.btn_help);

        tvSymbol = findViewById(R.id.tv_symbol);
        tvTip = findViewById(R.id.tv_tip);
        tvAgreementText = findViewById(R.id.tv_agreement_text);
        tvDeposit = findViewById(R.id.tv_deposit);

        tvAgreement = findViewById(R.id.tv_agreement);
        cbAgreement = findViewById(R.id.cb_agreement);
        viewLine = findViewById(R.id.view_line);

        keyboardView = findViewById(R.id.keyboard_view);
        rvMoneyChoose = findViewById(R.id.rv_money_choose);
        rvPaymentMethod = findViewById(R.id.rv_payment_method);
        tvMorePaymentMethod = findViewById(R.id.tv_more_payment_method);
        nestedScrollView = findViewById(R.id.nsv);

        frameLayout = findViewById(R.id.frameLayout);
        // 充值指引
        viewGuideSeizeSeat = findViewById(R.id.view_guide_seize_a_seat);
        rlCashinTip = findViewById(R.id.rl_cashin_tip);
        tipTitleText = findViewById(R.id.tv_cashin_tip_title);
        ivCashinTipClose = findViewById(R.id.iv_cashin_tip_close);
        tipContentText = findViewById(R.id.tv_cashin_tip_content);
        tipDepositText = findViewById(R.id.tv_cashin_tip_deposit);
        // Keypad taps arrive through the grid's item listener, and keyboardItems below supplies
        // the text of each key.
        keyboardGrid = keyboardView.getGridView();
        keyboardGrid.setOnItemClickListener(itemClickListener);

        titleText.setOnClickListener(this);
        ivRechargeRules.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        tvAgreementText.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        tvMorePaymentMethod.setOnClickListener(this);
        tvDeposit.setOnClickListener(this);
        ivCashinTipClose.setOnClickListener(this);
        tipDepositText.setOnClickListener(this);

        titleText.setText(getResources().getString(R.string.s3_2));
        // Blocks the system keyboard, so the amount can be edited only through the in-page keypad.
        disableSoftInput(etAmount);
        keyboardItems = keyboardView.getKeyItems();

        AgreementLinkHelper.setupLink(tvAgreement, R.string.s3_5,
                R.color.app_btn_bgcolor_v3, "pdf_pdf_pdf",
                "https://oss.broker.example/aboutus/pdf/Client_Agreement.pdf",
                UrlConfig.CLIENT_AGREEMENT_URL,
                "https://oss.broker.example/aboutus/pdf/Risk_Disclosure.pdf");
        //配置推荐金额
        moneyChooseAdapter = new ChooseAmountAdapter(this, new ArrayList<>());
        // Presets are laid out in three columns. A tap writes the preset into the field, and the
        // watcher then checks it.
        rvMoneyChoose.setLayoutManager(new GridLayoutManager(this, 3));
        rvMoneyChoose.setAdapter(moneyChooseAdapter);
        moneyChooseAdapter.setItemClickListener(this::setAmountText);
        // The channel list starts empty and is filled by onRechargeInfoLoaded; onPayTypeItemClick
        // handles row taps.
        payMethodAdapter = new RechargeContentAdapter(this, 0, new ArrayList<>());
        rvPaymentMethod.setAdapter(payMethodAdapter);
        rvPaymentMethod.setOnItemClickListener(this::onPayTypeItemClick);
        // All checks run after each change. Non-blank text first enables the button, then
        // refreshAmountState may disable it again; blank text disables it, resets the line color,
        // and hides the limit tip and the guide banner.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils2.isBlank(s.toString())) {
                    tvDeposit.setBackgroundTintList(R.color.color_527dff);
                    tvDeposit.setEnabled(true);
                    refreshAmountState(s.toString());
                } else {
                    tvDeposit.setBackgroundTintList(R.color.color_527dff_20);
                    tvDeposit.setEnabled(false);
                    viewLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                    tvTip.setVisibility(View.GONE);
                    rlCashinTip.setVisibility(View.GONE);

                    // Even with a blank field, a type-one guide found for amount 0 shows the
                    // banner again, unless the user has closed it.
                    if (fundsInfo != null) {
                        double deposit = NumberUtils.parseDoubleOrDefault(etAmount.getText().toString().trim(), 0);
                        VoucherCard queryGuide = findRechargeGuide(deposit, fundsInfo.getRechargeGuideModelList());
                        if (queryGuide != null && tipEnabled && isCardTypeOne(queryGuide.getType())) {
                            rlCashinTip.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * 补偿 banner
     */
    private void onOptionTradeBannerLoaded(HttpResult result) {
        // The banner appears only when isTip is true and the tip type equals TIP_NONE; otherwise
        // it is left as onPrivilegeLoaded set it. The stage is appended to both the show and click
        // event names.
        if (result.isSuccess()) {
            if (result.getData() != null) {
                TradeDialogEvent tip = (TradeDialogEvent) result.getData();
                if (tip.isTip() &&
                        TradeDialogEvent.TIP_NONE.equals(tip.getTipType())
                ) {
                    llGuideAuthentication.setVisibility(View.VISIBLE);
                    viewGuideSeizeSeat.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(getBaseContext(), "deposit_bnr_assure_show" + tip.getStage());
                    tvGuideAuthentication.setText(tip.getMessage());
                    llGuideAuthentication.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            LossBackDialog.showInfoTab(getSupportFragmentManager().beginTransaction());
                            AnalyticsTracker.logEvent(getBaseContext(), "deposit_bnr_assure_click" + tip.getStage());
                        }
                    });
                }
            }
        }
    }

    /**
     * Used for preset taps. The watcher checks the new value, and the cursor goes to the end so
     * keypad input appends.
     */
    private void setAmountText(String amount) {
        etAmount.setText(amount);
        etAmount.setSelection(etAmount.getText().length());
    }

    private void onPayTypeItemClick(AdapterView parent, View view, int position, long id) {
        // Rows whose view is disabled ignore taps. An enabled tap moves the selection, updates
        // selectedPayType, redraws the list, and logs the channel id.
        if (view.isEnabled()) {
            payMethodAdapter.setSelectedPosition(position);
            selectedPayType = payMethodAdapter.getSelectedItem();
            payMethodAdapter.notifyDataSetChanged();
            AnalyticsTracker.logEvent(this, "deposit_paytype_click_" + selectedPayType.getPayType());
        }
    }

    /**
     * 启动充值页面
     */
    public static void start(Context context, String source) {
        // CLEAR_TOP clears activities above an existing instance in the task. The source extra is
        // read in onCreate into rechargeSource and initialSource.
        Intent intent = new Intent(context, CashInNewAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * 充值金额区域状态控制
     * 1. toast部分文案、金额红色字体
     * 2. 充值按钮状态
     * 3. 红色下边框
     */
    public void refreshAmountState(String money) {
        // The kilo-suffix expansion applies only to the amount checked here; the guide lookup
        // further down reads the raw field text. The method returns early until the currency,
        // reply and channel are all known, leaving the button as the caller set it.
        money = DecimalUtils.expandKiloSuffix(money);
        if (selectedCurrency == null) {
            return;
        }
        if (fundsInfo == null) {
            return;
        }
        if (selectedPayType == null) {
            return;
        }

        // Single-deposit cap from the reply. A value of 0 or an unparsable value turns the cap
        // checks off, since each one requires it to be above 0.
        double toast_single_amount = DecimalUtils.parseAmount(fundsInfo.getSingleMaxValue());
        String minRechargeAmount = selectedPayType.getRechargeMin();
        String maxRechargeAmount = selectedPayType.getRechargeLimit();
        tvTip.setVisibility(View.GONE);

        // The checks run in order and only the first match applies: below the channel minimum,
        // above a positive channel maximum, at or above the cap, or else valid. With min 10, max
        // 5000 and cap 3000, an amount of 4000 passes the first two and hits the cap, which shows
        // 2999.
        if (!StringUtils2.isBlank(minRechargeAmount) && NumberUtils.parseDoubleOrDefault(money, 0) < DecimalUtils.parseAmount(minRechargeAmount)) {
            tvDeposit.setEnabled(false);
            tvDeposit.setBackgroundTintList(R.color.color_527dff_20);
            // Inside the minimum branch, the cap text wins when the amount is also at or above the
            // cap.
            if (toast_single_amount > 0 && (NumberUtils.parseDoubleOrDefault(money, 0) >= toast_single_amount)) {
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                // The tip shows the cap minus 1, formatted with at most two decimals. For example,
                // cap 3000 gives "2999" and cap 100.5 gives "99.5".
                String amount = decimalFormat.format(toast_single_amount - 1);
                tvTip.setText(getString(R.string.s3_45, selectedCurrency.getSymbol(), String.valueOf(amount)));
            } else {
                String minAmount = DecimalUtils.formatAmountByMode(minRechargeAmount);
                tvTip.setText(getString(R.string.s10_54, minAmount, selectedCurrency.getSymbol(), selectedPayType.getPayName()));
            }
            tvTip.setVisibility(View.VISIBLE);
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            rlCashinTip.setVisibility(View.GONE);
        } else if (!StringUtils2.isBlank(maxRechargeAmount) && DecimalUtils.parseAmount(maxRechargeAmount) > 0 && (NumberUtils.parseDoubleOrDefault(money, 0) > DecimalUtils.parseAmount(maxRechargeAmount))) {
            tvDeposit.setEnabled(false);
            tvDeposit.setBackgroundTintList(R.color.color_527dff_20);
            //输入金额大于 渠道最大限额
            //通道最大限额 小于 单笔上限，toast上显示通道的最大值
            if (toast_single_amount > 0 && toast_single_amount < DecimalUtils.parseAmount(maxRechargeAmount)) {
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                String amount = decimalFormat.format(toast_single_amount - 1);
                tvTip.setText(getString(R.string.s3_45, selectedCurrency.getSymbol(), String.valueOf(amount)));
            } else {
                String maxAmount = DecimalUtils.formatAmountByMode(maxRechargeAmount);
                tvTip.setText(getString(R.string.s10_50, selectedCurrency.getSymbol(), maxAmount, selectedPayType.getPayName()));
            }
            tvTip.setVisibility(View.VISIBLE);
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            rlCashinTip.setVisibility(View.GONE);
        } else if (toast_single_amount > 0 && (NumberUtils.parseDoubleOrDefault(money, 0) >= toast_single_amount)) {
            AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit_toast_show");
            tvDeposit.setEnabled(false);
            tvDeposit.setBackgroundTintList(R.color.color_527dff_20);
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            String amount = decimalFormat.format(toast_single_amount - 1);
            tvTip.setText(getString(R.string.s3_45, selectedCurrency.getSymbol(), String.valueOf(amount)));
            tvTip.setVisibility(View.VISIBLE);
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            rlCashinTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.GONE);
            // A valid amount enables the button only while canRecharge allows it.
            if (canRecharge) {
                viewLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                tvDeposit.setEnabled(true);
                tvDeposit.setBackgroundTintList(R.color.color_527dff);
            } else {
                tvDeposit.setEnabled(false);
                tvDeposit.setBackgroundTintList(R.color.color_527dff_20);
            }
            /**
             * 判断充值指引
             */
            VoucherCard queryGuide = findRechargeGuide(NumberUtils.parseDoubleOrDefault(etAmount.getText().toString().trim(), 0), fundsInfo.getRechargeGuideModelList());
            // Follows the same banner rules as on load, without the countdown or the type-one
            // amount check. Type 2 sets the button text to the larger of the typed and card
            // amounts; type one shows the card through showCashInTip.
            if (queryGuide != null && tipEnabled) {
                if (queryGuide.getType() == 2) {
                    rlCashinTip.setVisibility(View.VISIBLE);
                    if (DecimalUtils.parseAmount(etAmount.getText().toString()) <= DecimalUtils.parseAmount(queryGuide.getAmount())) {
                        String text = getString(R.string.s3_43, selectedCurrency.getSymbol(), queryGuide.getAmount());
                        tipDepositText.setText(text);
                    } else {
                        tipDepositText.setText(getString(R.string.s3_43, selectedCurrency.getSymbol(), etAmount.getText().toString()));
                    }
                } else if (isCardTypeOne(queryGuide.getType())) {
                    rlCashinTip.setVisibility(View.VISIBLE);
                    showCashInTip(queryGuide, selectedCurrency);
                }
            } else {
                rlCashinTip.setVisibility(View.GONE);
            }
        }
    }

    public void removeFragment() {
        // Removes the fragment only when the one in frameLayout is the channel picker.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment instanceof PaymentTypeFragment) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Callback from the channel picker. The list collapses to just the chosen channel, which
     * becomes selectedPayType; the amount is checked against that channel's limits and the picker
     * is closed.
     */
    public void onSelectChannel(RechargeChannel selectText) {
        DebugLog.debug(TAG, "选中结果：" + selectText.getPayName());
        List<RechargeChannel> channels = new ArrayList<>();
        channels.add(selectText);
        payMethodAdapter.replaceItems(channels); //dialog 展示选中
        selectedPayType = selectText;
        if (!StringUtils2.isBlank(etAmount.getText().toString())) {
            tvDeposit.setBackgroundTintList(R.color.color_527dff);
            tvDeposit.setEnabled(true);
            refreshAmountState(etAmount.getText().toString());
        } else {
            tvDeposit.setBackgroundTintList(R.color.color_527dff_20);
            tvDeposit.setEnabled(false);
        }
        removeFragment();
    }

    /**
     * 计算累积赠送金额
     *
     * @param caNum 充值金额
     */
    public String calculateFee(Double caNum) {
        // Returns null for no currency, an amount that is not positive, or no rules. Otherwise the
        // first rule whose start..end range holds the amount, with both ends inclusive, gives the
        // bonus, and "X" means a bonus equal to the amount. With rules 100–499 giving "20" and
        // 500–999 giving "X", an amount of 200 gives "20", 600 gives "600", and 50 gives null.
        if (selectedCurrency == null) {
            return null;
        }
        if (caNum <= 0) {
            return null;
        }
        List<RechargeRule> rules = selectedCurrency.getRechargeRules();
        if (rules == null || rules.isEmpty()) {
            return null;
        }
        double fee = 0;
        for (int i = 0; i < rules.size(); i++) {
            RechargeRule rule = rules.get(i);
            double start = DecimalUtils.parseAmount(rule.getStart());
            double end = DecimalUtils.parseAmount(rule.getEnd());
            if (caNum >= start && caNum <= end) {
                //找到了对应的档位
                double give = 0;
                if ("X".equals(rule.getGive())) {
                    give = caNum;
                } else {
                    give = DecimalUtils.parseAmount(rule.getGive());
                }
                fee += give;
                break;
            }
        }
        // A zero bonus, or an amount that matches no range, is reported as null rather than "0".
        if (fee > 0) {
            return DecimalUtils.formatPlain(fee);
        } else {
            return null;
        }
    }

    public void selectPayType(RechargeChannel selectedPayType) {
        // A null channel does nothing, so no loading dialog appears. Otherwise the channel id is
        // stored in payType and the request starts.
        if (selectedPayType == null) {
            return;
        }
        payType = selectedPayType.getPayType();
        requestDeposit(payType);
    }


    /**
     * Back handling. A card guide dialog takes priority when the reply asks for one, then a
     * retention dialog when the reply has a message, and otherwise the screen closes. The
     * retention dialog has a card variant when cardKeys holds the current rechargeSource, and
     * accepting either variant clicks deposit if the button is enabled.
     */
    @Override
    protected void onGoBack() {
        //检测弹窗类型
        if (fundsInfo != null && (fundsInfo.getUserCardGuideModel() != null) && fundsInfo.getUserCardGuideModel().isShowStatus()) {
            new BugCardGuideDialog(this, fundsInfo.getUserCardGuideModel(), "0").showDialog();
            AnalyticsTracker.logEvent(this, "deposit_retain_dialog_show");
        } else if (fundsInfo != null && !StringUtils2.isBlank(fundsInfo.getRetainDialogStr())) {
            if (ListUtils.isNotEmpty(cardKeys) && cardKeys.contains(rechargeSource)) {
                DialogHelper.createCardRechargeRetentionDialog(this, fundsInfo.getRetainDialogStr(),
                        getString(R.string.s5_47), new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message msg) {
                                if (tvDeposit.isEnabled()) {
                                    tvDeposit.performClick();
                                }
                                return false;
                            }
                        });
            } else {
                DialogHelper.createRechargeRetentionDialog(this, getString(R.string.s5_45),
                        fundsInfo.getRetainDialogStr(), getString(R.string.s5_47), new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message msg) {
                                if (tvDeposit.isEnabled()) {
                                    tvDeposit.performClick();
                                }
                                return false;
                            }
                        });
            }
        } else {
            exitCurrentActivity();
        }
    }

    /**
     * Entry point for every deposit attempt. With the agreement box ticked it sets
     * payChannelEnabled and submits the adapter's selected channel. Otherwise it shows a reminder
     * whose confirm button ticks the box and clicks deposit again, so the whole deposit click
     * handling runs a second time.
     */
    public void submitDeposit() {
        if (cbAgreement.isChecked()) {
            if (payMethodAdapter != null) {
                payChannelEnabled = true;
                selectPayType(payMethodAdapter.getSelectedItem());
            }
        } else {
            //弹提示框
            Dialog remindDialog = DialogHelper.createMessageDialog(this, null, getString(R.string.s4_38),
                    getString(R.string.s4_37), true, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            AnalyticsTracker.logEvent(CashInNewAct.this, "cancel_checkbox_deposit"); //勾选提示框 点击取消按钮
                            return false;
                        }
                    },
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            AnalyticsTracker.logEvent(CashInNewAct.this, "confirm_checkbox_deposit"); //勾选提示框 点击确定按钮
                            cbAgreement.setChecked(true);
                            tvDeposit.performClick();
                            return false;
                        }
                    });
            // The dialog's message view is shown and turned into the agreement link text, and its
            // hint view is hidden.
            TextView txtMsgDialog = remindDialog.findViewById(R.id.titleMsg);
            TextView txtHitDialog = remindDialog.findViewById(R.id.titleHit);
            txtMsgDialog.setVisibility(View.VISIBLE);
            txtHitDialog.setVisibility(View.GONE);
            AgreementLinkHelper.setupLink(txtMsgDialog, R.string.s3_5,
                    R.color.color_527dff, "pdf_pdf_pdf",
                    "https://oss.broker.example/aboutus/pdf/Client_Agreement.pdf",
                    UrlConfig.CLIENT_AGREEMENT_URL,
                    "https://oss.broker.example/aboutus/pdf/Risk_Disclosure.pdf");
        }
    }

    /**
     * Marquee scrolling needs a single line, MARQUEE ellipsizing and the view in a selected state;
     * focusability keeps it scrolling. A null view is ignored.
     */
    public void enableMarquee(TextView txtView) {
        if (txtView != null) {
            txtView.setSingleLine(true); //文字不会换行,在一行显示
            txtView.setEllipsize(TextUtils.TruncateAt.MARQUEE); //文字长度超过控件,滚动显示，不会...
            txtView.setSelected(true);    //设置选中
            txtView.setFocusable(true);
            txtView.setFocusableInTouchMode(true);
        }
    }

    /**
     * A web-page result reopens the payment page with the url, callback and tip model from its
     * intent. An OK pay result repeats the deposit click, and a RESULT_ADD_EMAIL reply from email
     * binding resubmits through submitDeposit. The other codes do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECHARGE_WEB && resultCode == Activity.RESULT_OK) {
            RechargeWebAct.startFromActivity(this, data.getStringExtra("url"), data.getStringExtra("callback"),
                    (TipModel) data.getSerializableExtra("tipModel"), fundsInfo);
        } else if (requestCode == REQUEST_CODE_PAY_RESULT && resultCode == Activity.RESULT_OK) {
            tvDeposit.callOnClick();
        } else if (requestCode == REQUEST_CODE_OTHER) {

        } else if (requestCode == REQUEST_CODE_RECHARGE_WEB) {

        } else if (requestCode == REQUEST_CODE_ADD_EMAIL && resultCode == RESULT_ADD_EMAIL) {
            submitDeposit();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked first and then dispatched by view id.
        ClickTracker.trackViewClick(v);

        switch (v.getId()) {
            case R.id.title_tv:
            case R.id.iv_recharge_rules:
                // The rules page needs the reply's rule url, so the tap is ignored before the
                // first successful load.
                if (fundsInfo != null) {
                    String title = getString(R.string.s3_13);
                    String content = appendSystemLanguage(fundsInfo.getRuleUrl());
                    WebActivity.start(this, title, content);
                    AnalyticsTracker.logEvent(this, "rule_deposit");
                }
                break;
            case R.id.btn_help:
                AnalyticsTracker.logEvent(this, "customer_service_deposit");
                OnLineHelper.getInstance().openHelpPageSimple(this);
                break;
            case R.id.tv_agreement_text:
            case R.id.iv_arrow:
                // Title and arrow toggle the agreement text. The scroll is posted so it runs after
                // the newly visible text is laid out.
                ivArrow.setSelected(!ivArrow.isSelected());
                if (ivArrow.isSelected()) {
                    tvAgreement.setVisibility(View.VISIBLE);
                    nestedScrollView.post(this::scrollToAgreement);
                } else {
                    tvAgreement.setVisibility(View.GONE);
                }
                AnalyticsTracker.logEvent(this, "agreement_deposit");
                break;
            case R.id.iv_cashin_tip_close:
                // Closing the banner blocks it for the rest of this screen's life and stops the
                // countdown.
                tipEnabled = false;
                rlCashinTip.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                break;
            case R.id.tv_cashin_tip_deposit:
                if (fundsInfo == null) {
                    return;
                }
                // The banner button uses the card that matches the current amount. Type 2 raises a
                // lower amount to the card amount, and type one replaces the amount outright. Each
                // setText runs the watcher first, so submitDeposit sees the checks for the new
                // amount; the card's key and package id are then sent with the request.
                VoucherCard queryGuide = findRechargeGuide(NumberUtils.parseDoubleOrDefault(etAmount.getText().toString().trim(), 0), fundsInfo.getRechargeGuideModelList());
                if (queryGuide != null) {
                    if (queryGuide.getType() == 2) {
                        AnalyticsTracker.logEvent(this, "deposit_pg_event2_click");
                        if (DecimalUtils.parseAmount(etAmount.getText().toString()) < DecimalUtils.parseAmount(queryGuide.getAmount())) {
                            etAmount.setText(queryGuide.getAmount());
                        }
                    } else if (isCardTypeOne(queryGuide.getType())) {
                        AnalyticsTracker.logEvent(this, "deposit_pg_event1_click");
                        etAmount.setText(queryGuide.getAmount());
                    }
                    if (VoucherCard.TYPE_1.equals(queryGuide.getType())) {
                        buySource = "buy_card_deposit_banner";
                    }
                    rechargeSource = queryGuide.getRechargeKey();
                    packageId = queryGuide.getPackageId();
                    submitDeposit();
                    trackCardClick(queryGuide.getCardType());
                }
                break;
            case R.id.tv_deposit:
                AnalyticsTracker.logEvent(this, "deposit_deposit");
                if (fundsInfo == null) {
                    return;
                }
                // If the reply has guides matching the amount and the main trade screen exists
                // with recommendations enabled, a dialog offers them instead of submitting.
                // Otherwise the deposit goes straight through.
                double deposit = NumberUtils.parseDoubleOrDefault(etAmount.getText().toString().trim(), 0);
                List<VoucherCard> matchingGuides = fundsInfo.getMatchingGuides(deposit);
                if (ListUtils.isNotEmpty(matchingGuides)) {
                    OptionTradeMainEChatAct act = BaseActivity.getOptionTradeMainAct();
                    if (act != null && act.rechargeRecommendEnabled) {
                        new RechargeRecommendDialog(this, fundsInfo.getMatchingGuides(deposit), etAmount.getText().toString(),
                                new Handler.Callback() { //否
                                    @Override
                                    public boolean handleMessage(@NonNull Message msg) {
                                        // Declining drops any package and buy source, so a plain
                                        // deposit is sent.
                                        packageId = null;
                                        buySource = null;
                                        submitDeposit();
                                        return false;
                                    }
                                }, new Handler.Callback() { //是
                            @Override
                            public boolean handleMessage(@NonNull Message msg) {
                                // Accepting uses the card in msg.obj, whose amount, key and
                                // package id replace the current ones. A message without a card
                                // sends nothing.
                                if (msg.obj instanceof VoucherCard) {
                                    VoucherCard queryGuide = (VoucherCard) msg.obj;
                                    etAmount.setText(queryGuide.getAmount());
                                    if (VoucherCard.TYPE_1.equals(queryGuide.getType())) {
                                        buySource = "buy_card_deposit_dialog";
                                    }
                                    rechargeSource = RechargeRecommendDialog.getRechargeGuideKey(queryGuide);
                                    packageId = queryGuide.getPackageId();
                                    submitDeposit();
                                }
                                return false;
                            }
                        }).show();
                        break;
                    }
                }
                submitDeposit();
                break;
            case R.id.tv_more_payment_method:
                // The picker needs a selected channel. It replaces whatever is in frameLayout and
                // answers through onSelectChannel.
                if (payMethodAdapter.getSelectedItem() == null) {
                    return;
                }
                PaymentTypeFragment mFragment = PaymentTypeFragment.newInstance(selectedCurrency.getList(), payMethodAdapter.getSelectedItem());
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, mFragment).commit();
                AnalyticsTracker.logEvent(this, "click_more_channel_deposit");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the source, then may hand off to another deposit screen and finish before any view
        // exists. Vertical mode with a signed-in user opens CashInVerticalAct; outside vertical
        // mode, a user with faceType 1 opens CashInNewActV2. In vertical mode without a user,
        // neither branch runs and this screen loads normally.
        rechargeSource = getIntent().getStringExtra("source");
        UserInfo user = UserInfoDao.getInstance().getUser();
        OptionTradeMainEChatAct act = BaseActivity.getOptionTradeMainAct();
        if (act != null && act.verticalMode) {
            if (user != null) {
                CashInVerticalAct.start(this, rechargeSource);
                finish();
                return;
            }
        } else if (user != null && user.getFaceType() == 1) {
            CashInNewActV2.launch(this, rechargeSource);
            finish();
            return;
        }
        initialSource = rechargeSource; //rechargeSource有可能变化 保存一份到initialSource中
        setContentViewWrapped(R.layout.act_new_cashin, true);
        // initView must run before initViewModels, because the observers touch these views and
        // adapters.
        initView();

        initViewModels();
        AnalyticsTracker.logEvent(this, "page_deposit");
    }

    @Override
    public void onDestroy() {
        // Also runs after the early finish in onCreate, when no views exist, which is why etAmount
        // is checked for null.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (UserInfoDao.getInstance().hasUser()) {
            if (etAmount != null) {
                String lastAmount = etAmount.getText().toString();
                // The amount is saved for the next autofill only when it is non-blank and no limit
                // tip is showing.
                if (!StringUtils2.isBlank(lastAmount) && tvTip.getVisibility() != View.VISIBLE) {
                    //保存充值金额
                    PreferenceUtils.putString(
                            this, UserInfoDao.getInstance().getUser().getUserId() + "last_amount", lastAmount);
                }
            }

            // Posted for every signed-in user on exit, whether or not an amount was saved.
            EventBus.getDefault().post(new ResultEvent(true));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so onGoBack can show its retention dialogs before the screen
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onGoBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageUtils2.applyLanguage(getBaseContext());
        // Each return to the screen reloads the amount list for the current source, the gift
        // package and the pre-deposit tip, for example after the payment page or a verification
        // step. Autofill skips a non-blank field, so a typed amount survives the reload.
        fundsViewModel.loadAmountList(rechargeSource);
        fundsViewModel.loadGiftInfo();
        fundsViewModel.loadProfileTip(PopupTipInfo.sourceNone);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive flags are applied again whenever the window regains focus, such as after a
        // dialog closes.
        super.onWindowFocusChanged(hasFocus);
        setImmersiveMode();
    }

    /**
     * 请求充值
     *
     * @param payType 支付方式
     */
    @SuppressLint("StaticFieldLeak")
    public void requestDeposit(int payType) {
        // Both early returns happen before showLoadingDialog, so a missing currency or blank
        // amount leaves no spinner behind. The amount is sent as typed; packageId is sent only
        // when not blank, and payChannel mirrors methodId when payChannelEnabled is set. The reply
        // arrives in onRechargeResult, which closes the loading dialog.
        if (selectedCurrency == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (StringUtils2.isBlank(etAmount.getText().toString())) {
            return;
        }
        showLoadingDialog(null);
        params.put("amount", etAmount.getText().toString());
        params.put("methodId", String.valueOf(payType));
        if (StringUtils2.isNotBlank(packageId)) {
            params.put("packageId", packageId);
        }
        if (payChannelEnabled) {
            params.put("payChannel", String.valueOf(payType));
        }
        if (selectedCurrency != null) {
            params.put("currency", selectedCurrency.getCurrency());
        }
        params.put(VERSION_NO_KEY, String.valueOf(VERSION_NO));
        params.put("rechargeSource", rechargeSource);
        params.put("buySource", buySource);

        fundsViewModel.payH5(params);
    }

    /**
     * Dismiss callback of the gift dialog. It forgets the package, so later routes use the typed
     * amount.
     */
    private boolean clearSelectedPackage(Message msg) {
        selectedPackage = null;
        return false;
    }

    private void scrollToAgreement() {
        // Scrolls the page to its bottom edge once the agreement text is visible.
        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    @Override
    public void setImmersiveMode() {
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them for a
        // moment.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    public void disableSoftInput(EditText editText) {
        // Stops the system keyboard from appearing when the field gets focus, while the cursor and
        // selection still work for the keypad.
        editText.setShowSoftInputOnFocus(false);
    }

    // 自定义金额键盘的点击处理
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClickTracker.trackItemClick(parent, view, position);
            // Positions 0 to 10 insert their "name" text at the cursor, replacing any selection,
            // and position 11 deletes. The resulting field change runs the watcher and the amount
            // checks.
            if (position < 11) {
                String amountStr = etAmount.getText().toString().trim(); //获取金额输入框里的值
                // Positions 9 and 10 are ignored while the field is blank, so neither can be the
                // first character typed.
                if ((position == 9 || position == 10) && StringUtils2.isBlank(amountStr)) {
                    return;
                }
                int _start = etAmount.getSelectionStart(); //光标起始位置
                int _end = etAmount.getSelectionEnd(); //光标结束位置
                Editable editable = etAmount.getEditableText();
                if (_end - _start == 0) {
                    //光标重合，在光标处插入，光标在末尾时追加
                    if (_start >= 0 && _start < editable.length()) {
                        editable.insert(_start, keyboardItems.get(position).get("name"));
                    } else {
                        editable.append((CharSequence) keyboardItems.get(position).get("name"));
                    }
                } else {
                    editable.replace(_start, _end, keyboardItems.get(position).get("name")); //用键盘上点击的内容替换选中的部分
                }
                // The event name embeds the text of the tapped key.
                AnalyticsTracker.logEvent(CashInNewAct.this, "keyboard_" + keyboardItems.get(position).get("name") + "_drawers_deposit");
            } else if (position == 11) {
                int _start = etAmount.getSelectionStart(); //光标起始位置
                int _end = etAmount.getSelectionEnd(); //光标结束位置
                Editable editable = etAmount.getEditableText();
                // Delete removes the character before a collapsed cursor, or the selected range.
                // At position 0 with no selection it changes nothing but is still logged.
                if (_start >= 1 && _end - _start == 0) {
                    editable.delete(_start - 1, _start); //删除光标前一位
                } else if (_end - _start > 0) {
                    editable.delete(_start, _end); //删除选中内容
                }
                AnalyticsTracker.logEvent(CashInNewAct.this, "del_keyboard_drawers_deposit");
            }
        }
    };
}
