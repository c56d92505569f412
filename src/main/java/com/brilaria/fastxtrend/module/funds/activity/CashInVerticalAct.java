/*
 * Runs the deposit screen. On each resume it asks RechargeViewModel for the amount list, the gift
 * info and the profile tip, and separate view models for the loss-back tip and the account
 * balance; LiveData observers pass each result to a handler that fills the views. The first
 * currency's channels and amount chips fill the two adapters, and the amount field is prefilled.
 * Every edit re-runs refreshAmountState, which checks limits, shows bonus text and the promotional
 * card or tip. A deposit needs the agreement checkbox before requestDeposit calls payH5, and
 * handlePayResult opens the pay page or routes each error code to another screen or dialog. The
 * handlers share depositInfo, currentChannel, selectedPayType, packageId, rechargeSource,
 * buySource and canDeposit.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.language.AppTextView;
import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.config.UrlConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.adapter.ChooseAmountAdapter2;
import com.brilaria.fastxtrend.module.funds.adapter.RechargeVerticalAdapter;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel2;
import com.brilaria.fastxtrend.module.funds.entity.RechargeGiveAmount;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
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
import com.brilaria.fastxtrend.module.me.activity.AddEmailVerticalAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.PopupTipInfo;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.dialog.BugCardGuideDialog;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainEChatAct;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeDialogEvent;
import com.brilaria.fastxtrend.module.optiontrade.vm.SimulatedAccountViewModel;
import com.brilaria.fastxtrend.module.profile.activity.FVPoiFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FVPorFirstAct;
import com.brilaria.fastxtrend.module.profile.activity.FvProfileReviewAct;
import com.brilaria.fastxtrend.module.web.WebActivity;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AgreementLinkHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.view.DeleteIconEditText;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.ViewClickListener;
import app.model.CardVerifyInfo;
import app.tracking.TrackingEventKeys;
import app.logging.DebugLog;
import app.logging.PreferenceUtils;

/**
 * This class is the only click listener for the views registered in initView, and onClick
 * dispatches on the view id. Promotion cards come from findRechargeGuide and are drawn by the
 * fillRecommendAmountAlt and showCashInTip helpers, which this class calls but does not declare.
 */
public class CashInVerticalAct extends BaseCashInAct implements View.OnClickListener {
    private static final String TAG = CashInVerticalAct.class.getSimpleName();
    /**
     * Public source names and event keys for other classes, such as the "source" extra passed to
     * start(). This class reads none of them itself.
     */
    public static String SOURCE_LEVERAGE = "leverage";
    public static String SOURCE_RECHARGE = "recharge";
    public static String SOURCE_OPTION_TRADE = "optionTrade";
    public static String SOURCE_ME = "me";
    public static String QUICK_DEPOSIT_EVENT = "quick_deposit";
    public static String LEVERAGE_DEPOSIT_EVENT= "leverage_deposit";
    public static String QUICK_INSUFFICIENT_FUND_EVENT= "quick_insufficient_fund_deposit";
    public static String QUICK_INSUFFICIENT_EVENT= "quick_insufficient_deposit";
    public static String LEVERAGE_INSUFFICIENT_FUND_EVENT= "leverage_insufficient_fund_deposit";
    public static String LEVERAGE_INSUFFICIENT_EVENT= "leverage_insufficient_deposit";
    public static String WITHDRAW_NO_DEPOSIT_EVENT= "withdraw_no_deposit";
    public static String LOSS_EVENT_DEPOSIT = "loss_event_deposit";
    public static String LOSS_RECORD_DEPOSIT = "loss_record_deposit";
    public static String LOSS_QUICK_TRADE_DEPOSIT = "loss_quick_trade_deposit";
    public static String LOSS_QUICK_DEMO_DEPOSIT = "loss_quick_demo_deposit";
    public static String LOSS_QUICK_REAL_DEPOSIT = "loss_quick_real_deposit";
    public static String RECHARGE_PAGE_STAY_EVENT = "recharge_page_stay";
    public static String DEPOSIT_WEEKLY_CARD = "deposit_weekly_card1";
    public static String DEPOSIT_SWEEKLY_CARD = "deposit_sweekly_card1";
    public static String DEPOSIT_MONTHLY_CARD = "deposit_monthly_card1";

    /**
     * requestDeposit and the verification-dialog retry both add this key with VERSION_NO to every
     * payH5 parameter map.
     */
    public static String VERSION_NO_KEY = "versionNo";  // 固定字段版本号
    public static int VERSION_NO = 3;

    private ImageView rulesIcon;

    private View rootLayout;
    private View agreementLayout;
    private TextView titleText;
    private View authGuideLayout;
    private TextView authGuideText;
    private TextView leftTitleText;
    public TextView balanceText;
    public DeleteIconEditText amountEdit;
    public TextView giveAmountText;
    private View helpButton;
    private TextView symbolText;
    private TextView tipText;
    private TextView agreementText;
    private CheckBox agreementCheck;
    private AppTextView depositButton;
    private View dividerLine;
    private RecyclerView moneyRecycler;

    private TextView paymentMethodText;
    private ListView paymentListView;
    private TextView moreMethodText;

    private FrameLayout fragmentContainer;
    private NestedScrollView scrollView;
    private View scrollContent;

    private RechargeVerticalAdapter paymentAdapter;
    private ChooseAmountAdapter2 moneyAdapter;

    public LossBackViewModel lossBackViewModel;

    /**
     * onActivityResult acts on REQUEST_WEB_PAY and REQUEST_RETURN_DEPOSIT only when the result is
     * RESULT_OK. REQUEST_WEB_LOGIN has an empty branch, and REQUEST_DEPOSIT_RESULT is not compared
     * anywhere here.
     */
    public static int REQUEST_WEB_PAY = 101;
    public static int REQUEST_DEPOSIT_RESULT = 102;
    public static int REQUEST_RETURN_DEPOSIT = 103;
    public static int REQUEST_WEB_LOGIN = 104;

    private RechargeViewModel depositViewModel; // 充值相关的viewModel
    private RechargeInfo depositInfo; // 充值信息
    private RechargeChannel selectedPayType; // 当前选中支付通道
    private RechargeChannel2 currentChannel; // 当前货币信息
    /**
     * Stays false until handleLimitResult gets either no tip or a type-zero tip. While false,
     * refreshAmountState keeps the deposit button disabled even when the amount passes every
     * limit.
     */
    private boolean canDeposit = false;
    /**
     * Set from a promotion card when its button is tapped or when it is picked in the recommend
     * dialog. Cleared after the web pay page opens and when the dialog's plain-deposit path is
     * taken. requestDeposit sends it only when it is non-empty.
     */
    private String packageId;
    /**
     * Starts as the "source" intent extra. A tapped card's source key overwrites it, and it is
     * reset to sourceOfEntry once a pay page opens. It is also the argument to loadAmountList, so
     * the list reloaded on the next resume depends on it.
     */
    public String rechargeSource;
    public String buySource;
    public String sourceOfEntry; // 入口进来的来源

    private View recommendLayout;
    private AppTextView recommendDepositButton;
    private TextView recommendAmountText;
    private TextView recommendDescText;
    private View cashInTipLayout;
    private ImageView cashInTipCloseIcon;
    private TextView cashInTipTitle;
    private TextView cashInTipContent;
    private TextView cashInTipDepositText;
    /**
     * When both flags are true, handleDepositInfo and refreshAmountState use the recommend layout
     * and skip the tip. The tip is used only when showRecommend is false. The close icon clears
     * showCashInTip for the rest of this activity's life.
     */
    private boolean showCashInTip = true; //现金奖励弹窗
    private boolean showRecommend = true; //推荐活动弹窗
    /**
     * At most one countdown runs at a time. It is cancelled and nulled before handleDepositInfo
     * rebuilds the card, when the tip is closed, when it finishes, and in onDestroy.
     */
    private CountDownHelper countDownTimer;

    /**
     * The card taken from the gift dialog. When it is non-null, the 10052, 72022 and 72000 error
     * branches pass its amount, package id and source instead of the field text, packageId and
     * rechargeSource.
     */
    private RechargeActivityCard prepayInfo;
    /**
     * The pay type last passed through selectPayType. The verification-dialog retry reuses it as
     * both methodId and payChannel.
     */
    private int payChannelType = 0;
    /**
     * submitDeposit sets this to true before each deposit. While it is true, the request carries
     * payChannel with the same value as methodId.
     */
    private boolean usePayChannel = true;
    /**
     * When non-empty, refreshAmountState shows the give amount of the first tier whose start and
     * end, both inclusive, contain the typed amount. When null or empty, the gift pack of
     * bannerPresenter is used instead.
     */
    List<RechargeGiveAmount> bonusTiers;
    /**
     * 72010 starts the add-email screen with REQUEST_ADD_EMAIL. If it returns RESULT_ADD_EMAIL_OK,
     * onActivityResult calls submitDeposit again.
     */
    private final int REQUEST_ADD_EMAIL = 0x1001;
    private final int RESULT_ADD_EMAIL_OK = 0x1002;
    private SimulatedAccountViewModel optionTradeViewModel;
    /**
     * Built in onCreate after the view models. refreshAmountState reads its giftPack for the bonus
     * fallback, and onResume and refreshData call requestGiftPack on it.
     */
    private CashInVerticalBannerPresenter bannerPresenter;

