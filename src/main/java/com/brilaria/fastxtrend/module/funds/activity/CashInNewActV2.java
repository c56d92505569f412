/*
 * Runs the deposit screen: the user fills an amount through an in-app key grid or a preset amount
 * grid, picks a payment channel, accepts the agreement and submits a pay request whose success
 * opens a web payment page. onResume asks the view models for the amount list, gift info and limit
 * tip, and their results arrive in onDepositDataLoaded, onTipDataLoaded and onLimitCheckResult,
 * which fill the shared fields channelInfo, depositData, selectedPayType, cardInfo and
 * limitPassed. refreshAmountState reads those fields on each text change to check limits and show
 * bonus and recommendation-card hints. A submit runs startDeposit, selectPayType, requestDeposit
 * and payH5, and onPayResult sends each error code to its own screen or dialog. onCreate runs
 * initView before observeViewModels, so views and adapters exist before any result is delivered.
 */
package com.brilaria.fastxtrend.module.funds.activity;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.config.UrlConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.adapter.ChooseAmountAdapter2;
import com.brilaria.fastxtrend.module.funds.adapter.RechargeContentAdapter;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel2;
import com.brilaria.fastxtrend.module.funds.entity.RechargeGiveAmount;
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
import com.brilaria.fastxtrend.tools.NetworkUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.view.cashinkeyboard.AmountKeyboardViewV2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金-充值
 */
public class CashInNewActV2 extends BaseCashInAct implements View.OnClickListener {
    private static final String TAG = CashInNewActV2.class.getSimpleName();
    /**
     * Public source keys that callers pass to launch. The received one becomes both initialSource
     * and rechargeSource, and rechargeSource goes out with each pay request and each amount-list
     * load.
     */
    public static String SOURCE_RECHARGE = "recharge";
    public static String SOURCE_OPTION_TRADE = "optionTrade";
    public static String SOURCE_ME = "me";
    public static String SOURCE_LEVERAGE = "leverage"; // 杠杆币
    public static String EVENT_RECHARGE_PAGE_STAY = "recharge_page_stay";
    public static String SOURCE_QUICK_DEPOSIT = "quick_deposit";
    public static String SOURCE_LEVERAGE_DEPOSIT = "leverage_deposit";
    public static String SOURCE_QUICK_INSUFFICIENT_FUND_DEPOSIT = "quick_insufficient_fund_deposit";
    public static String SOURCE_QUICK_INSUFFICIENT_DEPOSIT = "quick_insufficient_deposit";
    public static String SOURCE_LEVERAGE_INSUFFICIENT_FUND_DEPOSIT = "leverage_insufficient_fund_deposit";
    public static String SOURCE_LEVERAGE_INSUFFICIENT_DEPOSIT = "leverage_insufficient_deposit";
    public static String SOURCE_WITHDRAW_NO_DEPOSIT = "withdraw_no_deposit";

    public static String SOURCE_LOSS_EVENT_DEPOSIT = "loss_event_deposit";   //亏损事件抵押
    public static String SOURCE_LOSS_RECORD_DEPOSIT = "loss_record_deposit"; //亏损记录抵押
    public static String SOURCE_LOSS_QUICK_TRADE_DEPOSIT = "loss_quick_trade_deposit"; //亏损自动抵押
    public static String SOURCE_LOSS_QUICK_DEMO_DEPOSIT = "loss_quick_demo_deposit";   //模拟金不足-回本自动抵押
    public static String SOURCE_LOSS_QUICK_REAL_DEPOSIT = "loss_quick_real_deposit";   //实盘金不足-回本自动抵押

    //来源
    public static String SOURCE_DEPOSIT_WEEKLY_CARD = "deposit_weekly_card1"; //周卡抵押
    public static String SOURCE_DEPOSIT_MONTHLY_CARD = "deposit_monthly_card1"; //月卡抵押
    public static String SOURCE_DEPOSIT_SWEEKLY_CARD = "deposit_sweekly_card1"; //周卡|月卡不足-抵押
    /**
     * Request key and value put into every pay request map, both in requestDeposit and in the
     * retry built by the 72019 to 72024 dialog.
     */
    public static String KEY_VERSION_NO = "versionNo";
    public static int VERSION_NO = 3;

    /**
     * Request codes read by onActivityResult: REQUEST_RECHARGE_WEB with RESULT_OK reopens the web
     * page and REQUEST_DEPOSIT_DONE with RESULT_OK clicks deposit again. REQUEST_PAYMENT_RESULT,
     * and REQUEST_RECHARGE_WEB without RESULT_OK, are deliberately ignored.
     */
    public static int REQUEST_RECHARGE_WEB = 101;
    public static int REQUEST_CODE_UNUSED = 102;
    public static int REQUEST_DEPOSIT_DONE = 103;
    public static int REQUEST_PAYMENT_RESULT = 104;

    /**
     * Entry source from the intent. It lets onPayResult put rechargeSource back after a successful
     * request, because choosing a recommendation card replaces rechargeSource with that card's
     * key.
     */
    public String initialSource;
    //充值入口标识
    public String rechargeSource;
    //购买来源
    public String buySource;
    private View rootLayout;
    private View paymentMethodLayout;
    private View agreementLayout;
    private TextView titleView;
    private ImageView rechargeRulesIcon;
    private ImageView arrowIcon;
    private TextView leftTitle;
    public EditText amountInput;
    public TextView giveAmount;
    private View helpButton;
    private TextView symbolView;
    private TextView tipView;
    private TextView agreementTextView;
    private AppTextView depositButton;
    private TextView agreementText;
    private CheckBox agreementCheckBox;
    private View lineView;
    private AmountKeyboardViewV2 keyboardView;
    private RecyclerView moneyRecycler;
    private TextView paymentMethodText;
    private ListView paymentListView;
    private TextView morePaymentView;
    private NestedScrollView scrollView;
    private View nsvLayout;
    private View leftLayout;
    private FrameLayout fragmentContainer;
    private View depositRecommendLayout;
    private View depositRecommendTipLayout;
    private TextView recommendAmount;
    private TextView recommendDescribe;
    private AppTextView depositRecommendButton;
    private AppTextView anotherDepositButton;
    private View keyboardLayout;
    private View keyboardCloseIcon;
    private GridView keyboardGrid;
    /**
     * Preset amount grid. A tap goes to onMoneyChosen, which writes the amount into amountInput,
     * and the text watcher then validates it.
     */
    private ChooseAmountAdapter2 moneyAdapter;
    /**
     * Payment channel rows. Its selected position decides which channel is sent as methodId and as
     * payChannel.
     */
    private RechargeContentAdapter paymentAdapter;
    //当前选中的支付方式
    private RechargeChannel selectedPayType;
    //充值返回的数据
    private RechargeInfo depositData;
    /**
     * Package of the chosen recommendation card. It is cleared after a successful pay request and
     * when the recommend dialog's plain-deposit button is used. requestDeposit sends it only when
     * it is not empty.
     */
    private String packageId;
    private RechargeViewModel fundsViewModel;
    public LossBackViewModel lossbackViewModel;
    /**
     * First entry of depositData's currency list. Most handlers return early while it is null, so
     * nothing can be validated or submitted before the first successful load.
     */
    private RechargeChannel2 channelInfo;
    /**
     * Created in onCreate after the view models. Its giftPack drives the bonus label when no
     * bonusRules exist, and supplies a packageId for requests.
     */
    private CashInBannerPresenter bannerPresenter;
    /**
     * When not empty, refreshAmountState takes the bonus label from these ranges and ignores the
     * banner gift pack.
     */
    List<RechargeGiveAmount> bonusRules;
    //充值赠送卡券
    private RechargeActivityCard cardInfo;
    /**
     * At most one countdown for a type-2 card. It is cancelled and nulled before each reload
     * re-evaluates the card, when it finishes, and in onDestroy.
     */
    private CountDownHelper countDownTimer;
    //支付方式
    private int payType = 0;
    private boolean payChannelEnabled = true;//是否上送payChannel字段

    /**
     * Gets both view models through the activity-scoped provider and routes each LiveData result
     * to its handler. Because observers are bound to this lifecycle owner, results are delivered
     * only while the screen is started. Results fetched in onResume therefore land after initView
     * has created every view they touch.
     */
    @SuppressLint("StringFormatInvalid")
    private void observeViewModels() {
        fundsViewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        lossbackViewModel = ViewModelProviders.of(this).get(LossBackViewModel.class);
        // 存款列表
        fundsViewModel.getAmountListLiveData().observe(this, result -> {
            onDepositDataLoaded(result);
        });
        // 支付
        fundsViewModel.getPayLiveData().observe(this, result -> {
            onPayResult(result);
        });
        // 充值赠送卡券
        fundsViewModel.getGiftInfoLiveData().observe(this, result -> {
            onTipDataLoaded(result);
        });
        // 充值前校验
        fundsViewModel.getProfileTipLiveData().observe(this, result -> {
            onLimitCheckResult(result);
        });
        lossbackViewModel.getTipResult().observe(this, result -> { onOptionTradeEvent(result); });

    }


    /**
     * Handles the amount-list response. It keeps the first currency as channelInfo, fills the
     * channel and amount adapters, prefills the amount box, then decides whether to show the
     * recommendation card for that amount. A failed response is passed to the shared error handler
     * first and shown as a toast only when that handler returns false.
     */
    private void onDepositDataLoaded(HttpResult result) {
        if (result.isSuccess()) {
            depositData = (RechargeInfo) result.getData();
            List<RechargeChannel2> currencys = depositData.getCurrencys();
            // A null currency list returns before any view changes, so the previous channels and
            // amounts stay on screen.
            if (currencys == null) return;
            if (currencys.size() > 0) {
                channelInfo = currencys.get(0);
            }
            if (channelInfo == null) return;
            // A null channel list is treated as empty. The adapter is then cleared, and
            // selectedPayType keeps its earlier value because the range check below fails.
            List<RechargeChannel> list = channelInfo.getList() != null ? channelInfo.getList() : new ArrayList<>();
            paymentAdapter.replaceItems(list);
            //要展示的支付方式
            if (!list.isEmpty()&&list.size()>paymentAdapter.getSelectedPosition()){
                selectedPayType = list.get(paymentAdapter.getSelectedPosition());
            }
            //充值金额列表
            List<RechargeOption> rechargeAmount = channelInfo.getRechargeAmount();
            if (rechargeAmount != null) {
                moneyAdapter.setData(rechargeAmount);
            } else {
                moneyAdapter.setData(new ArrayList<>());
            }
            //渠道列表大于1的时候显示充值更多支付方式
            if (channelInfo.getList() != null) {
                if (channelInfo.getList().size() > 1) {
                    morePaymentView.setVisibility(View.VISIBLE);
                } else {
                    morePaymentView.setVisibility(View.GONE);
                }
            } else {
                morePaymentView.setVisibility(View.GONE);
            }
            //充值币种
            symbolView.setText(channelInfo.getSymbol());
            // Prefill runs only for a logged-in user with an empty box, so the reload in onResume
            // never overwrites an amount already typed.
            if (UserInfoDao.getInstance().hasUser()&&StringUtils2.isEmpty(amountInput.getText().toString())) {
                // The key is the user id followed by "last_amount". onDestroy writes it when the
                // screen closes with no error tip showing.
                String lastAmount = PreferenceUtils.getString(CashInNewActV2.this, UserInfoDao.getInstance().getUser().getUserId() + "last_amount");
                if (!StringUtils2.isEmpty(lastAmount)) {
                    amountInput.setText(lastAmount);
                    // The first option with recommendType 1 sets a floor. Example: saved 50 and
                    // recommended 100 give 100, while saved 200 gives 200. Without such an option
                    // the saved amount stays.
                    if (rechargeAmount != null && rechargeAmount.size() > 0) {
                        for (int i = 0; i < rechargeAmount.size(); i++) {
                            RechargeOption rechargeOption = rechargeAmount.get(i);
                           if (rechargeOption.getRecommendType()==1){
                               if (DecimalUtils.parseAmount(lastAmount) > DecimalUtils.parseAmount(rechargeOption.getAmount())) {
                                   amountInput.setText(lastAmount);
                               } else {
                                   amountInput.setText(rechargeOption.getAmount());
                               }
                               break;
                           }
                        }
                    }
                    amountInput.requestFocus();
                    amountInput.setCursorVisible(true);
                    amountInput.setSelection(amountInput.getText().length());
                } else if (!StringUtils2.isEmpty(channelInfo.getDefaultAmount())) {
                    // With no saved amount, the channel default is used when it is above the box's
                    // value, which is 0 here because the box is empty. A recommendType 1 option
                    // then replaces it regardless of size.
                    String defaultAmount = channelInfo.getDefaultAmount();
                    double typedAmount = NumberUtils.toDouble(amountInput.getText().toString(), 0);
                    if (NumberUtils.toDouble(defaultAmount, 0) > typedAmount) {
                        amountInput.setText(defaultAmount);
                        amountInput.requestFocus();
                        amountInput.setCursorVisible(true);
                        amountInput.setSelection(defaultAmount.length());
                    }
                    if (rechargeAmount != null && rechargeAmount.size() > 0) {
                        for (int i = 0; i < rechargeAmount.size(); i++) {
                            RechargeOption rechargeOption = rechargeAmount.get(i);
                            if (rechargeOption.getRecommendType()==1){
                                amountInput.setText(rechargeOption.getAmount());
                                break;
                            }
                        }
                    }
                }
            }

            // Puts the cursor at the end of whatever text the prefill left, so key-grid input
            // appends.
            amountInput.setSelection(amountInput.getText().length());
            // Hides the card and stops any running countdown before re-evaluating. Otherwise a
            // countdown from an earlier load would keep rewriting the description for a card that
            // may no longer apply.
            depositRecommendLayout.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (depositData != null && ListUtils.isNotEmpty(depositData.getRechargeGuideModelList())) {
                double amount = NumberUtils.toDouble(amountInput.getText().toString().trim(), 0);
                // Looks up the guide card for the current amount, with unparseable or empty text
                // counting as 0.
                VoucherCard card = findRechargeGuide(amount, depositData.getRechargeGuideModelList());
                if (card != null) {
                    // Type-2 card. The button shows the larger of the typed and card amounts:
                    // typed 30 and card 50 show 50, typed 80 shows 80.
                    if (card.getType() == 2) {
                        AnalyticsTracker.logEvent(this, "deposit_pg_event2_show_new");
                        depositRecommendLayout.setVisibility(View.VISIBLE);
                        depositRecommendButton.setBackgroundResource(R.drawable.white_round_4dp);
                        depositRecommendButton.setBackgroundTintList(R.color.color_527DFF);
                        if (DecimalUtils.parseAmount(amountInput.getText().toString()) <= DecimalUtils.parseAmount(card.getAmount())) {
                            depositRecommendButton.setText(getString(R.string.s3_43, channelInfo.getSymbol(), card.getAmount()));
                        } else {
                            depositRecommendButton.setText(getString(R.string.s3_43, channelInfo.getSymbol(), amountInput.getText().toString()));
                        }
                        recommendAmount.setText(getString(R.string.s3_58, channelInfo.getSymbol(), card.getAmount()));
                        // The expiration time is divided by 1000 and split into parts. The first
                        // three parts are joined with colons, and fewer than three parts leave the
                        // time text empty.
                        String[] times = TimeUtils2.splitSeconds(card.getExpirationTime() / 1000);
                        String showTime = "";
                        if (times.length >= 3) {
                            showTime = times[0] + ":" + times[1] + ":" + times[2];
                        }
                        //显示描述
                        recommendDescribe.setText(Html.fromHtml(getString(R.string.s3_59, channelInfo.getSymbol(), card.getAmount(), card.getEqPrice(), showTime)));
                        // The timer starts only when more than one second is left. It ticks every
                        // 1000 ms and rebuilds the same description each tick through formatTick.
                        if (countDownTimer == null && card.getExpirationTime() > 1000) {
                            (countDownTimer = new CountDownHelper(this, recommendDescribe, card.getExpirationTime(), 1000) {
                                @Override
                                public String formatTick(int downTime) {
                                    String[] times = TimeUtils2.splitSeconds(downTime);
                                    String showTime = "";
                                    if (times.length >= 3) {
                                        showTime = times[0] + ":" + times[1] + ":" + times[2];
                                    }
                                    return getString(R.string.s3_59, channelInfo.getSymbol(), card.getAmount(), card.getEqPrice(), showTime);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Zeroing the card's expiration means a later reload of the
                                    // same card object finds one second or less left and starts no
                                    // new timer.
                                    card.setExpirationTime(0L);
                                    depositRecommendLayout.setVisibility(View.GONE);
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            }).setTextColor(R.color.color_6D778B).setFinishColor(R.color.color_6D778B);
                            countDownTimer.start();
                        }
                    } else {
                        // Other card types are shown here only when the amount lies in the
                        // half-open range (startAmount, amount]. With start 20 and amount 100, the
                        // amount 20 is hidden, 50 and 100 are shown, and 101 is hidden.
                        depositRecommendButton.setBackgroundResource(R.drawable.white_round_20dp);
                        depositRecommendButton.setBackgroundTintList(R.color.color_F5A623);
                        // The button sits beside the tip while the key grid is open, and at the
                        // parent's right edge when it is closed.
                        if (keyboardLayout.getVisibility() == View.VISIBLE) {
                            updateRecommendLayout(false);
                        } else {
                            updateRecommendLayout(true);
                        }
                        double currenAmount = NumberUtils.toDouble(amountInput.getText().toString().trim(), 0);
                        if (currenAmount > NumberUtils.toDouble(card.getStartAmount(), 0) && currenAmount <= NumberUtils.toDouble(card.getAmount(), 0)) {
                            depositRecommendLayout.setVisibility(View.VISIBLE);
                        } else {
                            depositRecommendLayout.setVisibility(View.GONE);
                        }
                        fillRecommendAmount(card, channelInfo);
                        trackNewCardShow(card.getCardType());
                    }
                }
            }
        } else {
            // handleKnownError returns true when it has dealt with the code itself. Only unhandled
            // failures fall through to a plain toast.
            if (!ApiRequestHelper.handleKnownError(CashInNewActV2.this, result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * Handles the pay response. On success it opens the web payment page unless the response
     * reports limitAmount. On failure it picks a follow-up by error code: verification screens,
     * profile or info forms, customer service dialogs, the email form, or a toast for any code not
     * listed. The loading dialog shown by requestDeposit is dismissed first on every path.
     */
    private void onPayResult(HttpResult result) {
        dismissLoadingDialog();
        if (result.isSuccess() && result.getData() != null) {
            // A successful response with limitAmount true opens nothing and resets no state.
            if (!((PayResult) result.getData()).getLimitAmount()) {
                RechargeWebAct.startFromActivity(this, ((PayResult) result.getData()).getUrl(), ((PayResult) result.getData()).getCallback(), ((PayResult) result.getData()).getTipModel(), depositData);
                // Restoring the entry source and dropping packageId keeps the next deposit from
                // this screen from being tied to a card already used. pendingRelaunch is an
                // inherited flag that is set here.
                rechargeSource = initialSource;
                packageId = null;
                pendingRelaunch = true;
            }
        } else {
            // Codes the shared handler recognises stop here, so the chain below sees only the
            // remaining codes.
            if (ApiRequestHelper.handleKnownError(this, result.getErrorCode(), result.getErrorInfo())) {
                return;
            }

            // 未绑定手机号
            if ("10107".equals(result.getErrorCode())) {
                // Code 10107 opens the mobile-binding screen. Code 10108 opens password creation
                // with the stored phone, and does nothing when no user is stored.
                BindMobileAct.start(CashInNewActV2.this);
            }
            // 未设置支付密码
            else if ("10108".equals(result.getErrorCode())) {
                UserInfo user = UserInfoDao.getInstance().getUser();
                if (user != null) {
                    CreatePwdAct.startFromBind(CashInNewActV2.this, user.getTelCode(), user.getMobileNum(), true);
                }
            } else if ("10052".equals(result.getErrorCode())) {
                // Code 10052 opens the info form tagged "deposit_part_ay". With a confirmed gift
                // card it forwards the card's amount, source and protocol. Otherwise it forwards
                // the typed amount, packageId, rechargeSource and both general messages from
                // depositData.
                RechargeActivityCard card = cardInfo;
                if (card != null) {
                    TrackingEventKeys.sourceModule = "deposit_part_ay";
                    CashInInfoWriteAct.startWithRetentionAndSource(this, card.getRechargeAmount(), selectedPayType.getPayName(),
                            selectedPayType.getPayType() + "",
                            channelInfo.getCurrency(), cardInfo.getRechargeSource(), cardInfo.getButtonProtocol(), buySource, card, payChannelEnabled, depositData
                            , "deposit_part_ay"
                    );
                } else {
                    CashInInfoWriteAct.startWithGeneralMessagesAndSource(this,
                            amountInput.getText().toString().trim(), selectedPayType.getPayName(),
                            selectedPayType.getPayType() + "",
                            channelInfo.getCurrency(), packageId, rechargeSource, buySource, depositData.getGeneralMsgOne(),
                            depositData.getGeneralMsgTwo(), payChannelEnabled, depositData
                            , "deposit_part_ay"
                    );
                }
            }
            // 个人信息未完善
            else if ("72000".equals(result.getErrorCode())) {
                // Code 72000 has three fallbacks. The gift card's data is used first, then the
                // typed amount when depositData is loaded, and finally the plain profile screen
                // when neither exists.
                RechargeActivityCard card = cardInfo;
                if (card != null) {
                    AboutYouAct.startForRecharge(CashInNewActV2.this, card.getRechargeAmount(), selectedPayType.getPayType() + "",
                            channelInfo.getCurrency(), cardInfo.getRechargeSource(), cardInfo.getButtonProtocol(), buySource, payChannelEnabled, depositData
                            , "deposit_all_ay"
                    );
                } else if (depositData != null) {
                    AboutYouAct.startForRecharge(CashInNewActV2.this, amountInput.getText().toString().trim(),
                            selectedPayType.getPayType() + "", channelInfo.getCurrency(), packageId,
                            rechargeSource, buySource, payChannelEnabled, depositData
                            , "deposit_all_ay"
                    );
                } else {
                    AboutYouAct.openProfileWithEntry(CashInNewActV2.this, false, "deposit_all_ay");
                }
            } else if ("10071".equals(result.getErrorCode())) {
                // Code 10071 shows the server message. Only the positive button acts, by opening
                // customer service.
                DialogHelper.createSimpleAuthenticationGuideDialog(this, result.getErrorInfo(), getString(R.string.s2_158), new DialogHelper.DialogActionCallback() {
                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onPositive(Object dialog) {
                        OnLineHelper.getInstance().openCustomerService(CashInNewActV2.this);
                    }
                }).show();
            } else if ("72019".equals(result.getErrorCode()) || "72020".equals(result.getErrorCode())
                    || "72021".equals(result.getErrorCode()) || "72022".equals(result.getErrorCode())
                    || "72023".equals(result.getErrorCode()) || "72024".equals(result.getErrorCode())) {
                // Codes 72019 to 72024 need an amount in the response data. Without one, only the
                // server message is shown as a toast.
                if (result.getData() == null || StringUtils2.isEmpty(((PayResult) result.getData()).getAmount())) {
                    showToast(result.getErrorInfo());
                    return;
                }
                AnalyticsTracker.logEvent(this, "deposit_no_kyc_popups_show");
                // Code 72021 changes the first button's label to the customer service text. The
                // other codes in this group keep the default label.
                String btnText = getString(R.string.s5_73);
                if ("72021".equals(result.getErrorCode())) {
                    btnText = getString(R.string.s2_158);
                }
                DialogHelper.createAuthenticationGuideDialog(
                        this, result.getErrorInfo(),
                        getString(
                                R.string.s5_36, ((PayResult) result.getData()).getAmount(), channelInfo.getSymbol()
                        ), btnText, new DialogHelper.DialogActionCallback() {
                            // In this dialog the navigation sits on the negative callback: 72019
                            // and 72020 open the first verification steps, 72021 opens customer
                            // service, 72022 follows the same three fallbacks as 72000, and 72023
                            // and 72024 open the review screen with pending and passed status.
                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_kyc_popups_go");
                                if ("72019".equals(result.getErrorCode())) {
                                    TrackingEventKeys.sourceDetail = "deposit_poi";
                                    FVPoiFirstAct.startWithSource(CashInNewActV2.this, "deposit_poi");
                                } else if ("72020".equals(result.getErrorCode())) {
                                    TrackingEventKeys.sourceDetail = "deposit_por";
                                    FVPorFirstAct.startWithSource(CashInNewActV2.this, "deposit_por");
                                } else if ("72021".equals(result.getErrorCode())) {//联系客服
                                    OnLineHelper.getInstance().openCustomerService(CashInNewActV2.this);
                                } else if ("72022".equals(result.getErrorCode())) {//kyc个人信息未完善
                                    TrackingEventKeys.sourceModule = "deposit_all_ay";
                                    if (cardInfo != null) {
                                        AboutYouAct.startForRecharge(CashInNewActV2.this, cardInfo.getRechargeAmount(), selectedPayType.getPayType() + "",
                                                channelInfo.getCurrency(), cardInfo.getRechargeSource(), cardInfo.getButtonProtocol(), buySource, payChannelEnabled, depositData
                                                , "deposit_all_ay"
                                        );
                                    } else if (depositData != null) {
                                        AboutYouAct.startForRecharge(CashInNewActV2.this, amountInput.getText().toString().trim(),
                                                selectedPayType.getPayType() + "", channelInfo.getCurrency(), packageId,
                                                rechargeSource, buySource, payChannelEnabled, depositData
                                                , "deposit_all_ay"
                                        );
                                    } else {
                                        AboutYouAct.openProfileWithEntry(CashInNewActV2.this, false, "deposit_all_ay");
                                    }
                                } else if ("72023".equals(result.getErrorCode())) {
                                    TrackingEventKeys.sourceDetail = "deposit_poi";
                                    FvProfileReviewAct.startWithSource(CashInNewActV2.this, CardVerifyInfo.STATUS_PENDING, "deposit_poi");
                                } else if ("72024".equals(result.getErrorCode())) {
                                    TrackingEventKeys.sourceDetail = "deposit_por";
                                    FvProfileReviewAct.startWithSource(CashInNewActV2.this, CardVerifyInfo.STATUS_PASSED, "deposit_por");
                                }
                            }

                            // The positive button retries at once with the amount from the
                            // response instead of the typed one. Unlike requestDeposit, it puts
                            // packageId, rechargeSource and buySource into the map even when they
                            // are null, and it never uses the gift pack's packageId.
                            @Override
                            public void onPositive(Object obj) {
                                AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_kyc_popups_deposit");
                                showLoadingDialog(null);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", ((PayResult) result.getData()).getAmount());
                                map.put("methodId", String.valueOf(payType));
                                if (payChannelEnabled) {
                                    map.put("payChannel", String.valueOf(payType));
                                }
                                if (channelInfo != null) {
                                    map.put("currency", channelInfo.getCurrency());
                                }
                                map.put(KEY_VERSION_NO, String.valueOf(VERSION_NO));
                                map.put("packageId", packageId);
                                map.put("rechargeSource", rechargeSource);
                                map.put("buySource", buySource);
                                fundsViewModel.payH5(map);
                            }
                        }
                ).show();
            } else if ("72001".equals(result.getErrorCode()) || "72002".equals(result.getErrorCode())
                    || "72003".equals(result.getErrorCode()) || "72004".equals(result.getErrorCode())
                    || "72007".equals(result.getErrorCode())) {
                // Codes 72001, 72002, 72003, 72004 and 72007 share one dialog. Only 72007 changes
                // the button label, and only 72001, 72003 and 72007 log show, later and go events.
                String btnText = getString(R.string.s5_73);
                if ("72007".equals(result.getErrorCode())) {
                    btnText = getString(R.string.s2_158);
                }
                if ("72001".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_poi_popups_show");
                } else if ("72003".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_por_popups_show");
                } else if ("72007".equals(result.getErrorCode())) {
                    AnalyticsTracker.logEvent(this, "deposit_no_sof_popups_show");
                }
                DialogHelper.createAuthenticationGuideDialog(this, result.getErrorInfo(), btnText, getString(R.string.s4_41), new DialogHelper.DialogActionCallback() {
                    @Override
                    public void onNegative() {
                        if ("72001".equals(result.getErrorCode())) {
                            AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_poi_popups_later");
                        } else if ("72003".equals(result.getErrorCode())) {
                            AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_por_popups_later");
                        } else if ("72007".equals(result.getErrorCode())) {
                            AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_sof_popups_later");
                        }
                    }

                    // Here the positive button navigates. 72001 and 72003 open the first
                    // verification steps, 72002 and 72004 open the review screen with pending and
                    // passed status, and 72007 opens customer service.
                    @Override
                    public void onPositive(Object dialog) {
                        // 缺少poi验证
                        if ("72001".equals(result.getErrorCode())) {
                            FVPoiFirstAct.start(CashInNewActV2.this);
                            AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_poi_popups_go");
                        }
                        else if ("72002".equals(result.getErrorCode())) {
                            FvProfileReviewAct.start(CashInNewActV2.this, CardVerifyInfo.STATUS_PENDING);
                        }
                        // 缺少POR验证
                        else if ("72003".equals(result.getErrorCode())) {
                            FVPorFirstAct.startWithSource(CashInNewActV2.this, "deposit_por");
                            AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_por_popups_go");
                        }
                        else if ("72004".equals(result.getErrorCode())) {
                            FvProfileReviewAct.start(CashInNewActV2.this, CardVerifyInfo.STATUS_PASSED);
                        }
                        // 缺少SOF验证
                        else if ("72007".equals(result.getErrorCode())) {
                            OnLineHelper.getInstance().openCustomerService(CashInNewActV2.this);
                            AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_no_sof_popups_go");
                        }
                    }
                }).show();
            }
            else if ("10070".equals(result.getErrorCode())) {
                // Code 10070 shows a fixed message. The negative button leaves the deposit screen
                // and the positive one opens customer service.
                String cancelText = getString(R.string.s4_41);
                String btnText = getString(R.string.s2_158);
                DialogHelper.createAuthenticationGuideDialog(
                        this,
                        getString(R.string.s4_129),
                        btnText,
                        cancelText, new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onNegative() {
                                CashInNewActV2.this.exitCurrentActivity();
                            }

                            @Override
                            public void onPositive(Object obj) {
                                OnLineHelper.getInstance().openCustomerService(CashInNewActV2.this);
                            }
                        }
                ).show();
            }
            // 未添加邮箱
            else if ("72010".equals(result.getErrorCode())) {
                // Code 72010 opens the email form for a result. onActivityResult starts the
                // deposit again when the form returns emailResultCode under requestEmail.
                TrackingEventKeys.sourceAction = "deposit_email_email";
                Intent intent = new Intent(this, AddEmailLandscapeAct.class);
                intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT);
                intent.putExtra("sourceOfEntry", "deposit_email_email");
                startActivityForResult(intent, requestEmail);
            } else if ("60003".equals(result.getErrorCode())) {
                // Code 60003 shows the server message with one labelled button and an empty second
                // label. Only the negative callback does anything, which is to log an event.
                AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit2_popup_show");
                DialogHelper.createAuthenticationGuideDialog(
                        this,
                        result.getErrorInfo(),
                        getString(R.string.s8_76),
                        "", new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(getBaseContext(), "deposit__limit2_popup_later");
                            }

                            @Override
                            public void onPositive(Object obj) {
                            }
                        }
                ).show();
            } else {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * A gift card response opens the gift dialog. Confirming goes to handleTipConfirm and
     * dismissing goes to clearCardInfo, and both callbacks return false.
     */
    private void onTipDataLoaded(HttpResult result) {
        if (result.isSuccess()&&result.getData()!=null){
            new RechargeGiftDialog(this, ((RechargeActivityCard) result.getData()), (Message msg)->{return this.handleTipConfirm(result, msg); }, (Message msg)->{return this.clearCardInfo(msg); }).show();
        }
    }

    /**
     * Stores the response's card as cardInfo, so later pay errors forward the card's data, then
     * opens the card's protocol page.
     */
    private boolean handleTipConfirm(HttpResult result, Message msg) {
        cardInfo = (RechargeActivityCard) result.getData();
        ActivityRouter.openCardProtocol(this, cardInfo.getButtonName(), "", cardInfo.getButtonProtocol(), cardInfo, null);
        return false;
    }

    private boolean clearCardInfo(Message msg) {
        cardInfo = null;
        return false;
    }

    /**
     * Applies the pre-deposit limit check. Tip types one, two and three set limitPassed to false,
     * which keeps refreshAmountState disabling both deposit buttons, and show a dialog whose
     * buttons both leave the screen. A response with no tip sets limitPassed to true and
     * re-validates the current text. A failed response, or a tip of another type, leaves
     * limitPassed as it was.
     */
    private void onLimitCheckResult(HttpResult result) {
        if (result.isSuccess()&&result.getData()!=null){
            PopupTipInfo tipInfo = (PopupTipInfo) result.getData();
            if (tipInfo != null && tipInfo.isTip()) {
                if (PopupTipInfo.typeOne.equals(tipInfo.getTipType()) || PopupTipInfo.typeTwo.equals(tipInfo.getTipType()) || PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                    limitPassed = false;
                    if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                        AnalyticsTracker.logEvent(getBaseContext(), "deposit_id_limit_popup_show");
                    } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                        AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit_popup_show");
                    }
                    String negativeText = getString(R.string.s5_73);
                    // Server-supplied button labels replace the defaults. The negative label falls
                    // back to a string resource and the positive label falls back to empty text.
                    if (!StringUtils2.isEmpty(tipInfo.getButton1())) {
                        negativeText = tipInfo.getButton1();
                    }
                    String positiveText = "";
                    if (!StringUtils2.isEmpty(tipInfo.getButton2())) {
                        positiveText = tipInfo.getButton2();
                    }
                    DialogHelper.createAuthenticationGuideDialog(
                            this, tipInfo.getMessage(),
                            negativeText, positiveText, new DialogHelper.DialogActionCallback() {
                                @Override
                                public void onNegative() {
                                    exitCurrentActivity();
                                    if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                                        AnalyticsTracker.logEvent(getBaseContext(), "deposit_id_limit_popup_later");
                                    } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                                        AnalyticsTracker.logEvent(getBaseContext(), "deposit__limit_popup_later");
                                    }

                                }

                                @Override
                                public void onPositive(Object obj) {
                                    //跳转到支持页
                                    ActivityRouter.openProtocol(CashInNewActV2.this, tipInfo.getProtocol());
                                    exitCurrentActivity();
                                    if (PopupTipInfo.typeTwo.equals(tipInfo.getTipType())) {
                                        AnalyticsTracker.logEvent(getBaseContext(), "deposit_id_limit_popup_spt");
                                    } else if (PopupTipInfo.typeThree.equals(tipInfo.getTipType())) {
                                        AnalyticsTracker.logEvent(getBaseContext(), "deposit__limit_popup_support");
                                    }
                                }
                            }
                    ).show();
                }
            } else {
                // Re-validating here matters because the text watcher may already have run while
                // limitPassed was still false, leaving the buttons disabled for a valid amount.
                limitPassed = true;
                //如果充值金额不为空
                if (!StringUtils2.isEmpty(amountInput.getText().toString())) {
                    refreshAmountState(amountInput.getText().toString());
                }
            }
        }
    }

    private static void onOptionTradeEvent(HttpResult result) {
        if (result.isSuccess() && result.getData() != null) {
            TradeDialogEvent tradeDialogEvent = (TradeDialogEvent) result.getData();
            if (tradeDialogEvent.isTip()) {
                TradeDialogEvent.TIP_NONE.equals(tradeDialogEvent.getTipType());
            }
        }
    }

    /**
     * Binds every view and routes their clicks to onClick. onClick hides the key grid for any
     * click other than on the amount field. initView also wires the amount grid, channel list,
     * agreement links and the text watcher that drives validation. It must run before
     * observeViewModels, whose handlers use these fields.
     */
    private void initView() {
        //填充标题layout
        rootLayout = findViewById(R.id.ll_root);
        paymentMethodLayout = findViewById(R.id.ll_payment_method);
        agreementLayout = findViewById(R.id.rl_agreement);
        titleView = findViewById(R.id.title_tv);
        rechargeRulesIcon = findViewById(R.id.iv_recharge_rules);
        arrowIcon = findViewById(R.id.iv_arrow);
        leftTitle = findViewById(R.id.tv_left_title);
        amountInput = findViewById(R.id.et_amount);
        giveAmount = findViewById(R.id.tv_give_amount);
        helpButton = findViewById(R.id.btn_help);
        tipView = findViewById(R.id.tv_tip);
        symbolView = findViewById(R.id.tv_symbol);
        agreementTextView = findViewById(R.id.tv_agreement_text);
        depositButton = findViewById(R.id.tv_deposit);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        lineView = findViewById(R.id.view_line);
        keyboardView = findViewById(R.id.keyboard_view);
        moneyRecycler = findViewById(R.id.rv_money_choose);
        paymentMethodText = findViewById(R.id.tv_payment_method_text);
        paymentListView = findViewById(R.id.rv_payment_method);
        morePaymentView = findViewById(R.id.tv_more_payment_method);
        scrollView = findViewById(R.id.nsv);
        nsvLayout = findViewById(R.id.ll_nsv);
        leftLayout = findViewById(R.id.ll_left);
        fragmentContainer = findViewById(R.id.frameLayout);
        depositRecommendLayout = findViewById(R.id.ll_deposit_recommend);
        depositRecommendTipLayout = findViewById(R.id.ll_deposit_recommend_tip);
        recommendAmount = findViewById(R.id.tv_recommend_amount);
        recommendDescribe = findViewById(R.id.tv_recommend_amount_describe);
        depositRecommendButton = findViewById(R.id.tv_deposit_recommend);
        anotherDepositButton = findViewById(R.id.tv_deposit_another);
        keyboardLayout = findViewById(R.id.ll_keyboard);
        keyboardCloseIcon = findViewById(R.id.iv_keyboard_close);

        keyboardGrid = keyboardView.getGridView();
        keyboardGrid.setOnItemClickListener(keyboardItemClickListener);
        rootLayout.setOnClickListener(this);
        paymentMethodLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        scrollView.setOnClickListener(this);
        nsvLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        symbolView.setOnClickListener(this);
        amountInput.setOnClickListener(this);
        rechargeRulesIcon.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        tipView.setOnClickListener(this);
        depositRecommendLayout.setOnClickListener(this);
        depositRecommendTipLayout.setOnClickListener(this);
        recommendDescribe.setOnClickListener(this);
        paymentMethodText.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        morePaymentView.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        anotherDepositButton.setOnClickListener(this);
        keyboardCloseIcon.setOnClickListener(this);
        depositRecommendButton.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);

        // Toggling the agreement box closes the key grid and moves the recommendation button back
        // to the right edge.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ClickTracker.trackClick(buttonView);
                keyboardLayout.setVisibility(View.GONE);
                if (depositRecommendLayout.getVisibility() == View.VISIBLE) {
                    updateRecommendLayout(true);
                }
            }
        });
        titleView.setText(getResources().getString(R.string.s3_2));
        // Blocks the system keyboard, so the key grid in keyboardLayout is the only input for the
        // amount.
        disableSoftInput(amountInput);
        // Key labels indexed by grid position. The item listener inserts the "name" entry of the
        // tapped position.
        keyboardItems = keyboardView.getKeyList();
        AgreementLinkHelper.bindLinks(
                agreementText, R.string.s3_5,
                R.color.app_btn_bgcolor_v3,
                "pdf_pdf_pdf", "https://oss.files.example/aboutus/pdf/Client_Agreement.pdf",
                UrlConfig.LINK_ClIENT_AGREEMENT, "https://oss.files.example/aboutus/pdf/Risk_Disclosure.pdf"
        );
        agreementText.setOnClickListener(this);
        moneyAdapter = new ChooseAmountAdapter2(this, new ArrayList<>());
        // The preset amounts are laid out three per row.
        moneyRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        moneyRecycler.setAdapter(moneyAdapter);
        moneyAdapter.setClickListener(itemSelected -> onMoneyChosen(itemSelected));
        paymentAdapter = new RechargeContentAdapter(this, 0, new ArrayList<>());
        paymentListView.setAdapter(paymentAdapter);
        paymentListView.setOnItemClickListener((parent, view, position, id) -> onPaymentTypeClick(parent, view, position, id));
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty amount first enables both buttons. refreshAmountState may then
                // disable them again for limit or check failures, so these two steps must stay in
                // this order.
                if (!StringUtils2.isEmpty(s.toString())) {
                    depositButton.setEnabled(true);
                    anotherDepositButton.setEnabled(true);
                    depositButton.setBackgroundTintList(R.color.color_527dff);
                    anotherDepositButton.setBackgroundTintList(R.color.color_527dff);
                    refreshAmountState(s.toString());
                    AnalyticsTracker.logEvent(CashInNewActV2.this, "deposit_enter_x_show_new");
                } else {
                    giveAmount.setVisibility(View.GONE);
                    depositButton.setEnabled(false);
                    anotherDepositButton.setEnabled(false);
                    depositButton.setBackgroundTintList(R.color.color_527dff_20);
                    anotherDepositButton.setBackgroundTintList(R.color.color_527dff_20);
                    lineView.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                    tipView.setVisibility(View.GONE);
                    // With an empty box the card lookup runs with amount 0. Only a type-one card
                    // is shown, with its button placed beside the tip.
                    if (depositData != null) {
                        double amount = NumberUtils.toDouble(amountInput.getText().toString().trim(), 0);
                        VoucherCard card = findRechargeGuide(amount, depositData.getRechargeGuideModelList());
                        depositRecommendLayout.setVisibility(View.GONE);
                        if (card != null) {
                            if (isCardTypeOne(card.getType())) {
                                depositRecommendLayout.setVisibility(View.VISIBLE);
                                updateRecommendLayout(false);
                            }
                        }

                    }
                }
            }
        });

    }

    /**
     * Writing the text fires the watcher, which validates the chosen amount. The key grid is then
     * closed and the recommendation button moved to the right edge.
     */
    private void onMoneyChosen(String amount) {
        amountInput.setText(amount);
        amountInput.setSelection(amountInput.getText().length());
        keyboardLayout.setVisibility(View.GONE);
        if (depositRecommendLayout.getVisibility() == View.VISIBLE) {
            updateRecommendLayout(true);
        }
    }

    /**
     * Disabled rows are ignored. Otherwise the tapped row becomes selectedPayType and the adapter
     * redraws its selection.
     */
    private void onPaymentTypeClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.isEnabled()) {
            paymentAdapter.setSelectedPosition(position);
            selectedPayType = paymentAdapter.getSelectedItem();
            paymentAdapter.notifyDataSetChanged();
            AnalyticsTracker.logEvent(this, "deposit_paytype_click_" + selectedPayType.getPayType());
            keyboardLayout.setVisibility(View.GONE);
            if (depositRecommendLayout.getVisibility() == View.VISIBLE) {
                updateRecommendLayout(true);
            }
        }
    }

    /**
     * Validates an amount against the selected channel's minimum and limit and the single maximum,
     * in that order, and shows the first failing tip with a red line. Example with minimum 10,
     * limit 5000 and single max 2000: 5 gets the minimum tip, 6000 gets the single-max tip showing
     * 1999 because 2000 is below the limit, 2000 also shows 1999, and 500 passes. Text that cannot
     * be parsed counts as 0. The method returns with no change besides hiding the bonus label when
     * channel, data or pay type is missing.
     */
    public void refreshAmountState(String s) {
        if (StringUtils2.isEmpty(s)) {
            return;
        }
        s = DecimalUtils.expandKiloSuffix(s);
        giveAmount.setVisibility(View.GONE);
        if (channelInfo == null || depositData == null) {
            return;
        }

        if (selectedPayType == null) {
            return;
        }
        double singleMax = DecimalUtils.parseAmount(depositData.getSingleMaxValue());
        String rMin = selectedPayType.getRechargeMin();
        String rLimit = selectedPayType.getRechargeLimit();
        tipView.setVisibility(View.GONE);
        depositRecommendLayout.setVisibility(View.GONE);
        // Below the minimum, the single-max tip still wins when the single max is positive and the
        // amount is at or above it.
        if (!StringUtils2.isEmpty(rMin) && NumberUtils.toDouble(s, 0) < DecimalUtils.parseAmount(rMin)) {
            depositButton.setEnabled(false);
            anotherDepositButton.setEnabled(false);
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            anotherDepositButton.setBackgroundTintList(R.color.color_527dff_20);
            if (singleMax > 0 && NumberUtils.toDouble(s, 0) >= singleMax) {
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                tipView.setText(getString(R.string.s3_45, channelInfo.getSymbol(), String.valueOf(decimalFormat.format(singleMax - 1))));
            } else {
                tipView.setText(getString(R.string.s10_54, DecimalUtils.formatAmountByMode(rMin), channelInfo.getSymbol(), selectedPayType.getPayName()));
            }
            tipView.setVisibility(View.VISIBLE);
            lineView.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            depositRecommendLayout.setVisibility(View.GONE);
        } else if (!StringUtils2.isEmpty(rLimit) && DecimalUtils.parseAmount(rLimit) > 0 && NumberUtils.toDouble(s, 0) > DecimalUtils.parseAmount(rLimit)) {
            // Over the channel limit, the tip names the single max minus 1 when that max is
            // positive and smaller than the limit. Otherwise it names the limit.
            depositButton.setEnabled(false);
            anotherDepositButton.setEnabled(false);
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            anotherDepositButton.setBackgroundTintList(R.color.color_527dff_20);
            if (singleMax > 0 && singleMax < DecimalUtils.parseAmount(rLimit)) {
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                tipView.setText(getString(R.string.s3_45, channelInfo.getSymbol(), String.valueOf(decimalFormat.format(singleMax - 1))));
            } else {
                tipView.setText(getString(R.string.s10_50, channelInfo.getSymbol(), DecimalUtils.formatAmountByMode(rLimit), selectedPayType.getPayName()));
            }
            tipView.setVisibility(View.VISIBLE);
            lineView.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            depositRecommendLayout.setVisibility(View.GONE);
        } else if (singleMax > 0 && NumberUtils.toDouble(s, 0) >= singleMax) {
            // The single max is exclusive: 2000 with a max of 2000 is refused, and the tip offers
            // 1999 formatted with at most two decimals.
            AnalyticsTracker.logEvent(getBaseContext(), "deposit_limit_toast_show");
            depositButton.setEnabled(false);
            anotherDepositButton.setEnabled(false);
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            anotherDepositButton.setBackgroundTintList(R.color.color_527dff_20);
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            tipView.setText(getString(R.string.s3_45, channelInfo.getSymbol(), String.valueOf(decimalFormat.format(singleMax - 1))));
            tipView.setVisibility(View.VISIBLE);
            lineView.setBackgroundColor(getResources().getColor(R.color.color_ff4164));
            depositRecommendLayout.setVisibility(View.GONE);
        } else {
            // The first rule whose inclusive range holds the amount sets the label. Example: rules
            // 100-499 giving 10 and 500-999 giving 60 turn 500 into "+" followed by the currency
            // symbol and 60.
            if (bonusRules != null && bonusRules.size() > 0) {
                for (int i = 0; i < bonusRules.size(); i++) {
                    RechargeGiveAmount rechargeGiveAmount = bonusRules.get(i);
                    if (DecimalUtils.parseAmount(rechargeGiveAmount.getStartAmount()) <= NumberUtils.toDouble(s, 0) && DecimalUtils.parseAmount(rechargeGiveAmount.getEndAmount()) >= NumberUtils.toDouble(s, 0)) {
                        giveAmount.setVisibility(View.VISIBLE);
                        giveAmount.setText("+" + AppSettings.getInstance().getCurrencySymbol() + rechargeGiveAmount.getGiveAmount());
                        break;
                    }
                }
            } else {
                // With no rules, the gift pack's bonus shows when its otherStatus is "1" and the
                // amount reaches its recharge amount.
                if (bannerPresenter != null && bannerPresenter.giftPack != null && "1".equals(bannerPresenter.giftPack.getOtherStatus()) && NumberUtils.toDouble(s, 0) >= NumberUtils.toDouble(bannerPresenter.giftPack.getRechargeAmt(), 0)) {
                    giveAmount.setVisibility(View.VISIBLE);
                    giveAmount.setText("+" + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.trimTrailingZeros(bannerPresenter.giftPack.getRechargeGiveAmt()));
                } else {
                    giveAmount.setVisibility(View.GONE);
                }
            }
            tipView.setVisibility(View.GONE);
            // A valid amount still leaves both buttons disabled until the limit check has passed.
            if (limitPassed) {
                lineView.setBackgroundColor(getResources().getColor(R.color.color_33426C));
                depositButton.setEnabled(true);
                anotherDepositButton.setEnabled(true);
                depositButton.setBackgroundTintList(R.color.color_527dff);
                anotherDepositButton.setBackgroundTintList(R.color.color_527dff);
            } else {
                depositButton.setEnabled(false);
                anotherDepositButton.setEnabled(false);
                depositButton.setBackgroundTintList(R.color.color_527dff_20);
                anotherDepositButton.setBackgroundTintList(R.color.color_527dff_20);
            }
            double amount = NumberUtils.toDouble(amountInput.getText().toString().trim(), 0);
            VoucherCard card = findRechargeGuide(amount, depositData.getRechargeGuideModelList());
            if (card != null) {
                // After a valid amount a found card is shown whatever its range. Type 2 shows the
                // larger of the typed and card amounts, and other types fill the card through
                // fillRecommendAmount.
                if (card.getType() == 2) {
                    depositRecommendLayout.setVisibility(View.VISIBLE);
                    if (DecimalUtils.parseAmount(amountInput.getText().toString()) <= DecimalUtils.parseAmount(card.getAmount())) {
                        depositRecommendButton.setText(getString(R.string.s3_43, channelInfo.getSymbol(), card.getAmount()));
                    } else {
                        depositRecommendButton.setText(getString(R.string.s3_43, channelInfo.getSymbol(), amountInput.getText().toString()));
                    }
                } else {
                    depositRecommendLayout.setVisibility(View.VISIBLE);
                    fillRecommendAmount(card, channelInfo);
                }
                if (depositRecommendLayout.getVisibility() == View.VISIBLE) {
                    if (keyboardLayout.getVisibility() == View.VISIBLE) {
                        updateRecommendLayout(false);
                    } else {
                        updateRecommendLayout(true);
                    }
                }
            } else {
                depositRecommendLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the channel picker only when it is the fragment currently in the container. Any
     * other fragment there is kept.
     */
    public void hideFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment instanceof PaymentTypeFragment) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Makes the chosen channel the only row in the list and the selected pay type. If an amount is
     * present it enables deposit and re-validates, otherwise it disables deposit, then closes the
     * picker.
     */
    public void onPayTypeSelected(RechargeChannel text) {
        DebugLog.debug(TAG, "选中结果：" + text.getPayName());
        ArrayList<RechargeChannel> list = new ArrayList<>();
        list.add(text);
        paymentAdapter.replaceItems(list);
        selectedPayType = text;
        if (!StringUtils2.isEmpty(amountInput.getText().toString())) {
            depositButton.setBackgroundTintList(R.color.color_527dff);
            depositButton.setEnabled(true);
            refreshAmountState(amountInput.getText().toString());
        } else {
            depositButton.setBackgroundTintList(R.color.color_527dff_20);
            depositButton.setEnabled(false);
        }
        hideFragment();
    }

    /**
     * Returns the bonus from the first channel rule whose inclusive range holds the amount, or
     * null. A rule give of "X" means the bonus equals the amount. Example: rules 100-500 giving 20
     * and 501-1000 giving X return 20 for 300, 600 for 600 and null for 50. It also returns null
     * for a non-positive amount and for missing rules.
     */
    public String calcGiveAmount(Double amount) {
        if (channelInfo == null) return null;
        if (amount <= 0) return null;
        List<RechargeRule> rechargeRules = channelInfo.getRechargeRules();
        if (rechargeRules == null || rechargeRules.isEmpty()) return null;
        double giveValue = 0;
        for (int i = 0; i < rechargeRules.size(); i++) {
            RechargeRule rule = rechargeRules.get(i);
            double start = DecimalUtils.parseAmount(rule.getStart());
            double end = DecimalUtils.parseAmount(rule.getEnd());
            if (amount >= start && amount <= end) {
                // "X" 表示赠送金额等于充值金额
                double give = "X".equals(rule.getGive()) ? amount : DecimalUtils.parseAmount(rule.getGive());
                giveValue += give;
                break;
            }
        }
        return giveValue > 0 ? DecimalUtils.formatPlain(giveValue) : null;
    }


    /**
     * Repeats the onResume loads, but only when a network is available. The bonus label is hidden
     * first so a stale gift value does not linger while the pack reloads.
     */
    public void reloadPageData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (bannerPresenter != null) {
                giveAmount.setVisibility(View.GONE);
                bannerPresenter.requestGiftPack();
            }
            if (fundsViewModel != null) {
                fundsViewModel.loadAmountList(rechargeSource);
                fundsViewModel.loadGiftInfo();
                fundsViewModel.loadProfileTip(PopupTipInfo.sourceNone);
            }
        }
    }

    /**
     * Records the channel's pay type in payType, which the 72019 to 72024 retry reuses, and sends
     * the request. A null channel sends nothing.
     */
    public void selectPayType(RechargeChannel select) {
        if (select == null) return;
        payType = select.getPayType();
        requestDeposit(payType);
    }

    /**
     * Back handling, in priority order. A card guide the data marks as shown opens its dialog. A
     * retain message opens a message dialog for card-key sources, or a confirm dialog otherwise.
     * With no retain message the screen exits. Both retain dialogs submit by clicking deposit, but
     * only while that button is enabled.
     */
    @Override
    protected void onGoBack() {
        AnalyticsTracker.logEvent(this, "page_deposit_back_new");
        if (depositData != null && depositData.getUserCardGuideModel() != null && depositData.getUserCardGuideModel().isShowStatus()) {
            new BugCardGuideDialog(this, depositData.getUserCardGuideModel(), "0").showDialog();
            AnalyticsTracker.logEvent(this, "deposit_retain_dialog_show");
        } else {
            if (depositData != null && !StringUtils2.isEmpty(depositData.getRetainDialogStr())) {
                if (ListUtils.isNotEmpty(cardKeys) && cardKeys.contains(rechargeSource)) {
                    DialogHelper.showMessageWithButton(this, depositData.getRetainDialogStr(), getString(R.string.s5_47), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            if (depositButton.isEnabled()) {
                                depositButton.performClick();
                            }
                            return false;
                        }
                    });
                } else {
                    DialogHelper.showCommonConfirmDialog(
                            this, getString(R.string.s5_45),
                            depositData.getRetainDialogStr(),
                            getString(R.string.s5_47),
                            new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    if (depositButton.isEnabled()) {
                                        depositButton.performClick();
                                    }
                                    return false;
                                }
                            }
                    );
                }
            } else {
                exitCurrentActivity();
            }
        }
    }

    /**
     * A web result with RESULT_OK reopens the payment page with the returned url, callback and tip
     * model. A deposit-done result with RESULT_OK clicks deposit again, rerunning the
     * recommendation check. A successful email binding starts the deposit directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECHARGE_WEB && resultCode == RESULT_OK) {
            String url = data.getStringExtra("url");
            String ruleUrl = data.getStringExtra("callback");
            TipModel tipModel = (TipModel) data.getSerializableExtra("tipModel");
            RechargeWebAct.startFromActivity(this, url, ruleUrl, tipModel, depositData);
        } else if (requestCode == REQUEST_DEPOSIT_DONE && resultCode == RESULT_OK) {
            depositButton.callOnClick();
        } else if (requestCode == REQUEST_PAYMENT_RESULT) {
            // 不处理
        } else if (requestCode == REQUEST_RECHARGE_WEB) {
            // 不处理
        } else if (requestCode == requestEmail && resultCode == emailResultCode) {//绑定邮箱成功自动发起抵押
            startDeposit();
        }
    }

    /**
     * Local request and result codes pairing the email form opened for code 72010 with its return
     * in onActivityResult.
     */
    private final int requestEmail = 4097;
    private final int emailResultCode = 4098;
    /**
     * Starts false, so valid amounts cannot be submitted until a limit check returns without a
     * tip.
     */
    private boolean limitPassed=false;

    /**
     * Any click except on the amount field first closes the key grid, shows the second deposit
     * button and moves the recommendation button to the right edge. The switch then handles the
     * clicked view.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() != R.id.et_amount) {
            keyboardLayout.setVisibility(View.GONE);
            anotherDepositButton.setVisibility(View.VISIBLE);
            if (depositRecommendLayout.getVisibility() == View.VISIBLE) {
                updateRecommendLayout(true);
            }
        }
        switch (v.getId()) {
            case R.id.btn_help:
                AnalyticsTracker.logEvent(this, "customer_service_deposit_new");
                OnLineHelper.getInstance().openHelpPageSimple(this);
                break;

            case R.id.title_tv:
            case R.id.iv_recharge_rules:
                if (depositData != null) {
                    // Does nothing until the amount list has loaded, because the rules page
                    // address comes from depositData.
                    WebActivity.start(this, getString(R.string.s3_13), appendSystemLanguage(depositData.getRuleUrl()));
                    AnalyticsTracker.logEvent(this, "rule_deposit_new");
                }
                break;

            // Toggles the key grid. The second deposit button is made INVISIBLE while the grid is
            // open, so it keeps its space in the layout.
            case R.id.et_amount:
                AnalyticsTracker.logEvent(this, "deposit_page_enter_click");
                if (keyboardLayout.getVisibility() == View.VISIBLE) {
                    keyboardLayout.setVisibility(View.GONE);
                    anotherDepositButton.setVisibility(View.VISIBLE);
                } else  {
                    keyboardLayout.setVisibility(View.VISIBLE);
                    anotherDepositButton.setVisibility(View.INVISIBLE);
                    AnalyticsTracker.logEvent(this, "deposit_keyboard_show_new");
                }
                if (depositRecommendLayout.getVisibility() == View.VISIBLE) {
                    if (keyboardLayout.getVisibility() == View.VISIBLE) {
                        updateRecommendLayout(false);
                    } else {
                        updateRecommendLayout(true);
                    }
                }
                break;
            case R.id.iv_arrow:
            case R.id.tv_agreement_text:
                // Toggles the agreement text. The scroll is posted so it runs after the newly
                // shown text has been laid out and the full height is known.
                arrowIcon.setSelected(!arrowIcon.isSelected());
                if (arrowIcon.isSelected()) {
                    agreementText.setVisibility(View.VISIBLE);
                    scrollView.post(() -> scrollToAgreement());
                } else {
                    agreementText.setVisibility(View.INVISIBLE);
                }
                AnalyticsTracker.logEvent(this, "agreement_deposit");
                break;
            // Type 2 raises the amount to the card amount only when it is lower, and type one sets
            // it exactly. Then the card's key, package and, for TYPE_1, the banner buySource are
            // stored before the deposit starts, so the request carries them.
            case R.id.tv_deposit_recommend:
                RechargeInfo deposit = depositData;
                if (deposit == null) return;
                double amountlow = NumberUtils.toDouble(amountInput.getText().toString().trim(), 0);
                VoucherCard card = findRechargeGuide(amountlow, deposit.getRechargeGuideModelList());
                if (card != null) {
                    if (card.getType() == 2) {
                        //event2
                        if (DecimalUtils.parseAmount(amountInput.getText().toString()) < DecimalUtils.parseAmount(card.getAmount())) {
                            amountInput.setText(card.getAmount());
                        }
                        AnalyticsTracker.logEvent(this, "deposit_pg_event2_click_new");
                    } else if (isCardTypeOne(card.getType())) {
                        //event1
                        AnalyticsTracker.logEvent(this, "deposit_pg_event1_click_new");
                        amountInput.setText(card.getAmount());
                    }
                    rechargeSource = card.getRechargeKey();
                    if (VoucherCard.TYPE_1.equals(card.getType())) {
                        buySource = "buy_card_deposit_banner";
                    }
                    packageId = card.getPackageId();
                    startDeposit();
                    trackNewCardClick(card.getCardType());
                }
                break;
            case R.id.iv_keyboard_close:
                keyboardLayout.setVisibility(View.GONE);
                anotherDepositButton.setVisibility(View.VISIBLE);
                if (depositRecommendLayout.getVisibility() == View.VISIBLE) {
                    updateRecommendLayout(true);
                }
                AnalyticsTracker.logEvent(this, "deposit_keyboard_x_new");
                break;
            // When guides match the amount and the main trade screen has recommendations enabled,
            // a dialog offers them. Its first callback deposits plainly with packageId cleared.
            // Its second, given a card, sets the amount, source keys and package before
            // depositing. Otherwise the deposit starts directly.
            case R.id.tv_deposit_another:
            case R.id.tv_deposit:
                AnalyticsTracker.logEvent(this, "deposit_deposit_new");
                RechargeInfo depositData = this.depositData;
                if (depositData == null) return;

                //点击充值按钮，先检查当前金额是否满足推荐充值卡券的金额
                double currentAmount = NumberUtils.toDouble(amountInput.getText().toString().trim(), 0);
                if (ListUtils.isNotEmpty(depositData.getMatchingGuides(currentAmount))) {
                    OptionTradeMainEChatAct act = BaseActivity.getOptionTradeMainAct();
                    if (act != null && act.rechargeRecommendEnabled) {
                        new RechargeRecommendDialog(this, depositData.getMatchingGuides(currentAmount), this.amountInput.getText().toString(), new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message msg) {
                                packageId = null;
                                startDeposit();
                                return false;
                            }
                        }, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message msg) {
                                if (msg.obj instanceof VoucherCard) {
                                    VoucherCard card = (VoucherCard) msg.obj;
                                    amountInput.setText(card.getAmount());
                                    if (VoucherCard.TYPE_1.equals(card.getType())) {
                                        buySource = "buy_card_deposit_dialog";
                                    }
                                    rechargeSource = RechargeRecommendDialog.getRechargeGuideKey(card);
                                    packageId = card.getPackageId();
                                    startDeposit();
                                }
                                return false;
                            }
                        }).show();
                    } else {
                        startDeposit();
                    }
                } else {
                    startDeposit();
                }
                break;
            // Opens the full channel list with the current selection in the fragment container.
            // Nothing opens while no channel is selected.
            case R.id.tv_more_payment_method:
                if (paymentAdapter.getSelectedItem() == null) return;
                PaymentTypeFragment fragment = PaymentTypeFragment.newInstance(
                        channelInfo.getList(),
                        paymentAdapter.getSelectedItem()
                );
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
                AnalyticsTracker.logEvent(this, "click_more_channel_deposit");
                break;
        }
    }

    /**
     * CLEAR_TOP removes screens above an existing instance in the task and reuses it, so the extra
     * carries the new source.
     */
    public static void launch(Context context, String source) {
        Intent intent = new Intent(context, CashInNewActV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    private ArrayList<Map<String, String>> keyboardItems;
    /**
     * Positions 0 to 10 type the key's label at the cursor, and position 11 deletes.
     */
    private AdapterView.OnItemClickListener keyboardItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClickTracker.trackItemClick(parent, view, position);
            if (position < 11) {
                String text = amountInput.getText().toString().trim();
                // Keys 9 and 10 do nothing while the box is empty.
                if (position == 9 || position == 10) {
                    if (StringUtils2.isEmpty(text)) return;
                }
                int selectionStart = amountInput.getSelectionStart();
                int selectionEnd = amountInput.getSelectionEnd();
                Editable editable = amountInput.getEditableText();
                // With no selection the label is inserted at the caret, or appended when the caret
                // is at the end or missing. A selection is replaced. Example: "12" with the caret
                // at 1 and key "5" becomes "152".
                if (selectionEnd - selectionStart == 0) {
                    if (selectionStart >= 0 && selectionStart < editable.length()) {
                        editable.insert(selectionStart, keyboardItems.get(position).get("name"));
                    } else {
                        editable.append(keyboardItems.get(position).get("name"));
                    }
                } else {
                    editable.replace(selectionStart, selectionEnd, keyboardItems.get(position).get("name"));
                }
                AnalyticsTracker.logEvent(CashInNewActV2.this, "keyboard_" + keyboardItems.get(position).get("name") + "_drawers_deposit_new");
            } else if (position == 11) {
                //del按钮
                int selectionStart = amountInput.getSelectionStart();
                int selectionEnd = amountInput.getSelectionEnd();
                Editable editable = amountInput.getEditableText();
                // Delete removes the character before the caret. With a selection it removes the
                // selection, and at position 0 with no selection it removes nothing.
                if (selectionStart >= 1 && selectionEnd - selectionStart == 0) {
                    editable.delete(selectionStart - 1, selectionStart);
                } else if (selectionEnd - selectionStart > 0) {
                    editable.delete(selectionStart, selectionEnd);
                }
                AnalyticsTracker.logEvent(CashInNewActV2.this, "del_keyboard_drawers_deposit_new");
            }
        }
    };

    /**
     * Stops the system keyboard from showing on focus while still allowing a cursor.
     */
    public void disableSoftInput(EditText input) {
        input.setShowSoftInputOnFocus(false);
    }

    /**
     * The intent source fills both initialSource and rechargeSource. initView, observeViewModels
     * and then the banner presenter are set up in that order, before onResume triggers the first
     * loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_new_cashin_v2, true);
        initialSource = rechargeSource = getIntent().getStringExtra("source");
        initView();
        observeViewModels();
        bannerPresenter = new CashInBannerPresenter(this);
        AnalyticsTracker.logEvent(this, "page_deposit_new");
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode.
     */
    @Override
    public void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * Reloads amounts, gift info, the limit tip and the gift pack on each resume, including
     * returns from the web page. The request then uses the rechargeSource that onPayResult
     * restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageUtils2.applyLanguage(getBaseContext());
        fundsViewModel.loadAmountList(rechargeSource);
        fundsViewModel.loadGiftInfo();
        fundsViewModel.loadProfileTip(PopupTipInfo.sourceNone);
        bannerPresenter.requestGiftPack();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on each focus change, such as after a dialog closes, so the bars stay hidden.
        setImmersiveMode();
    }

    /**
     * Stops the countdown. For a logged-in user it saves the amount under the user's key when no
     * error tip is showing, so a refused amount is not prefilled next time, then posts a
     * ResultEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (UserInfoDao.getInstance().hasUser()) {
            if (amountInput != null) {
                String amount = amountInput.getText().toString();
                if (!StringUtils2.isEmpty(amount) && tipView.getVisibility() != View.VISIBLE) {
                    PreferenceUtils.putString(this, UserInfoDao.getInstance().getUser().getUserId() + "last_amount", amount);
                }
            }
            EventBus.getDefault().post(new ResultEvent(true));
        }
    }

    /**
     * Back key goes through onGoBack, so the retain dialogs appear before the screen closes.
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
     * With the agreement checked, it submits the selected channel. Unchecked, it shows a dialog
     * with agreement links. Confirming there ticks the box and clicks deposit again, so the
     * recommendation check runs once more before submitting.
     */
    public void startDeposit() {
        if (agreementCheckBox.isChecked()) {
            if (paymentAdapter != null) {
                payChannelEnabled = true;
                selectPayType(paymentAdapter.getSelectedItem());
            }
        } else {
            Dialog dialog = DialogHelper.createMessageDialog(this, null, getString(R.string.s4_38), getString(R.string.s4_37), true, new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    AnalyticsTracker.logEvent(CashInNewActV2.this, "cancel_checkbox_deposit");
                    return false;
                }
            }, new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    AnalyticsTracker.logEvent(CashInNewActV2.this, "confirm_checkbox_deposit");
                    agreementCheckBox.setChecked(true);
                    depositButton.performClick();
                    return false;
                }
            });
            // The dialog's message view carries the linked agreement text and its title view is
            // hidden.
            TextView msg = dialog.findViewById(R.id.titleMsg);
            TextView title = dialog.findViewById(R.id.titleHit);
            msg.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            AgreementLinkHelper.bindLinks(
                    msg, R.string.s3_5,
                    R.color.color_527dff,
                    "pdf_pdf_pdf", "https://oss.files.example/aboutus/pdf/Client_Agreement.pdf",
                    UrlConfig.LINK_ClIENT_AGREEMENT, "https://oss.files.example/aboutus/pdf/Risk_Disclosure.pdf"
            );
        }
    }

    private void scrollToAgreement() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * @param isParentRight true: 靠父布局右侧，false: 位于 ll_deposit_recommend_tip 右侧
     */
    public void updateRecommendLayout(boolean isParentRight) {
        // Fixes the button at 120 by 40 dp. The description's maximum width is the line or amount
        // field width minus the button and a 36 or 18 dp margin. These widths are 0 until layout
        // has run.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.margin_120dp),
                getResources().getDimensionPixelOffset(R.dimen.margin_40dp)
        );
        if (isParentRight) {
            layoutParams.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recommendDescribe.setMaxWidth(lineView.getWidth() - depositRecommendButton.getWidth() - DensityUtil.dp2px(this, 36.0F));
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_deposit_recommend_tip);
            recommendDescribe.setMaxWidth(amountInput.getWidth() - depositRecommendButton.getWidth() - DensityUtil.dp2px(this, 18.0F));
        }
        depositRecommendButton.setLayoutParams(layoutParams);
    }

    /**
     * Makes the text a single scrolling line. A marquee animates only while its view is selected,
     * hence setSelected.
     */
    public void enableMarquee(TextView textView) {
        if (textView != null) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Builds and sends the pay request. It returns before showing the loading dialog when
     * channelInfo or the amount is missing, so no dialog is left open. The raw box text is sent as
     * the amount.
     */
    @SuppressLint("StaticFieldLeak")
    public void requestDeposit(int payType) {
        if (channelInfo == null) return;
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils2.isEmpty(amountInput.getText().toString())) {
            return;
        }
        showLoadingDialog(null);
        String amount = amountInput.getText().toString();
        map.put("amount", amount);
        map.put("methodId", String.valueOf(payType));
        //选中推荐充值卡交易 传递packageId
        if (StringUtils2.isNotEmpty(packageId)) {
            map.put("packageId", packageId);
        }
        // The gift pack's packageId is put after the card's, so when both exist the gift pack's
        // value is the one sent.
        if (bannerPresenter != null && bannerPresenter.giftPack != null && StringUtils2.isNotEmpty(bannerPresenter.giftPack.getPackageId())) {
            map.put("packageId", bannerPresenter.giftPack.getPackageId());
        }
        if (payChannelEnabled) {
            map.put("payChannel", String.valueOf(payType));
        }
        if (channelInfo != null) {
            map.put("currency", channelInfo.getCurrency());
        }
        map.put(KEY_VERSION_NO, String.valueOf(VERSION_NO));
        map.put("rechargeSource", rechargeSource);
        map.put("buySource", buySource);
        fundsViewModel.payH5(map);
    }
}