    /**
     * Creates the three view models scoped to this activity and sends each LiveData to its handler
     * with this activity as lifecycle owner. onCreate calls it after initView because every
     * handler writes to views that initView looks up.
     */
    @SuppressLint("StringFormatInvalid")
    private void initViewModels() {
        depositViewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        lossBackViewModel = ViewModelProviders.of(this).get(LossBackViewModel.class);
        optionTradeViewModel = ViewModelProviders.of(this).get(SimulatedAccountViewModel.class);
        depositViewModel.getAmountListLiveData().observe(this, result -> handleDepositInfo(result));
        depositViewModel.getPayLiveData().observe(this, result -> handlePayResult(result));
        depositViewModel.getGiftInfoLiveData().observe(this, result -> handleRecommendResult(result));
        depositViewModel.getProfileTipLiveData().observe(this, result -> handleLimitResult(result));
        lossBackViewModel.getTipResult().observe(this, result -> handleEventResult(result));
        // Filled by the fetchAccountInfoOnce calls in onResume and shown by handleBalanceResult.
        optionTradeViewModel.getAccountInfoOnce().observe(this, result -> handleBalanceResult(result));

    }

    /**
     * Handles the amount-list response. It takes the first currency as currentChannel, fills the
     * channel and amount adapters, prefills the amount field, and then decides between the
     * recommend card and the cash-in tip for that amount, starting a countdown for type-2 cards.
     */
    private void handleDepositInfo(HttpResult result) {
        if (result.isSuccess()) {
            depositInfo = (RechargeInfo) result.getData();
            List<RechargeChannel2> currencyList = depositInfo.getCurrencys();

            // If the list is null, the method stops before touching the adapters, so the old
            // channels stay on screen. An empty list leaves currentChannel at its earlier value,
            // and on the first load that means null and an early return.
            if (currencyList == null) {
                return;
            }
            if (currencyList.size() > 0) {
                currentChannel = currencyList.get(0);
            }
            if (currentChannel == null) {
                return;
            }
            // A missing channel list becomes an empty one, so the adapter clears instead of
            // keeping stale channels.
            List<RechargeChannel> channelList = currentChannel.getList();
            if (channelList == null) {
                channelList = new ArrayList<>();
            }
            paymentAdapter.replaceItems(channelList);
            // The adapter keeps its selected index across reloads, and a channel is taken only if
            // that index is still in range. For example, index 2 with two channels leaves
            // selectedPayType as it was.
            if (!channelList.isEmpty() && channelList.size() > paymentAdapter.getSelectedPosition()) {
                selectedPayType = channelList.get(paymentAdapter.getSelectedPosition());
            }
            // 金额选择显示
            List<RechargeOption> moneyList = currentChannel.getRechargeAmount();
            if (moneyList == null) {
                moneyList = new ArrayList<>();
            }
            moneyAdapter.setData(moneyList);

            // The "more methods" link appears only when the currency has at least two channels.
            // With zero or one channel, or a null list, it is hidden.
            if (currentChannel.getList() != null) {
                if (currentChannel.getList().size() > 1) {
                    moreMethodText.setVisibility(View.VISIBLE);
                } else {
                    moreMethodText.setVisibility(View.GONE);
                }
            } else {
                moreMethodText.setVisibility(View.GONE);
            }
            symbolText.setText(currentChannel.getSymbol());

            // The field is prefilled only for a logged-in user whose field is empty, so reloads on
            // later resumes never overwrite what was typed.
            if (UserInfoDao.getInstance().isLogin()) {
                if (StringUtils2.isEmpty(amountEdit.getText().toString())) {
                    // The key is the user id followed by "last_amount". onDestroy writes the same
                    // key.
                    String lastRechargeAmount = PreferenceUtils.getString(this, UserInfoDao.getInstance().getUser().getUserId() + "last_amount");
                    if (!StringUtils2.isEmpty(lastRechargeAmount)) {
                        amountEdit.setText(lastRechargeAmount);
                        // The first option with recommendType 1 decides the value: the field gets
                        // the larger of the saved amount and that option's amount. With a saved
                        // "50" and a recommended "100" the field shows 100. With a saved "200" it
                        // keeps 200.
                        if (moneyList != null && moneyList.size() > 0) {
                            for (int j = 0; j < moneyList.size(); j++) {
                                RechargeOption rechargeMoneyInfo = moneyList.get(j);
                                if (rechargeMoneyInfo.getRecommendType() == 1) {
                                    if (DecimalUtils.parseDoubleSafe(lastRechargeAmount) > DecimalUtils.parseDoubleSafe(rechargeMoneyInfo.getAmount())) {
                                        amountEdit.setText(lastRechargeAmount);
                                    } else {
                                        amountEdit.setText(rechargeMoneyInfo.getAmount());
                                    }
                                    break;
                                }
                            }
                        }
                        // Focuses the field and puts the cursor after the prefilled digits so the
                        // user can edit them right away.
                        amountEdit.requestFocus();
                        amountEdit.setCursorVisible(true);
                        amountEdit.setSelection(amountEdit.getText().length());
                    } else {
                        // With no saved amount, the channel default is replaced by the amount of
                        // the first isRecommend option. It is written only if it exceeds the field
                        // value, which is empty here and parses to 0, so any positive default is
                        // written.
                        if (!StringUtils2.isEmpty(currentChannel.getDefaultAmount())) {
                            String defaultAmount = currentChannel.getDefaultAmount();
                            List<RechargeOption> options = moneyList;
                            for (RechargeOption option : options) {
                                if (option.isRecommend()) {
                                    defaultAmount = option.getAmount();
                                    break;
                                }
                            }

                            double amount = NumberUtils.parseDouble(amountEdit.getText().toString(), 0.0);
                            if (NumberUtils.parseDouble(defaultAmount, 0.0) > amount) {
                                amountEdit.setText(defaultAmount);
                                amountEdit.requestFocus();
                                amountEdit.setCursorVisible(true);
                                amountEdit.setSelection(defaultAmount.length());
                            }

                            // This loop then writes the first recommendType 1 option without any
                            // comparison, so it wins over the default set just above.
                            if (moneyList != null && moneyList.size() > 0) {
                                for (int i = 0; i < moneyList.size(); i++) {
                                    RechargeOption rechargeMoneyInfo = moneyList.get(i);
                                    if (rechargeMoneyInfo.getRecommendType() == 1) {
                                        amountEdit.setText(rechargeMoneyInfo.getAmount());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Puts the cursor at the end on every path, including when no prefill happened.
            amountEdit.setSelection(amountEdit.getText().length());

            // Hides the card and drops any running countdown before deciding again, so a card or
            // timer from the last response does not carry over.
            recommendLayout.setVisibility(View.GONE);

            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
                this.countDownTimer = null;
            }
            // The card lookup uses the amount after prefill, so a prefilled value can already
            // match a card.
            if (null != depositInfo && ListUtils.isNotEmpty(depositInfo.getRechargeGuideModelList())) {
                double amountNum =  NumberUtils.parseDouble(amountEdit.getText().toString().trim(), 0.0);
                VoucherCard depositRecommend = findRechargeGuide(amountNum, depositInfo.getRechargeGuideModelList()); // 推荐的卡片关联的数据
                // If no card matches, the method returns with the recommend layout hidden, while
                // the cash-in tip layout keeps whatever visibility it had.
                if (depositRecommend == null) {
                    return;
                }
                if (showRecommend) {
                    // Type-2 cards carry a countdown. The button shows the card amount when the
                    // typed amount is at most the card amount, and the typed amount otherwise.
                    // With a card of 50, typing 30 shows 50 and typing 80 shows 80.
                    if (depositRecommend.getType() == 2) {
                        AnalyticsTracker.logEvent(this, "deposit_pg_event2_show_v");
                        recommendLayout.setVisibility(View.VISIBLE);
                        recommendDepositButton.setBackgroundResource(R.drawable.white_round_4dp);
                        recommendDepositButton.setBackgroundTintList(R.color.color_527DFF);
                        if (DecimalUtils.parseDoubleSafe(amountEdit.getText().toString()) <= DecimalUtils.parseDoubleSafe(depositRecommend.getAmount())) {
                            recommendDepositButton.setText(getString(R.string.s3_43, currentChannel.getSymbol(), depositRecommend.getAmount()));
                        } else {
                            recommendDepositButton.setText(getString(R.string.s3_43, currentChannel.getSymbol(), amountEdit.getText().toString()));
                        }
                        recommendAmountText.setText(getString(R.string.s3_58, currentChannel.getSymbol(), depositRecommend.getAmount()));
                        // expirationTime is divided by 1000 before splitDuration, and only the
                        // first three parts are joined with colons. If fewer than three parts come
                        // back, the time text is empty.
                        String[] timeArray = TimeUtils2.splitDuration(depositRecommend.getExpirationTime() / 1000);
                        String remainTime = "";
                        if (timeArray.length >= 3) {
                            remainTime = timeArray[0] + ":" + timeArray[1] + ":" + timeArray[2];
                        }
                        recommendDescText.setText(Html.fromHtml(getString(R.string.s3_59, currentChannel.getSymbol(), depositRecommend.getAmount(), depositRecommend.getGiveAmount(), remainTime)));
                        // A new timer starts only when none is running and more than 1000 of
                        // expirationTime remain. It is given the full expirationTime and a step of
                        // 1000, and each tick's formatText rebuilds the whole description.
                        if (this.countDownTimer == null) {
                            if (depositRecommend.getExpirationTime() > 1000) {
                                (this.countDownTimer = new CountDownHelper(this, recommendDescText, depositRecommend.getExpirationTime(), 1000) {
                                    @Override
                                    public String formatText(int time) {
                                        String remainTime = "";
                                        String[] timeArray = TimeUtils2.splitDuration(time);
                                        if (timeArray.length >= 3) {
                                            remainTime = timeArray[0] + ":" + timeArray[1] + ":" + timeArray[2];
                                        }
                                        return getString(R.string.s3_59, currentChannel.getSymbol(), depositRecommend.getAmount(), depositRecommend.getGiveAmount(), remainTime);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Zeroing the card's expirationTime makes the check above
                                        // fail if the same card object is drawn again, so the
                                        // countdown does not restart after it hides the card.
                                        super.onFinish();
                                        depositRecommend.setExpirationTime(0L);
                                        recommendLayout.setVisibility(View.GONE);
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                }).setTextColor(R.color.color_6D778B).setFinishColor(R.color.color_6D778B);
                                this.countDownTimer.start();
                            }
                        }
                    } else {
                        // For other card types the layout is shown only when the amount is above
                        // the card's start amount and at most its amount. With start 100 and
                        // amount 500: 100 is hidden, 101 and 500 are shown, and 501 is hidden.
                        recommendDepositButton.setBackgroundResource(R.drawable.white_round_20dp);
                        recommendDepositButton.setBackgroundTintList(R.color.color_F5A623);
                        if (amountNum <=  NumberUtils.parseDouble(depositRecommend.getStartAmount(), 0.0) ||
                                amountNum > NumberUtils.parseDouble(depositRecommend.getAmount(), 0.0)) {
                            recommendLayout.setVisibility(View.GONE);
                        } else {
                            recommendLayout.setVisibility(View.VISIBLE);
                        }
                        fillRecommendAmountAlt(depositRecommend, currentChannel);
                        trackNewCardShow(depositRecommend.getCardType());
                    }
                } else if (showCashInTip) {
                    if(isCardTypeOne(depositRecommend.getType())) {
                        AnalyticsTracker.logEvent(this, "deposit_pg_event1_show");
                        // A type-one card's tip is visible only while the typed amount does not
                        // exceed the card amount.
                        if (DecimalUtils.parseDoubleSafe(amountEdit.getText().toString()) <= DecimalUtils.parseDoubleSafe(depositRecommend.getAmount())) {
                            cashInTipLayout.setVisibility(View.VISIBLE);
                        } else {
                            cashInTipLayout.setVisibility(View.GONE);
                        }
                        showCashInTip(depositRecommend, currentChannel);
                        trackCardShow(depositRecommend.getCardType());
                    } else if (depositRecommend.getType()==2) {
                        AnalyticsTracker.logEvent(this, "deposit_pg_event2_show");
                        // A type-2 tip is always visible and uses the same label rule as the
                        // recommend button: whichever is larger of the card amount and the typed
                        // amount.
                        cashInTipLayout.setVisibility(View.VISIBLE);
                        if (DecimalUtils.parseDoubleSafe(amountEdit.getText().toString()) <= DecimalUtils.parseDoubleSafe(depositRecommend.getAmount())) {
                            cashInTipDepositText.setText(getString(R.string.s3_43, currentChannel.getSymbol(), depositRecommend.getAmount()));
                        } else {
                            cashInTipDepositText.setText(getString(R.string.s3_43, currentChannel.getSymbol(), amountEdit.getText().toString()));
                        }
                        cashInTipTitle.setText(getString(R.string.s3_58, currentChannel.getSymbol(), depositRecommend.getAmount()));
                        String[] timeArray = TimeUtils2.splitDuration(depositRecommend.getExpirationTime() / 1000);
                        String remainTime = "";
                        if (timeArray.length >= 3) {
                            remainTime = timeArray[0] + ":" + timeArray[1] + ":" + timeArray[2];
                        }
                        cashInTipContent.setText(Html.fromHtml(getString(R.string.s3_59, currentChannel.getSymbol(), depositRecommend.getAmount(), depositRecommend.getGiveAmount(), remainTime)));
                        if (this.countDownTimer == null) {
                            if (depositRecommend.getExpirationTime() > 1000) {
                                (this.countDownTimer = new CountDownHelper(this, cashInTipContent, depositRecommend.getExpirationTime(), 1000) {
                                    @Override
                                    public String formatText(int time) {
                                        String remainTime = "";
                                        String[] timeArray = TimeUtils2.splitDuration(time);
                                        if (timeArray.length >= 3) {
                                            remainTime = timeArray[0] + ":" + timeArray[1] + ":" + timeArray[2];
                                        }
                                        return getString(R.string.s3_59, currentChannel.getSymbol(), depositRecommend.getAmount(), depositRecommend.getGiveAmount(), remainTime);
                                    }

                                    @Override
                                    public void onFinish() {
                                        depositRecommend.setExpirationTime(0L);
                                        cashInTipLayout.setVisibility(View.GONE);
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                }).setTextColor(R.color.color_182039).setFinishColor(R.color.color_182039);
                                this.countDownTimer.start();
                            }
                        }
                    }

                } else {
                    cashInTipLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // On failure, ApiRequestHelper handles the codes it knows, and any other error text is
            // shown as a toast.
            if (!ApiRequestHelper.handleKnownError(this, result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * Callback from the gift dialog. It keeps the card in prepayInfo, so later pay errors use the
     * card's amount, package and source, and routes to the card's button protocol.
     */
    private boolean handlePrepayResult(HttpResult result, Message msg) {
        prepayInfo = (RechargeActivityCard) result.getData();
        ActivityRouter.route(this, prepayInfo.getButtonProtocol(), "", prepayInfo.getRechargeSource(), prepayInfo, null);
        return false;
    }

    /**
     * Clearing prepayInfo makes the later error branches fall back to the field text, packageId
     * and rechargeSource.
     */
    private boolean handlePrepayFailure(Message msg) {
        prepayInfo = null;
        return false;
    }

    /**
     * Handles the payH5 response. The loading dialog shown by requestDeposit or by the
     * verification retry is dismissed first. On failure, the error code is matched in order: codes
     * known to ApiRequestHelper come first and end the handling, then the specific codes below,
     * and anything else becomes a toast.
     */
    private void handlePayResult(HttpResult result) {
        this.dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            // When limitAmount is true on a successful response, nothing happens. Otherwise the
            // web pay page opens, the source returns to the entry source and packageId is cleared,
            // so the next deposit starts without the card.
            if (!((PayResult) result.getData()).getLimitAmount()) {
                RechargeWebAct.startFromActivity(this, ((PayResult) result.getData()).getUrl(), ((PayResult) result.getData()).getCallback(), ((PayResult) result.getData()).getTipModel(), this.depositInfo);
                rechargeSource = sourceOfEntry;
                packageId = null;
                pendingRelaunch = true;
            }
        } else {
            // ApiRequestHelper has already handled this error, so the branch is empty on purpose.
            if (ApiRequestHelper.handleKnownError(this, result.getErrorCode(), result.getErrorInfo())) {

            } else if ("10107".equals(result.getErrorCode())) {
                BindMobileAct.start(this);
            } else if ("10108".equals(result.getErrorCode())) {
                UserInfo user = UserInfoDao.getInstance().getUser();
                if (null == user) return;
                CreatePwdAct.startFromBind(this, user.getTelCode(), user.getMobileNum(), true);
            } else if ("10052".equals(result.getErrorCode())) {
                // 10052 opens the info form, using the prepay card's amount and package when a
                // gift-dialog card is held, and the field text with the current packageId and
                // rechargeSource otherwise.
                if (prepayInfo != null) {
                    String sourceModule = "deposit_part_ay";
                    TrackingEventKeys.sourceModule = sourceModule;
                    CashInInfoWriteAct.startWithRetentionAndSource(this, prepayInfo.getRechargeAmount(), selectedPayType.getPayName(),
                            selectedPayType.getPayType() + "",
                            currentChannel.getCurrency(), prepayInfo.getPackageId(), prepayInfo.getRechargeSource(),
                            buySource, prepayInfo, usePayChannel, depositInfo, sourceModule);
                } else {
                    String sourceModule = "deposit_part_ay";
                    CashInInfoWriteAct.startWithGeneralMessagesAndSource(this, amountEdit.getText().toString().trim(), selectedPayType.getPayName(), selectedPayType.getPayType() + "",
                            currentChannel.getCurrency(), packageId, rechargeSource,
                            buySource, depositInfo.getGeneralMsgOne(), depositInfo.getGeneralMsgTwo(), usePayChannel, depositInfo, sourceModule);
                }
            } else if ("72019".equals(result.getErrorCode()) || "72020".equals(result.getErrorCode())
                    || "72021".equals(result.getErrorCode()) || "72022".equals(result.getErrorCode())
                    || "72023".equals(result.getErrorCode()) || "72024".equals(result.getErrorCode())) {
                // Every code in this group needs a PayResult with an amount for the dialog text
                // and the retry. Without one, only the error text is shown.
                if (result.getData() == null || StringUtils2.isEmpty(((PayResult) result.getData()).getAmount())) {
                    showToast(result.getErrorInfo());
                    return;
                }
                AnalyticsTracker.logEvent(this, "deposit_no_kyc_popups_show");
                String sureStr = getString(R.string.s5_73);
                // 72021 is the only code in the group that gets the alternate confirm label.
                if ("72021".equals(result.getErrorCode())) {
                    sureStr = getString(R.string.s2_158);
                }
                DialogHelper.createAuthenticationGuideDialog(
                        this, result.getErrorInfo(),
                        getString(R.string.s5_36, ((PayResult) result.getData()).getAmount(), currentChannel.getSymbol()),
                        sureStr,
                        new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object data) {
                                AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_kyc_popups_deposit");
                                showLoadingDialog(null);
                                HashMap payMethod = new HashMap();
                                payMethod.put("amount", ((PayResult) result.getData()).getAmount());
                                payMethod.put("methodId", String.valueOf(payChannelType));
                                if (usePayChannel) {
                                    payMethod.put("payChannel", String.valueOf(payChannelType));
                                }
                                if (currentChannel != null) {
                                    payMethod.put("currency", currentChannel.getCurrency());
                                }
                                payMethod.put(VERSION_NO_KEY, String.valueOf(VERSION_NO));
                                payMethod.put("packageId", packageId);
                                payMethod.put("rechargeSource", rechargeSource);
                                payMethod.put("buySource", buySource);
                                amountEdit.setText(((PayResult) result.getData()).getAmount());
                                amountEdit.setSelection(amountEdit.getText().length());
                                depositViewModel.payH5(payMethod);
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_kyc_popups_go");
                                if ("72019".equals(result.getErrorCode())) {
                                    String action = "deposit_poi";
                                    TrackingEventKeys.sourceAction = action;
                                    FVPoiFirstAct.startWithSource(CashInVerticalAct.this, action);
                                } else if ("72020".equals(result.getErrorCode())) {
                                    String action = "deposit_por";
                                    TrackingEventKeys.sourceDetail = action;
                                    FVPorFirstAct.startWithSource(CashInVerticalAct.this, action);
                                } else if ("72021".equals(result.getErrorCode())) {
                                    OnLineHelper.getInstance().openCustomerService(CashInVerticalAct.this);
                                } else if ("72022".equals(result.getErrorCode())) {
                                    String sourceModule = "deposit_all_ay";
                                    TrackingEventKeys.sourceModule = sourceModule;
                                    if (prepayInfo != null) {
                                        AboutYouAct.startForRecharge(CashInVerticalAct.this, prepayInfo.getRechargeAmount(), selectedPayType.getPayType() + "",
                                                currentChannel.getCurrency(), prepayInfo.getPackageId(), prepayInfo.getRechargeSource(), buySource, usePayChannel, depositInfo, sourceModule);
                                    } else {
                                        if (depositInfo != null) {
                                            AboutYouAct.startForRecharge(CashInVerticalAct.this, amountEdit.getText().toString().trim(), selectedPayType.getPayType() + "",
                                                    currentChannel.getCurrency(), packageId, rechargeSource, buySource, usePayChannel, depositInfo, sourceModule);
                                        } else {
                                            AboutYouAct.openProfileWithEntry(CashInVerticalAct.this, false, sourceModule);
                                        }
                                    }
                                } else if ("72023".equals(result.getErrorCode())) {
                                    String action = "deposit_poi";
                                    TrackingEventKeys.sourceAction = action;
                                    FvProfileReviewAct.startWithSource(CashInVerticalAct.this, CardVerifyInfo.STATUS_PENDING, action);
                                } else if ("72024".equals(result.getErrorCode())) {
                                    String action = "deposit_por";
                                    TrackingEventKeys.sourceDetail = action;
                                    FvProfileReviewAct.startWithSource(CashInVerticalAct.this, CardVerifyInfo.STATUS_PASSED, action);
                                }
                            }
                        }).show();
            } else if ("72000".equals(result.getErrorCode())) {
                String sourceModule = "deposit_all_ay";
                if (prepayInfo != null) {
                    AboutYouAct.startForRecharge(this, prepayInfo.getRechargeAmount(), selectedPayType.getPayType()+"",
                            currentChannel.getCurrency(), prepayInfo.getPackageId(), prepayInfo.getRechargeSource(), buySource, usePayChannel, depositInfo, sourceModule);
                } else {
                    if (depositInfo != null) {
                        AboutYouAct.startForRecharge(this, amountEdit.getText().toString().trim(), selectedPayType.getPayType()+"",
                                currentChannel.getCurrency(), packageId, rechargeSource, buySource, usePayChannel, depositInfo, sourceModule);
                    } else {
                        AboutYouAct.openProfileWithEntry(this, false, sourceModule);
                    }
                }
            } else if ("10071".equals(result.getErrorCode())) {
                String turnToGuide = getString(R.string.s2_158);
                String desc = result.getErrorInfo();
                DialogHelper.createSimpleAuthenticationGuideDialog(this, desc, turnToGuide, new DialogHelper.DialogActionCallback() {
                    @Override
                    public void onPositive(Object data) {
                        OnLineHelper.getInstance().openCustomerService(CashInVerticalAct.this);
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show();
            } else if ("72001".equals(result.getErrorCode()) || "72002".equals(result.getErrorCode())
                    || "72003".equals(result.getErrorCode()) || "72004".equals(result.getErrorCode())
                    || "72007".equals(result.getErrorCode())) {
                String turnToGuide = getString(R.string.s5_73);
                if ("72007".equals(result.getErrorCode())) {
                    turnToGuide = getString(R.string.s2_158);
                }
                if ("72001".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_poi_popups_show");
                } else if ("72002".equals(result.getErrorCode())) {

                } else if ("72003".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_por_popups_show");
                } else if ("72004".equals(result.getErrorCode())) {

                } else if ("72007".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_sof_popups_show");
                }
                DialogHelper.createAuthenticationGuideDialog(this, result.getErrorInfo(), turnToGuide, getString(R.string.s4_41),
                        new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object data) {
                                if ("72001".equals(result.getErrorCode())) {
                                    FVPoiFirstAct.start(CashInVerticalAct.this);
                                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_poi_popups_go");
                                } else if ("72003".equals(result.getErrorCode())) {
                                    String action = "deposit_por";
                                    FVPorFirstAct.startWithSource(CashInVerticalAct.this, action);
                                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_por_popups_go");
                                } else if ("72004".equals(result.getErrorCode())) {
                                    FvProfileReviewAct.start(CashInVerticalAct.this, CardVerifyInfo.STATUS_PASSED);
                                } else if ("72002".equals(result.getErrorCode())) {
                                    FvProfileReviewAct.start(CashInVerticalAct.this, CardVerifyInfo.STATUS_PENDING);
                                } else if ("72007".equals(result.getErrorCode())) {
                                    OnLineHelper.getInstance().openCustomerService(CashInVerticalAct.this);
                                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_sof_popups_go");
                                }
                            }

                            @Override
                            public void onNegative() {
                                if ("72001".equals(result.getErrorCode())) {
                                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_poi_popups_later");
                                } else if ("72002".equals(result.getErrorCode())) {

                                } else if ("72003".equals(result.getErrorCode())) {
                                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_por_popups_later");
                                } else if ("72004".equals(result.getErrorCode())) {

                                } else if ("72007".equals(result.getErrorCode())) {
                                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_no_sof_popups_later");
                                }
                            }
                        }).show();
            } else if ("10070".equals(result.getErrorCode())) {
                DialogHelper.createAuthenticationGuideDialog(this, getString(R.string.s4_129), getString(R.string.s2_158),
                        getString(R.string.s4_41), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object data) {
                                OnLineHelper.getInstance().openCustomerService(CashInVerticalAct.this);
                            }

                            @Override
                            public void onNegative() {
                                exitCurrentActivity();
                            }
                        }).show();
            } else if ("72010".equals(result.getErrorCode())) { // 添加邮箱
                TrackingEventKeys.sourcePage = "deposit_email_email";
                Intent intent = new Intent(this, AddEmailVerticalAct.class);
                intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT);
                intent.putExtra("sourceOfEntry", "deposit_email_email");
                startActivityForResult(intent, REQUEST_ADD_EMAIL);
            } else if ("60003".equals(result.getErrorCode())) { // limit 限制
                AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit2_popup_show");
                DialogHelper.createAuthenticationGuideDialog(this, result.getErrorInfo(), getString(R.string.s8_76), "", new DialogHelper.DialogActionCallback() {
                    @Override
                    public void onPositive(Object data) {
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
     * 给页面填金额
     *
     * @param amount
     */
    private void fillAmount(String amount) {
        amountEdit.setText(amount);
        amountEdit.setSelection(amountEdit.getText().length());
    }

    /**
     * Disabled rows are ignored. The amount is checked again after a pick because minimum and
     * maximum differ per channel.
     */
    private void onPaymentItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.isEnabled()) {
            paymentAdapter.setSelectedPosition(position);
            selectedPayType = paymentAdapter.getSelectedItem();
            paymentAdapter.notifyDataSetChanged();

            AnalyticsTracker.logEvent(this, "deposit_payment_method");
            refreshAmountState(amountEdit.getText().toString());
        }
    }

    /**
     * Makes the field focusable before forcing the soft keyboard to show.
     */
    private void showKeyboard(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Looks up every view, registers this activity as the click listener and builds both adapters.
     * It must run before initViewModels, whose handlers use these fields.
     */
    private void initView() {
        rootLayout = findViewById(R.id.ll_root);
        agreementLayout = findViewById(R.id.rl_agreement);
        titleText = findViewById(R.id.title_tv);
        rulesIcon = findViewById(R.id.iv_recharge_rules);
        balanceText = findViewById(R.id.tv_balance);
        authGuideLayout = findViewById(R.id.ll_guide_authentication);
        authGuideText = findViewById(R.id.tv_guide_authentication);
        leftTitleText = findViewById(R.id.tv_left_title);
        amountEdit = findViewById(R.id.et_amount);
        giveAmountText = findViewById(R.id.tv_give_amount);
        helpButton = findViewById(R.id.btn_help);
        symbolText = findViewById(R.id.tv_symbol);
        tipText = findViewById(R.id.tv_tip);
        depositButton = findViewById(R.id.tv_deposit);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheck = findViewById(R.id.cb_agreement);
        dividerLine = findViewById(R.id.view_line);
        moneyRecycler = findViewById(R.id.rv_money_choose);
        paymentMethodText = findViewById(R.id.tv_payment_method_text);
        paymentListView = findViewById(R.id.rv_payment_method);
        moreMethodText = findViewById(R.id.tv_more_payment_method);
        scrollView = findViewById(R.id.nsv);
        scrollContent = findViewById(R.id.ll_nsv);
        fragmentContainer = findViewById(R.id.frameLayout);
        recommendLayout = findViewById(R.id.ll_deposit_recommend);
        recommendAmountText = findViewById(R.id.tv_recommend_amount);
        recommendDescText = findViewById(R.id.tv_recommend_amount_describe);
        recommendDepositButton = (AppTextView) findViewById(R.id.tv_deposit_recommend);
        cashInTipLayout = findViewById(R.id.rl_cashin_tip);
        cashInTipTitle = findViewById(R.id.tv_cashin_tip_title);
        cashInTipCloseIcon = findViewById(R.id.iv_cashin_tip_close);
        cashInTipContent = findViewById(R.id.tv_cashin_tip_content);
        cashInTipDepositText = findViewById(R.id.tv_cashin_tip_deposit);

        rootLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        scrollView.setOnClickListener(this);
        scrollContent.setOnClickListener(this);
        titleText.setOnClickListener(this);
        leftTitleText.setOnClickListener(this);
        symbolText.setOnClickListener(this);
        amountEdit.setOnClickListener(this);
        rulesIcon.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        recommendDescText.setOnClickListener(this);
        paymentMethodText.setOnClickListener(this);
        moreMethodText.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        recommendDepositButton.setOnClickListener(this);
        cashInTipDepositText.setOnClickListener(this);
        cashInTipCloseIcon.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.s3_2)); // 存入

        // Turns parts of the agreement text into links to the agreement documents.
        AgreementLinkHelper.applyLinks(agreementText, R.string.s3_5, R.color.app_btn_bgcolor_v3,
                "pdf_pdf_pdf", "https://files.brokerage.example/aboutus/pdf/Client_Agreement.pdf",
                UrlConfig.DEPOSIT_AGREEMENT_PDF_URL, "https://files.brokerage.example/aboutus/pdf/Risk_Disclosure.pdf");

        moneyAdapter = new ChooseAmountAdapter2(this, new ArrayList<>());
        // Amount chips are laid out three per row.
        moneyRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        moneyRecycler.setAdapter(moneyAdapter);
        moneyAdapter.setClickListener(amount -> fillAmount(amount));
        paymentAdapter = new RechargeVerticalAdapter(this, 0, new ArrayList<>());
        paymentListView.setAdapter(paymentAdapter);
        paymentListView.setOnItemClickListener((parent, view, position, id) -> onPaymentItemClick(parent, view, position, id));


        amountEdit.setCustomHint(getString(R.string.s2_249), 14, R.color.color_6D778B);
        // afterTextChanged drives all validation. A non-empty amount first enables the button, and
        // refreshAmountState may then disable it again.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils2.isEmpty(s.toString())) {
                    depositButton.setEnabled(true);
                    depositButton.setBackgroundTintList(R.color.color_527dff);
                    refreshAmountState(s.toString());
                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_enter_x_show_v");
                } else {
                    // For an empty field the button and warnings are reset, and the card lookup
                    // runs with amount 0.
                    giveAmountText.setVisibility(View.GONE);
                    depositButton.setEnabled(false);
                    depositButton.setBackgroundTintList(R.color.color_527dff_20);
                    dividerLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                    tipText.setVisibility(View.GONE);
                    if (null != depositInfo) {
                        double amountNum =  NumberUtils.parseDouble(amountEdit.getText().toString().trim(), 0.0);
                        VoucherCard depositRecommend = findRechargeGuide(amountNum, depositInfo.getRechargeGuideModelList()); // 推荐的卡片关联的数据
                        recommendLayout.setVisibility(View.GONE);
                        cashInTipLayout.setVisibility(View.GONE);
                        if (depositRecommend != null) {
                            // Only type-one cards can reappear for an empty field. Any other card
                            // type returns with both layouts hidden.
                            if(!isCardTypeOne(depositRecommend.getType())) {
                                return;
                            }
                            if (showRecommend) {
                                recommendLayout.setVisibility(View.VISIBLE);
                            } else if (showCashInTip) {
                                cashInTipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                        cashInTipLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // 点击软键盘完成按钮，自动充值
        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (depositButton.isEnabled()) {
                        depositButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        // The empty listener makes the tip layout clickable, so its taps are absorbed.
        cashInTipLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
    }

    /**
     * Starts this screen with the given source, which onCreate reads into rechargeSource and
     * sourceOfEntry. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an instance already in
     * the task.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, CashInVerticalAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Checks the amount against the channel minimum, the channel maximum and the account's single
     * maximum, in that order. The first one that fails disables the button and shows a tip.
     * Example with min 10, max 5000 and single max 2000: 5 gets the minimum tip, 6000 the maximum
     * tip, and 3000 the single-max tip, which shows 1999 because maxLimit - 1 is formatted with
     * "0.##".
     */
    public void refreshAmountState(String amount) {
        if (StringUtils2.isEmpty(amount)) return;
        amount = DecimalUtils.trimTrailingZeros(amount);

        // The give text is hidden first, so it stays hidden when currency, deposit info or channel
        // are not loaded yet and the method returns early.
        giveAmountText.setVisibility(View.GONE);
        if (currentChannel == null || depositInfo == null || selectedPayType == null) return;

        double maxLimit = DecimalUtils.parseDoubleSafe(depositInfo.getSingleMaxValue());
        String min = selectedPayType.getRechargeMin();
        String max = selectedPayType.getRechargeLimit();
        // 隐藏限额提示与推荐充值等
        tipText.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        cashInTipLayout.setVisibility(View.GONE);
        // Below the minimum, the single-max message replaces the minimum message only when the
        // amount also reaches maxLimit, which can happen only if min is greater than maxLimit.
        if (!StringUtils2.isEmpty(min) && NumberUtils.parseDouble(amount, 0.0) < DecimalUtils.parseDoubleSafe(min)) {
            depositButton.setEnabled(false);
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            if (maxLimit > 0 && NumberUtils.parseDouble(amount, 0.0) >= maxLimit) {
                DecimalFormat df = new DecimalFormat("0.##");
                tipText.setText(getString(R.string.s3_45, currentChannel.getSymbol(), String.valueOf(df.format(maxLimit - 1))));
            } else {
                tipText.setText(getString(R.string.s10_54, DecimalUtils.formatAmountByMode(min), currentChannel.getSymbol(), selectedPayType.getPayName()));
            }
            tipText.setVisibility(View.VISIBLE);
            dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
        } else if (!StringUtils2.isEmpty(max) && DecimalUtils.parseDoubleSafe(max) > 0 && NumberUtils.parseDouble(amount, 0.0) > DecimalUtils.parseDoubleSafe(max)){
            depositButton.setEnabled(false);
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            if (maxLimit > 0 && maxLimit < DecimalUtils.parseDoubleSafe(max)) {
                DecimalFormat df = new DecimalFormat("0.##");
                tipText.setText(getString(R.string.s3_45, currentChannel.getSymbol(), String.valueOf(df.format(maxLimit - 1))));
            } else {
                tipText.setText(getString(R.string.s10_50, currentChannel.getSymbol(), DecimalUtils.formatAmountByMode(max), selectedPayType.getPayName()));
            }
            tipText.setVisibility(View.VISIBLE);
            dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
        } else if (maxLimit > 0 && NumberUtils.parseDouble(amount, 0.0) >= maxLimit) {
            AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit_toast_show");
            depositButton.setEnabled(false);
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            DecimalFormat df = new DecimalFormat("0.##");
            tipText.setText(getString(R.string.s3_45, currentChannel.getSymbol(), String.valueOf(df.format(maxLimit - 1))));
            tipText.setVisibility(View.VISIBLE);
            dividerLine.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
        } else {
            // Within the limits, a bonus is shown from the first matching tier. Without tiers, the
            // gift pack's give amount is shown when its otherStatus is "1" and the amount reaches
            // its recharge amount.
            if (bonusTiers != null && bonusTiers.size() > 0) {
                for (int i = 0; i < bonusTiers.size(); i++) {
                    RechargeGiveAmount compute = bonusTiers.get(i);
                    if (DecimalUtils.parseDoubleSafe(compute.getStartAmount()) <= NumberUtils.parseDouble(amount, 0.0)
                            && DecimalUtils.parseDoubleSafe(compute.getEndAmount()) >= NumberUtils.parseDouble(amount, 0.0)) {
                        giveAmountText.setVisibility(View.VISIBLE);
                        giveAmountText.setText("+" + AppSettings.getInstance().getCurrencySymbol() + compute.getGiveAmount());
                        break;
                    }
                }
            } else {
                if (bannerPresenter != null && bannerPresenter.giftPack != null) {
                    if ("1".equals(bannerPresenter.giftPack.getOtherStatus())) {
                        if (NumberUtils.parseDouble(amount, 0.0) >= NumberUtils.parseDouble(bannerPresenter.giftPack.getRechargeAmt(), 0.0)) {
                            giveAmountText.setVisibility(View.VISIBLE);
                            giveAmountText.setText("+" + DecimalUtils.trimTrailingZeros(bannerPresenter.giftPack.getRechargeGiveAmt()));
                        } else {
                            giveAmountText.setVisibility(View.GONE);
                        }
                    } else {
                        giveAmountText.setVisibility(View.GONE);
                    }
                } else {
                    giveAmountText.setVisibility(View.GONE);
                }

            }
            tipText.setVisibility(View.GONE);
            // Even a valid amount enables the button only after handleLimitResult has set
            // canDeposit.
            if (canDeposit) {
                dividerLine.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                depositButton.setEnabled(true);
                depositButton.setBackgroundTintList(R.color.color_527dff);
            } else {
                depositButton.setEnabled(false);
                depositButton.setBackgroundTintList(R.color.color_527dff_20);
            }
            double amountNum =  NumberUtils.parseDouble(amountEdit.getText().toString().trim(), 0.0);
            VoucherCard depositRecommend = findRechargeGuide(amountNum, depositInfo.getRechargeGuideModelList()); // 推荐的卡片关联的数据
            if (depositRecommend != null) {
                // Uses the same recommend-before-tip order as handleDepositInfo, but starts no
                // countdown here. Non-type-2 cards are shown without the start and amount range
                // check.
                if (showRecommend) {
                    if (depositRecommend.getType() == 2) {
                        recommendLayout.setVisibility(View.VISIBLE);
                        if (DecimalUtils.parseDoubleSafe(amountEdit.getText().toString()) <= DecimalUtils.parseDoubleSafe(depositRecommend.getAmount())) {
                            recommendDepositButton.setText(getString(R.string.s3_43, currentChannel.getSymbol(), depositRecommend.getAmount()));
                        } else {
                            recommendDepositButton.setText(getString(R.string.s3_43, currentChannel.getSymbol(), amountEdit.getText().toString()));
                        }
                    } else {
                        recommendLayout.setVisibility(View.VISIBLE);
                        fillRecommendAmountAlt(depositRecommend, currentChannel);
                    }
                } else if (showCashInTip) {
                    if (depositRecommend.getType() == 2) {
                        cashInTipLayout.setVisibility(View.VISIBLE);
                        if (DecimalUtils.parseDoubleSafe(amountEdit.getText().toString()) <= DecimalUtils.parseDoubleSafe(depositRecommend.getAmount())) {
                            cashInTipDepositText.setText(getString(R.string.s3_43, currentChannel.getSymbol(), depositRecommend.getAmount()));
                        } else {
                            cashInTipDepositText.setText(getString(R.string.s3_43, currentChannel.getSymbol(), amountEdit.getText().toString()));
                        }
                    } else if (isCardTypeOne(depositRecommend.getType())) {
                        cashInTipLayout.setVisibility(View.VISIBLE);
                        showCashInTip(depositRecommend, currentChannel);
                    }
                } else {
                    cashInTipLayout.setVisibility(View.GONE);
                }

            } else {
                recommendLayout.setVisibility(View.GONE);
                cashInTipLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Removes the payment type fragment from the container only if that is what the container
     * holds.
     */
    public void hideFragment() {
        FragmentManager f = getSupportFragmentManager();
        Fragment fr = f.findFragmentById(R.id.frameLayout);
        if (fr instanceof PaymentTypeFragment) {
            f.beginTransaction().remove(fr).commit();
        }
    }

    /**
     * Called when a channel is picked in the payment type fragment. The list then holds only the
     * picked channel, the amount is checked against its limits, and the fragment is removed.
     */
    public void onPayTypeSelected(RechargeChannel selectText) {
        DebugLog.debug(TAG, "选中结果：" + selectText.getPayName());
        List<RechargeChannel> channels = new ArrayList<>();
        channels.add(selectText);
        paymentAdapter.replaceItems(channels);
        selectedPayType = selectText;
        if (!StringUtils2.isEmpty(amountEdit.getText().toString())) {
            depositButton.setBackgroundTintList(R.color.color_527dff);
            depositButton.setEnabled(true);
            refreshAmountState(amountEdit.getText().toString());
        } else {
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            depositButton.setEnabled(false);
        }
        hideFragment();
    }

    /**
     * Returns the gift for the first rule whose start and end, both inclusive, contain the amount.
     * A give of "X" means the amount itself. With rules 100–499 giving "20" and 500–1000 giving
     * "X": 300 returns "20", 600 returns 600 formatted, and 50 returns null. A zero gift or a null
     * channel also returns null.
     */
    public String computeGiftAmount(Double caNum) {
        if (currentChannel == null) return null;
        if (caNum <= 0) return null;
        List<RechargeRule> rules = currentChannel.getRechargeRules();
        if (rules == null || rules.isEmpty()) return null;
        RechargeRule rule = null;
        double giftTotal = 0.0;
        for (int i = 0; i < rules.size(); i++) {
            rule = rules.get(i);
            double min = DecimalUtils.parseDoubleSafe(rule.getStart());
            double max = DecimalUtils.parseDoubleSafe(rule.getEnd());
            if (caNum >= min && caNum <= max) {
                // "X" 表示赠送金额等于充值金额
                giftTotal += "X".equals(rule.getGive()) ? caNum : DecimalUtils.parseDoubleSafe(rule.getGive());
                break;
            }
        }
        if (giftTotal > 0) {
            return DecimalUtils.formatPlain(giftTotal);
        } else {
            return null;
        }
    }

    /**
     * Re-fetches the same data as onResume, plus the gift pack, but does nothing once the activity
     * is no longer valid or before the view model exists.
     */
    public void refreshData() {
        if (!ActivityUtils2.isActivityValid(this)) return;
        if (bannerPresenter != null) {
            giveAmountText.setVisibility(View.GONE);
            bannerPresenter.requestGiftPack();
        }
        if (depositViewModel == null) return;
        depositViewModel.loadAmountList(rechargeSource);
        depositViewModel.loadGiftInfo();
        depositViewModel.loadProfileTip(PopupTipInfo.sourceNone);
    }

    /**
     * A null type is ignored. Storing the type lets the verification-dialog retry send the same
     * channel again.
     */
    public void selectPayType(RechargeChannel type) {
        if (null == type) return;
        payChannelType = type.getPayType();
        requestDeposit(payChannelType);
    }

    /**
     * Marquee scrolling only runs on a single-line view that is selected, so both are set
     * together.
     */
    public void focusEditText(TextView textView) {
        if (textView != null) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Before leaving, it first shows the card guide dialog if the server asks for it, then the
     * retain dialog if a retain string is present, and only otherwise exits. The retain dialog's
     * confirm deposits only when the button is enabled.
     */
    @Override
    protected void onGoBack() {
        AnalyticsTracker.logEvent(this, "page_deposit_back_new");
        if (depositInfo != null && depositInfo.getUserCardGuideModel() != null) {
            if (depositInfo.getUserCardGuideModel().isShowStatus()) {
                new BugCardGuideDialog(this, depositInfo.getUserCardGuideModel(),"0").showDialog();
                AnalyticsTracker.logEvent(this, "deposit_retain_dialog_show");
                return;
            }
        }
        if (depositInfo != null && !StringUtils2.isEmpty(depositInfo.getRetainDialogStr())) {
            DialogHelper.createTitleContentDialog(this, true, getString(R.string.s5_45),
                    depositInfo.getRetainDialogStr(), getResources().getString(R.string.s5_47),
                    getString(R.string.s3_86), new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object data) {
                            if (depositButton.isEnabled()) {
                                depositButton.performClick();
                            }
                        }

                        @Override
                        public void onNegative() {
                            exitCurrentActivity();
                            AnalyticsTracker.logEvent(CashInVerticalAct.this, "reject_dialog_exit_deposit");
                        }
                    });
        } else {
            exitCurrentActivity();
        }
    }

    /**
     * Pay-page data is passed back into a new web pay launch. A returned deposit request clicks
     * the deposit button again, and a confirmed email retries the deposit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEB_PAY && resultCode == Activity.RESULT_OK) {
            RechargeWebAct.startFromActivity(this, data.getStringExtra("url"), data.getStringExtra("callback"), (TipModel) data.getSerializableExtra("tipModel"), this.depositInfo);
        } else if (requestCode == REQUEST_RETURN_DEPOSIT && resultCode == Activity.RESULT_OK) {
            depositButton.callOnClick();
        } else if (requestCode == REQUEST_WEB_LOGIN) {

        } else if (requestCode == REQUEST_WEB_PAY) {

        } else if (requestCode == REQUEST_ADD_EMAIL) {
            if (resultCode == RESULT_ADD_EMAIL_OK) {
                submitDeposit();
            }
        }
    }

    /**
     * A deposit goes ahead only with the agreement checked. Otherwise a dialog shows the
     * agreement, and its confirm checks the box and calls this method again, which then takes the
     * first branch.
     */
    public void submitDeposit() {
        if ( agreementCheck.isChecked()) {
            if (paymentAdapter != null) {
                usePayChannel = true;
                selectPayType(paymentAdapter.getSelectedItem());
            }
        } else {
            AgreementLinkHelper.applyLinks((TextView) DialogHelper.createTitleContentDialog(this, false, null,
                    getString(R.string.s3_5),
                    getString(R.string.s4_37),
                    getString(R.string.s4_38),
                    new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object data) {
                            AnalyticsTracker.logEvent(CashInVerticalAct.this, "confirm_checkbox_deposit");
                            AnalyticsTracker.logEvent(CashInVerticalAct.this, "agreement_deposit_v");
                            agreementCheck.setChecked(true);

                            submitDeposit();
                        }

                        @Override
                        public void onNegative() {
                            AnalyticsTracker.logEvent(CashInVerticalAct.this, "cancel_checkbox_deposit");
                        }
                    }).findViewById(R.id.tv_content),
                    R.string.s3_5, R.color.color_527dff,
                    "pdf_pdf_pdf",
                    "https://files.brokerage.example/aboutus/pdf/Client_Agreement.pdf",
                    UrlConfig.DEPOSIT_AGREEMENT_PDF_URL,
                    "https://files.brokerage.example/aboutus/pdf/Risk_Disclosure.pdf");
        }
    }

    /**
     * Does nothing without a currency or with an empty field. The amount is sent as the raw field
     * text, and packageId is added only when it is non-empty.
     */
    @SuppressLint("StaticFieldLeak")
    public void requestDeposit(int payType) {
        if (null == currentChannel) return;
        if (StringUtils2.isEmpty(amountEdit.getText().toString())) return;
        showLoadingDialog(null);
        HashMap param = new HashMap();
        String amount = amountEdit.getText().toString();
        param.put("amount", amount);
        param.put("methodId", String.valueOf(payType));
        if (StringUtils2.isNotEmpty(packageId)) {
            param.put("packageId", packageId);
        }
        if (usePayChannel) {
            param.put("payChannel", String.valueOf(payType));
        }
        if (currentChannel != null) {
            param.put("currency", currentChannel.getCurrency());
        }
        param.put(VERSION_NO_KEY, String.valueOf(VERSION_NO));
        param.put("rechargeSource", rechargeSource);
        param.put("buySource", buySource);
        String giftAmount = computeGiftAmount(DecimalUtils.parseDoubleSafe(amount));

        depositViewModel.payH5(param);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the click tracker before the dispatch by view id.
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.title_tv || id == R.id.iv_recharge_rules) {
            if (depositInfo == null) return;
            WebActivity.start(this, getString(R.string.s3_13), appendSystemLanguage(depositInfo.getRuleUrl()));
            AnalyticsTracker.logEvent(CashInVerticalAct.this, "rule_deposit_v");
        } else if (id == R.id.iv_cashin_tip_close) {
            showCashInTip = false;
            cashInTipLayout.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } else if (id == R.id.tv_deposit_recommend || id == R.id.tv_cashin_tip_deposit) {
            if (depositInfo == null) return;
            double amountNum =  NumberUtils.parseDouble(amountEdit.getText().toString().trim(), 0.0);
            VoucherCard depositRecommend = findRechargeGuide(amountNum, depositInfo.getRechargeGuideModelList()); // 推荐的卡片关联的数据
            if (depositRecommend != null) {
                if (depositRecommend.getType() == 2) {
                    if (DecimalUtils.parseDoubleSafe(amountEdit.getText().toString()) < DecimalUtils.parseDoubleSafe(depositRecommend.getAmount())) {
                        amountEdit.setText(depositRecommend.getAmount());
                    }
                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_pg_event2_click_v");
                } else if (isCardTypeOne(depositRecommend.getType())) {
                    AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_pg_event1_click_v");
                    amountEdit.setText(depositRecommend.getAmount());
                }

                rechargeSource = depositRecommend.getSourceKey();
                if(VoucherCard.TYPE_1.equals(depositRecommend.getType())) {
                    if (v.getId() == R.id.tv_deposit_recommend) {
                        buySource = "buy_card_deposit_banner_new1";
                    } else {
                        buySource =  "buy_card_deposit_banner_new2";
                    }
                }
                packageId = depositRecommend.getPackageId();
                submitDeposit();
                trackNewCardClick(depositRecommend.getCardType());
            }
        } else if (id == R.id.tv_more_payment_method) {// 选择更多支付方式
            if (paymentAdapter.getSelectedItem() == null) return;
            PaymentTypeFragment fragment = PaymentTypeFragment.newInstance(currentChannel.getList(), paymentAdapter.getSelectedItem());
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
            AnalyticsTracker.logEvent(CashInVerticalAct.this, "click_more_channel_deposit");

        } else if (id == R.id.btn_help) {//online support
            AnalyticsTracker.logEvent(this, "customer_service_deposit_v");
            OnLineHelper.getInstance().openHelpPageSimple(this);
        } else if (id == R.id.et_amount) {
            AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_page_enter_click");
        } else if (id == R.id.tv_deposit) {//deposit
            AnalyticsTracker.logEvent(CashInVerticalAct.this, "deposit_deposit_v");
            if (depositInfo == null) return;
            double amountNum =  NumberUtils.parseDouble(amountEdit.getText().toString().trim(), 0.0);
            if (ListUtils.isNotEmpty(depositInfo.getMatchingGuides(amountNum))) {
                OptionTradeMainEChatAct act = BaseActivity.getOptionTradeMainAct();
                if (act != null && act.rechargeRecommendEnabled) {
                    new RechargeRecommendDialog(CashInVerticalAct.this,
                            depositInfo.getMatchingGuides(amountNum),
                            amountEdit.getText().toString(),
                            new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message message) {
                                    packageId = null;
                                    submitDeposit();
                                    return false;
                                }
                            },
                            new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message message) {
                                    if (message.obj instanceof VoucherCard) {
                                        VoucherCard depositRecommend = (VoucherCard)message.obj;
                                        amountEdit.setText(depositRecommend.getAmount());
                                        if(VoucherCard.TYPE_1.equals(depositRecommend.getType())) {
                                            buySource = "buy_card_deposit_dialog_new";
                                        }
                                        rechargeSource = RechargeRecommendDialog.getRechargeGuideKey(depositRecommend);
                                        packageId = depositRecommend.getPackageId();
                                        submitDeposit();
                                    }

                                    return false;
                                }
                            }
                    ).show();
                    return;
                }
            }
            submitDeposit();
        } 
    }

    /**
     * The main activity's flag decides whether recommend cards are used. The source is read before
     * initView, and initViewModels runs after it, because the observers write to views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashin_vertical, false);
        OptionTradeMainEChatAct act = BaseActivity.getOptionTradeMainAct();
        if (act != null) {
            showRecommend = act.rechargeRecommendEnabled;
        }
        rechargeSource = getIntent().getStringExtra("source");
        sourceOfEntry = rechargeSource;
        initView();
        initViewModels();
        bannerPresenter = new CashInVerticalBannerPresenter(this);
        AnalyticsTracker.logEvent(this, "page_deposit_v");
    }

    /**
     * The last amount is saved only for a logged-in user and only when no limit tip is visible, so
     * a rejected amount is not offered again next time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (UserInfoDao.getInstance().isLogin()) {
            if (amountEdit != null) {
                String lastAmount = amountEdit.getText().toString();
                if (!StringUtils2.isEmpty(lastAmount) && tipText.getVisibility() != View.VISIBLE) {
                    PreferenceUtils.putString(this, UserInfoDao.getInstance().getUser().getUserId() + "last_amount", lastAmount);
                }
            }
            EventBus.getDefault().post(new ResultEvent(true));
        }
    }

    /**
     * The hardware back key goes through onGoBack, so the retain dialogs show here too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the amount list, gift info, profile tip and gift pack on each resume. The balance is
     * fetched with a different second argument depending on whether the main activity is in
     * real-account mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageUtils2.applyLanguage(getBaseContext());
        depositViewModel.loadAmountList(rechargeSource);
        depositViewModel.loadGiftInfo();
        depositViewModel.loadProfileTip(PopupTipInfo.sourceNone);

        if (bannerPresenter != null) {
            bannerPresenter.requestGiftPack();
        }

        OptionTradeMainEChatAct act = BaseActivity.getOptionTradeMainAct();
        if (act != null) {
            if (act.isRealAccount) {
                optionTradeViewModel.fetchAccountInfoOnce(0, 2);
            } else {
                optionTradeViewModel.fetchAccountInfoOnce(0, 0);
            }
        }
    }

    /**
     * Hides the navigation and status bars, and they stay hidden after swipes.
     */
    @Override
    public void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The field can still take focus, but focusing it no longer opens the soft keyboard.
     */
    public void disableSoftInput(EditText view) {
        view.setShowSoftInputOnFocus(false);
    }

    /**
     * A successful gift response opens the gift dialog. Its two callbacks set or clear prepayInfo.
     */
    private void handleRecommendResult(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            new RechargeGiftDialog(this, (RechargeActivityCard) result.getData(), (message -> handlePrepayResult(result, message)), (msg) -> handlePrepayFailure(msg)).show();
        }
    }

    /**
     * Handles the profile tip. A type-zero tip shows the guide banner and allows deposits. Types
     * one to three block deposits with a dialog whose buttons both close the screen. No tip allows
     * deposits.
     */
    private void handleLimitResult(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            PopupTipInfo tipInfo = (PopupTipInfo) result.getData();
            if (tipInfo != null) {
                if (tipInfo.isTip()) {
                    if (PopupTipInfo.typeZero.equals(tipInfo.getTipType())) {
                        authGuideLayout.setVisibility(View.VISIBLE);
                        authGuideText.setText(tipInfo.getMessage());
                        authGuideLayout.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                ActivityRouter.openProtocol(CashInVerticalAct.this, tipInfo.getProtocol());
                            }
                        });
                        canDeposit = true;
                        if (!StringUtils2.isEmpty(amountEdit.getText().toString())) {
                            refreshAmountState(amountEdit.getText().toString());
                        }
                    } else if (PopupTipInfo.typeOne.equals(tipInfo.getTipType()) || PopupTipInfo.typeTwo.equals(tipInfo.getTipType()) || PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                        canDeposit = false;
                        String turnToGuide = getString(R.string.s5_73);
                        if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                            AnalyticsTracker.logEvent(getBaseContext(), "deposit_id_limit_popup_show");
                        } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                            AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit_popup_show");
                        }
                        if (!StringUtils2.isEmpty(tipInfo.getButton1())) {
                            turnToGuide = tipInfo.getButton1();
                        }
                        // Without a second button label from the server, the cancel label passed
                        // to the dialog is empty.
                        String cancelToGuide = "";
                        if (!StringUtils2.isEmpty(tipInfo.getButton2())) {
                            cancelToGuide = tipInfo.getButton2();
                        }
                        DialogHelper.createAuthenticationGuideDialog(this, tipInfo.getMessage(), turnToGuide, cancelToGuide, new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object data) {
                                ActivityRouter.openProtocol(CashInVerticalAct.this, tipInfo.getProtocol());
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
                } else {
                    canDeposit = true;
                    if (!StringUtils2.isEmpty(amountEdit.getText().toString())) {
                        refreshAmountState(amountEdit.getText().toString());
                    }
                }
            }
        }
        // Runs even on failure. If the guide banner is not showing, the loss-back tip is fetched,
        // and handleEventResult may then use the same banner.
        if (authGuideLayout.getVisibility() != View.VISIBLE) {
            lossBackViewModel.fetchCompensateTip(TradeDialogEvent.STAGE_ONE);
        }
    }

    /**
     * Only a TIP_NONE tip uses the guide banner, and the tip's stage is appended to both analytics
     * event names.
     */
    private void handleEventResult(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            TradeDialogEvent tradeEvent = (TradeDialogEvent) result.getData();
            if (tradeEvent.isTip()) {
                if(TradeDialogEvent.TIP_NONE.equals(tradeEvent.getTipType())) {
                    authGuideLayout.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(getBaseContext(), "deposit_bnr_assure_show" + tradeEvent.getStage());
                    authGuideText.setText(tradeEvent.getMessage());
                    authGuideLayout.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            LossBackDialog.showInfoTab(getSupportFragmentManager().beginTransaction());
                            AnalyticsTracker.logEvent(getBaseContext(), "deposit_bnr_assure_click" + tradeEvent.getStage());
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the balance as the label string, then the app currency symbol, then the balance text.
     */
    private void handleBalanceResult(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            TradingAccountInfo tradeEvent = (TradingAccountInfo) result.getData();
            String banlance = tradeEvent.getBalance();
            String currency = AppSettings.getInstance().getCurrencySymbol();
            banlance = currency + banlance;
            String banlanceStrUnit = getString(R.string.s3_75) + banlance;
            balanceText.setText(banlanceStrUnit);
        }
    }

}
