/*
 * Runs the withdrawal form that pays an entered amount out to one of the user's bound bank cards.
 * Each onResume asks two activity-scoped view models for the account balance and for the
 * withdrawal settings with bound cards. Their LiveData results land in handlers that fill in the
 * balance, limits, fee data and card list. A TextWatcher on the amount field validates every edit
 * through checkAmount and updates the fee and arrival preview through refreshPreview. Submitting
 * chains submitCashOut, a split-list request, an optional split dialog, a trade-password prompt,
 * sendCashOut and onCashOutResult, sharing the request map in params and the submitting flag along
 * the way. Card unbinding, card adding and a margin notice received over EventBus run beside that
 * flow.
 */
package com.brilaria.fastxtrend.module.funds.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardAutoListAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultAct;
import com.brilaria.fastxtrend.module.funds.adapter.WireTransferBankAdapter;
import com.brilaria.fastxtrend.module.funds.entity.BankCardItem;
import com.brilaria.fastxtrend.module.funds.entity.SplitResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail2;
import com.brilaria.fastxtrend.module.funds.event.MarginNoticeEvent;
import com.brilaria.fastxtrend.module.funds.util.CashoutLimitDialog;
import com.brilaria.fastxtrend.module.funds.util.SelectAddCardDialog;
import com.brilaria.fastxtrend.module.funds.util.SplitCashoutDialog;
import com.brilaria.fastxtrend.module.funds.vm.FundsCashOutViewModel;
import com.brilaria.fastxtrend.module.funds.vm.IndiaWithdrawViewModel;
import com.brilaria.fastxtrend.module.me.activity.ResetPwdIndexAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.flashtrade.R;
import app.funds.FundsCallback;
import app.logging.DebugLog;
import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host must be a CashOutAct: onCreateView casts the context to it, and the fragment reads its
 * fragmentList and totalBankBalance and writes its pendingInput.
 */
public class CashOutAutoFragment extends BaseFragment implements View.OnClickListener {

    private String logTag = "CashOutAutoFragment";

    /**
     * Set in onCreateView from the context; loading dialogs, message dialogs and navigation all go
     * through it.
     */
    CashOutAct activity;
    View rootView;
    TextView dollarText;

    TextView inputTipsText;
    /**
     * Every change to its text, including setText from code, runs the TextWatcher installed in
     * initViews, which revalidates the amount.
     */
    public EditText moneyInput;
    View moneyInputLine;
    private View rel_notice_percent;

    View clearButton;
    private View bt_getall;
    TextView totalMoneyText;

    //<editor-fold desc="受理时间">
    TextView cashOutTimeText;
    //</editor-fold>

    private TextView text_show_rate;

    private View img_close_notice, line_split_order_prompt;
    private TextView tv_add_card_or_wiretransfer;

    //<editor-fold desc="提现金额">
    TextView cashOutAmountText;
    TextView arrivalAmountText;
    TextView bankCardText;

    View feeInfoLine;
    TextView feeTipsText;

    ListView bankListView; // 已绑定的银行卡
    WireTransferBankAdapter bankAdapter;
    /**
     * Replaced on each successful settings load and null until then; while null or empty, tapping
     * the add-card line does nothing.
     */
    List<WithdrawDetail2.BankType> bankTypes; // 可用的银行

    private View submitButton;
    //</editor-fold>

    private int feeType;
    /**
     * Only read in onCashOutResult, where a showing dialog makes a failed result return without
     * any message.
     */
    Dialog dialog;

    private boolean withdrawAllowed;

    /**
     * Request map built by submitCashOut; the password callbacks add the encrypted password to
     * this same map before sendCashOut, so a retry replaces the earlier password entry.
     */
    private Map<String, String> params;
    /**
     * Looked up in the host's fragmentList on each settings load; while null, the wire-transfer
     * link is never shown and its click does nothing.
     */
    public CashOutBankCardFragment bankCardFragment;
    private Dialog confirmDialog;

    /**
     * Latest settings payload; checkAmount reads getSingleMaxValue from it on the INR path.
     */
    private WithdrawDetail2 cashOutInfo;
    /**
     * Latest account payload; a successful load without data sets it to null.
     */
    AccountInfoObj accountInfo;
    private SplitResult paymentMethodList;
    private UserInfo userInfo;

    IndiaWithdrawViewModel accountViewModel;
    FundsCashOutViewModel cashOutViewModel;
    public String cashoutExplain;

    /**
     * Read from the fragment arguments "type" and "countryId"; sent with the bank loads, the
     * bank-field load and the split request.
     */
    int payType, countryId;
    /**
     * From getFee; refreshPreview multiplies the amount by it when feeType is 1 and subtracts it
     * from the amount when feeType is 2.
     */
    private double feeRatio;
    /**
     * Amount limits arrive as server strings and are parsed after stripping commas, so "1,000"
     * reads as 1000.
     */
    private String fixedFee, maxAmount;
    String minAmount = "";
    /**
     * Blank until account info loads; while it is blank, the TextWatcher skips validation and
     * fillBalance defers to a fresh load.
     */
    String balance = "";
    /**
     * fillBalanceOnLoad defers fillBalance until account info arrives; submitting is true from
     * sendCashOut until onCashOutResult, and it blocks the password prompts.
     */
    boolean fillBalanceOnLoad = false, submitting = false;
    /**
     * Mirrors the adapter's cards; submit is only enabled, and checkAmount only passes, when it is
     * non-empty.
     */
    public List<WithdrawDetail2.BankItem> bankCards = new ArrayList<>();
    private FundsCallback callback;
    /**
     * Set before loadBankFields so that onBankCardsLoaded can pass it on to the add-card screen.
     */
    Long bankTypeId;  //选择的银行类型ID

    /**
     * Recorded by submitCashOut from the amount text and the chosen card; submittedBankName keeps
     * its previous value when no card is selected.
     */
    private String submittedAmount = "";
    private String submittedBankName = "";

    //<editor-fold desc="刷新实时预估 - refreshPreview">
    @SuppressLint("StringFormatMatches")
    private void refreshPreview() {

        // The tip is visible only after a failed validation, so an invalid amount shows dashes
        // instead of a preview.
        if (inputTipsText.getVisibility() == View.VISIBLE) {
            cashOutAmountText.setText(" -");
            arrivalAmountText.setText(" -");
        } else {
            String text = moneyInput.getText().toString();
            double amount = DecimalUtils.parseDoubleSafe(text);

            if (StringUtils2.isBlank(text)) {
                cashOutAmountText.setText(" -");
                arrivalAmountText.setText(" -");
            } else if (feeType == 1) {
                //按比例收费

                double feeValue = DecimalUtils.multiply2(amount, feeRatio);
                // The fee is rounded to two places by formatting and reparsing; if the formatted
                // text fails to parse, the unrounded product is kept.
                try {
                    feeValue = Double.parseDouble(DecimalUtils.formatFixedLocale(feeValue, 2));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }

                // Arrival is rounded up to a whole unit, and the fee line shows whatever remains,
                // so the two lines sum to the amount. With 1001 and a rounded fee of 10.01,
                // arrival is ceil(990.99) = 991 and the fee line shows 10.
                double arrival = Math.ceil(DecimalUtils.subtract2(amount, feeValue));

                cashOutAmountText.setText(getString(R.string.s2_9,
                        DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(amount - arrival, 2)),
                        AppSettings.getInstance().getCurrencySymbol()));

                arrivalAmountText.setText(getString(R.string.s2_9,
                        DecimalUtils.formatPlain(arrival),
                        AppSettings.getInstance().getCurrencySymbol())
                );
            } else if (feeType == 2) {
                // For a fixed fee, the fee line shows fixedFee as delivered, while arrival is the
                // amount minus feeRatio. Any feeType other than 1 or 2 leaves both lines
                // untouched.
                cashOutAmountText.setText(fixedFee);
                arrivalAmountText.setText(getString(R.string.s2_9,
                        "" + DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(DecimalUtils.subtract2(amount, feeRatio), 2)),
                        AppSettings.getInstance().getCurrencySymbol()));
            }
        }
    }
    //</editor-fold>

    /**
     * 初始化ViewModel
     */

    public void initViewModels() {
        // Both view models are scoped to the host activity, so other fragments of that activity
        // share these instances and their LiveData.
        accountViewModel = ViewModelProviders.of(getActivity()).get(IndiaWithdrawViewModel.class);
        cashOutViewModel = ViewModelProviders.of(getActivity()).get(FundsCashOutViewModel.class);

        // All results follow this fragment's view.
        cashOutViewModel.getUserBanks().observe(getViewLifecycleOwner(), this::onCashOutInfoLoaded);
        // Since the LiveData lives on the activity, observers attached for a recreated view
        // receive the last stored value again.
        accountViewModel.getAccountInfoLiveData().observe(getViewLifecycleOwner(), this::onAccountInfoLoaded);
        cashOutViewModel.getTransferResult().observe(getViewLifecycleOwner(), this::onCashOutResult);
        // getBankFields answers selectBankType, and getSplitList answers the request sent by
        // submitCashOut.
        cashOutViewModel.getBankFields().observe(getViewLifecycleOwner(), this::onBankCardsLoaded);
        cashOutViewModel.getSplitList().observe(getViewLifecycleOwner(), this::onPaymentMethodsLoaded);
        // The result of deleteBank, sent by unbindBankCard, arrives here and triggers a card
        // reload.
        cashOutViewModel.getDeleteResult().observe(getViewLifecycleOwner(), this::onCardBindResult);

    }


    //<editor-fold desc="初始化视图 - initViews">
    private void initViews(View rootView) {
        // Holds the inner R.id.rootView container, not the inflated root; onAccountInfoLoaded
        // makes it visible after a successful account load.
        this.rootView = rootView.findViewById(R.id.rootView);

        //<editor-fold desc="初始化views">
        inputTipsText = (TextView) rootView.findViewById(R.id.tv_input_tips);
        dollarText = (TextView) rootView.findViewById(R.id.tv_dollar);

        //<editor-fold desc="手续费说明">
        feeTipsText = (TextView) rootView.findViewById(R.id.text_fee_tips);
        //</editor-fold>

        //<editor-fold desc="提现金额">
        cashOutAmountText = (TextView) rootView.findViewById(R.id.tv_cashout_jn);
        arrivalAmountText = (TextView) rootView.findViewById(R.id.tv_arrival_amount);
        //</editor-fold>

        //<editor-fold desc="受理时间">
        cashOutTimeText = (TextView) rootView.findViewById(R.id.tv_cashouttime_jn);
        //</editor-fold>

        bankCardText = (TextView) rootView.findViewById(R.id.tv_bank_card);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tv_totalMoney);
        moneyInput = (EditText) rootView.findViewById(R.id.ed_inputMoney);
        moneyInputLine = rootView.findViewById(R.id.line_input_money);
        clearButton = rootView.findViewById(R.id.et_clear_cashout);
        bankListView = (ListView) rootView.findViewById(R.id.list_bank);
        // addNewCardLine is declared further down; its click goes to the add-card branch of
        // onClick.
        addNewCardLine = rootView.findViewById(R.id.line_add_newcard);
        addNewCardLine.setOnClickListener(this);
        feeInfoLine = rootView.findViewById(R.id.line_feeinfo_detail);
        submitButton = rootView.findViewById(R.id.btn_submit);

        line_split_order_prompt = rootView.findViewById(R.id.line_split_order_prompt);

        //<editor-fold desc="账户余额提示">
        rel_notice_percent = rootView.findViewById(R.id.rel_notice_percent);
        text_show_rate = (TextView) rootView.findViewById(R.id.text_show_rate);

        text_limit_explain = (TextView)rootView.findViewById(R.id.text_limit_explain);
        text_limit_explain.setOnClickListener(this);

        img_close_notice = rootView.findViewById(R.id.img_close_notice);
        // The close icon does not hide the notice directly; closeNotice posts an event that
        // onEventMainThread handles.
        img_close_notice.setOnClickListener((v) -> {
            closeNotice(v);
        });
        //</editor-fold>

        bt_getall = rootView.findViewById(R.id.bt_getall);
        // Starts hidden; checkAmount and setSubmitEnabled still toggle its enabled state.
        bt_getall.setVisibility(View.GONE);

        tv_add_card_or_wiretransfer = (TextView) rootView.findViewById(R.id.tv_add_card_or_wiretransfer);
        tv_add_card_or_wiretransfer.setOnClickListener(this);


        //</editor-fold>

        dollarText.setText(AppSettings.getInstance().getCurrencySymbol());

        bt_getall.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        //<editor-fold desc="已绑定银行卡">
        bankAdapter = new WireTransferBankAdapter(getContext(), 0, new ArrayList<>());
        bankListView.setAdapter(bankAdapter);
        bankAdapter.setOnBankClickListener(this::confirmUnbindCard);
        //</editor-fold>

        //<editor-fold desc="提现金额 - 输入监听">
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // 限制只能输入2位小数
                if (dest.length() == 0 && source.equals(".")) {
                    // A point typed into an empty field becomes "0.", and a second point is
                    // dropped.
                    return "0.";
                } else if (dest.length() > 0 && dest.toString().contains(".") && source.equals(".")) {
                    return "";
                }

                // Once the existing text has two digits after the point, an insertion after the
                // point that keeps them is refused. A deletion still goes through because it
                // removes digits.
                String[] strings = dest.toString().split("\\.");
                // With "12.34" and the cursor at the end, dstart 5 lies after the point at index
                // 2, and 2 - 0 >= 2 refuses the digit. Replacing a selected "4" gives 2 - 1 = 1,
                // so it is accepted. Text such as "12." splits into one part, so the check is
                // skipped.
                if (strings.length > 1 && dstart > dest.toString().indexOf(".")) {
                    if (strings[1].length() - (dend - dstart) >= 2) {
                        return "";
                    }
                }
                // Returning null keeps the typed source unchanged.
                return null;
            }
        };
        moneyInput.setFilters(new InputFilter[]{filter});
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 记录输入
                activity.pendingInput = moneyInput.getText().toString();
                // Each edit first resets the wire-transfer link and fee line; checkAmount may swap
                // them again further down.
                tv_add_card_or_wiretransfer.setVisibility(View.GONE);
                feeInfoLine.setVisibility(View.VISIBLE);

                if (StringUtils2.isBlank(moneyInput.getText().toString())) { // 为空

                    // The empty-field state uses a smaller text size, hides the clear button and
                    // tip, and disables submit.
                    moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                    refreshPreview();

                    clearButton.setVisibility(View.GONE);
                    inputTipsText.setVisibility(View.GONE);
                    dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
                    bt_getall.setClickable(true);
                    bt_getall.setEnabled(true);
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                    moneyInputLine.setBackgroundResource(R.drawable.bg_cashin_moneyinput);

                    tv_add_card_or_wiretransfer.setVisibility(View.GONE);
                    feeInfoLine.setVisibility(View.VISIBLE);

                } else { // 输入数字时
                    moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);

                    if (clearButton.getVisibility() == View.GONE) {
                        // Logged only when the clear button goes from hidden to visible, which is
                        // the first character typed into an empty field.
                        AnalyticsTracker.logEvent(getActivity(),"withdraw_enter_x_show");
                    }

                    clearButton.setVisibility(View.VISIBLE);

                    // Submit is enabled whenever cards exist, before validation; an invalid amount
                    // disables it again below. While balance is still blank, no validation runs,
                    // so submit stays enabled.
                    if (bankCards.size() != 0) {
                        submitButton.setClickable(true);
                        submitButton.setEnabled(true);
                    }

                    if (!StringUtils2.isBlank(balance)) { // 有余额拉取到

                        // isInputValid also writes the failure reason into inputTipsText, which
                        // this branch only makes visible.
                        if (!isInputValid()) { // 金额非法

                            inputTipsText.setVisibility(View.VISIBLE);
                            dollarText.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
                            moneyInput.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
                            moneyInputLine.setBackgroundResource(R.drawable.bg_cashout_inputerror);
                            submitButton.setClickable(false);
                            submitButton.setEnabled(false); // 按钮加灰

                            //刷新显示
                            arrivalAmountText.setText(" -");
                            cashOutAmountText.setText(" -");
                        } else { // 金额合法

                            // 限制小数位数
                            limitDecimalPlaces();

                            // The tip must be hidden before refreshPreview, because refreshPreview
                            // shows dashes while the tip is visible. limitDecimalPlaces above may
                            // already have rerun this watcher with truncated text.
                            inputTipsText.setVisibility(View.GONE);
                            dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
                            moneyInput.setTextColor(getContext().getResources().getColor(R.color.white));
                            moneyInputLine.setBackgroundResource(R.drawable.bg_cashin_moneyinput);

                            //刷新显示
                            refreshPreview();
                        }
                    }


                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //</editor-fold>

        clearButton.setOnClickListener(this::clearInput);
    }
    //</editor-fold>

    View addNewCardLine;

    //<editor-fold desc="onCashOutInfoLoaded 提现信息">
    private void onCashOutInfoLoaded(HttpResult result) {

        // Only a successful result with data updates the form. Failures pass through two error
        // helpers in turn, and the raw message is toasted when neither returns true.
        if (result.isSuccess()) {
            cashOutInfo = (WithdrawDetail2) result.getData();
            if (null != cashOutInfo) {

                WithdrawDetail2.BankGroup bankGroup = cashOutInfo.getBankInfos();
                if (null != bankGroup) {

                    // 已绑定的银行卡
                    List<WithdrawDetail2.BankItem> bankItems = bankGroup.getBankList();
                    // A null or empty list hides the list and shows the add-card line. bankCards
                    // is emptied in that case.
                    if (bankItems != null && !bankItems.isEmpty()) {

                        bankListView.setVisibility(View.VISIBLE);
                        // bankCards and the adapter are cleared and refilled together, so both
                        // hold the same list.
                        bankCards.clear();
                        bankCards.addAll(bankGroup.getBankList());

                        bankAdapter.clearBanks();
                        bankAdapter.addBanks(bankCards);

                        addNewCardLine.setVisibility(View.GONE);

                    } else {
                        bankCards.clear();
                        bankAdapter.clearBanks();
                        bankListView.setVisibility(View.GONE);
                        addNewCardLine.setVisibility(View.VISIBLE);
                    }

                    // 可选的银行“+添加其他银行卡”
                    bankTypes = bankGroup.getBankTypes();
                }

                // 账户名
                cashoutExplain = cashOutInfo.getCashoutExplain();

                // The hint carries the minimum amount with the currency symbol.
                minAmount = cashOutInfo.getCashMinAmount();
                moneyInput.setHint(activity.getResources().getString(R.string.s4_4,
                        NumberUtils.valueOrDefault(cashOutInfo.getCashMinAmount(), ""),
                        AppSettings.getInstance().getCurrencySymbol()));

                //<editor-fold desc="受理时间">
                cashOutTimeText.setText(cashOutInfo.getArrivalTime());
                //</editor-fold>

                feeType = cashOutInfo.getFeeType();
                // Only proportional fees keep the fee detail line here; checkAmount and the
                // TextWatcher make it visible again on each edit.
                if (feeType == 1) {
                    feeInfoLine.setVisibility(View.VISIBLE);
                } else {
                    feeInfoLine.setVisibility(View.GONE);
                }
                feeRatio = cashOutInfo.getFee();
                fixedFee = cashOutInfo.getCashMinFee();

                feeTipsText.setText(activity.getResources().getString(R.string.s4_5, fixedFee));

                maxAmount = cashOutInfo.getCashMaxAmount();

                // Recomputed with the new fee data, so an amount already in the field shows a
                // current preview.
                refreshPreview();

                // 通知宿主最低提现金额
                if (null != this.callback) {
                    // Reports only the minimum, with null in the other three positions;
                    // onAccountInfoLoaded reports the balance in the fourth.
                    this.callback.onAccountUpdated(null, null, minAmount, null);
                }

                // 查找电汇Fragment
                for (int i = 0; i < activity.fragmentList.size(); i++) {
                    BaseFragment fragment = activity.fragmentList.get(i);
                    if (fragment instanceof CashOutBankCardFragment) {
                        bankCardFragment = (CashOutBankCardFragment) fragment;
                    }
                }

                // 输入框去掉首尾空格
                if (!StringUtils2.isBlank(moneyInput.getText().toString().trim())) {
                    // Writing the trimmed text back reruns the TextWatcher, so an amount typed
                    // before this load is revalidated against the new limits and cards.
                    moneyInput.setText(moneyInput.getText().toString().trim());
                }
            }
        } else {
            if (!ApiRequestHelper.handleErrorWithMessage(activity, result.getErrorCode(), result.getErrorInfo())) {
                if (!ApiRequestHelper.handleKnownError(activity, result.getErrorCode(), result.getErrorInfo())) {
                    showToast(result.getErrorInfo());
                }
            }
        }
    }
    //</editor-fold>

    /*判断当前输入金额是否合法*/
    boolean isInputValid() {
        // Runs every check, including the limits; both submitCashOut and the TextWatcher rely on
        // it.
        return checkAmount(true);
    }

    boolean checkAmount(boolean checkLimit) {
        // Resets the wire-transfer link and fee line on every call, and the branches below may
        // change them again, so callers get these view changes as side effects.
        tv_add_card_or_wiretransfer.setVisibility(View.GONE);
        feeInfoLine.setVisibility(View.VISIBLE);

        double input = 0.0, balanceAmount = 0, singleMaxAmount = 0, singleMinAmount = 0;
        // Parsing runs in the order input, balance, max, min, and the first failure leaves that
        // value and every later one at 0. Blank input returns false before any tip text is set.
        try {
            String text = moneyInput.getText().toString().trim();

            if (StringUtils2.isBlank(text)) return false;
            input = Double.parseDouble(text.replaceAll(",", ""));
            balanceAmount = Double.parseDouble(balance.replaceAll(",", ""));
            singleMaxAmount = Double.parseDouble(maxAmount.replaceAll(",", ""));
            singleMinAmount = Double.parseDouble(minAmount.replaceAll(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cards are re-enabled here and disabled again only by the wire-transfer branch.
        bankAdapter.setItemsEnabled(true);

        // The first limit that fails sets the tip. With min 100, balance 500 and max 1000, an
        // input of 50 fails the minimum and 600 fails the balance. With a balance of 2000, 1200
        // fails the maximum.
        if (checkLimit) {
            if (input < singleMinAmount) {
                inputTipsText.setText(getString(R.string.s4_12, this.minAmount,  AppSettings.getInstance().getCurrencySymbol()));
                return false;
            } else if (input > balanceAmount) {
                inputTipsText.setText(getString(R.string.s4_114, balance,  AppSettings.getInstance().getCurrencySymbol()));
                return false;
            } else if (input > singleMaxAmount) {
                inputTipsText.setText(getString(R.string.s4_113, this.maxAmount,  AppSettings.getInstance().getCurrencySymbol()));
                return false;
            } else if ("INR".equals(AppSettings.getInstance().getCurrencyCode())) {
                double nearSingleMax = DecimalUtils.parseAmount(cashOutInfo.getSingleMaxValue());
                if (nearSingleMax > 0 && NumberUtils.maxOf(input, 0.0) >= nearSingleMax) {
                    DecimalFormat df = new DecimalFormat("0.##");
                    inputTipsText.setText(getString(R.string.s4_134, AppSettings.getInstance().getCurrencySymbol(), String.valueOf(df.format(nearSingleMax - 1))));
                    return false;
                }
            }
        }

        // 输入金额不超过银行余额时，提示改用电汇
        if (activity.totalBankBalance > 0 && input <= activity.totalBankBalance) {
            inputTipsText.setText(getString(R.string.s4_108));
            bankAdapter.setItemsEnabled(false);

            if (bankCardFragment != null) {
                tv_add_card_or_wiretransfer.setVisibility(View.VISIBLE);
                tv_add_card_or_wiretransfer.setText(getString(R.string.s4_112) + ">");
                feeInfoLine.setVisibility(View.GONE);
            }

            return false;
        }

        // With no bound card, every amount is invalid.
        if (bankCards.size() == 0) {
            inputTipsText.setText(getString(R.string.s4_109));
            return false;
        }

        // A remaining balance under 1 disables take-all: a balance of 100 with an input of 99.5
        // leaves 0.5.
        if (balanceAmount - input < 1) {
            bt_getall.setClickable(false);
            bt_getall.setEnabled(false);
        } else {
            bt_getall.setClickable(true);
            bt_getall.setEnabled(true);
        }

        return true;
    }

    /**
     * Cuts the text to two decimals. "12.345" has three digits after the point at index 2, so it
     * becomes substring(0, 5) = "12.34", with the cursor at the end. The setText reruns the
     * TextWatcher.
     */
    void limitDecimalPlaces() {
        String text = moneyInput.getText().toString().trim();

        int decimalPoint = text.indexOf(".");
        if (decimalPoint != -1) {
            if (text.length() - (decimalPoint + 1) > 2) {
                // 小数点后面大于2位
                int length = decimalPoint + 3;
                text = text.substring(0, length);
                moneyInput.setText(text);
                moneyInput.setSelection(text.length());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement FundsCallback, callback stays null and the minimum and
        // balance reports are skipped.
        if (context instanceof FundsCallback) {
            this.callback = (FundsCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_getall) {
            // 全部提现按钮在此不处理
        } else if (v.getId() == R.id.btn_submit) {
            submitCashOut();
        } else if (v.getId() == R.id.line_add_newcard) {

            // A null or empty bankTypes list makes this do nothing. A single type skips the
            // picker, and several types open SelectAddCardDialog, whose pick goes through
            // onBankTypePicked.
            if (bankTypes != null && !bankTypes.isEmpty()) {

                if (bankTypes.size() == 1) {
                    WithdrawDetail2.BankType bankTypesObjs = bankTypes.get(0);
                    if (null != bankTypesObjs) {
                        selectBankType(bankTypesObjs);
                    }
                } else {
                    new SelectAddCardDialog(activity)
                            .show(bankTypes, this::onBankTypePicked);
                }
            }
        }

        //提现额度说明
        else if (v.getId() == R.id.text_limit_explain) {
            // The dialog is only constructed here; this fragment keeps no reference to it.
            new CashoutLimitDialog(activity);
            AnalyticsTracker.logEvent(v.getContext(), "whdw_detail_limit_click");

        }
        //电汇转账
        else if (v.getId() == R.id.tv_add_card_or_wiretransfer) {

            // Switching to the wire-transfer page works only once onCashOutInfoLoaded has found
            // that fragment.
            if (bankCardFragment != null) {
                activity.toggleFragment();
                AnalyticsTracker.logEvent(v.getContext(), "whdw_wire_toast1_bank");
            }
        }
    }

    private void onBankTypePicked(WithdrawDetail2.BankType bankTypesObjs) {
        if (null != bankTypesObjs) {
            selectBankType(bankTypesObjs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast throws ClassCastException unless the host is a CashOutAct.
        activity = (CashOutAct) getContext();

        View view = LayoutInflater.from(activity).inflate(R.layout.frag_cash_out_auto, container, false);
        this.userInfo = new UserInfoDao(this.activity).getUser();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt yields 0 for a missing key.
            payType = bundle.getInt("type");
            this.countryId = bundle.getInt("countryId");
        }

        DebugLog.debug(logTag, "提现信息 ， type：" + payType + " - countryId:" + countryId);

        // Views must exist before the observers are attached, because every handler writes to
        // them.
        initViews(view);
        initViewModels();

        // Paired with unregister in onDestroyView, so notice events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted MarginNoticeEvent while
     * the fragment is registered.
     */
    public void onEventMainThread(MarginNoticeEvent event) {
        if (null == rel_notice_percent) {
            return;
        }

        if (event.shouldShowNotice) {
            rel_notice_percent.setVisibility(View.VISIBLE);
            // The ratio is inserted into the string resource, and the result is rendered as HTML,
            // with StyleTagHandler handling custom tags.
            text_show_rate.setText(Html.fromHtml(getContext().getResources().getString(R.string.s10_75, event.marginRatio), null, new StyleTagHandler()));
        } else {
            rel_notice_percent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so coming back from another screen, such as add-card,
        // shows a fresh balance and card list.
        accountViewModel.loadAccountInfo();
        cashOutViewModel.loadUserBanks(payType, countryId);
    }

    //<editor-fold desc="关闭通知 - closeNotice">
    private static void closeNotice(View v) {
        // Posting false reaches onEventMainThread, which hides the notice; the method is static
        // because it touches no fields.
        EventBus.getDefault().post(new MarginNoticeEvent(false, ""));
    }
    //</editor-fold>

    //<editor-fold desc="账户信息 - 绑定银行卡 & 显示可提现金额">

    private TextView text_limit_explain;

    /**
     * Opens the reset-password screen with the forget flag set, and returns false as the
     * Handler.Callback result.
     */
    private boolean openResetPassword(Message message) {
        ResetPwdIndexAct.startWithForgetFlag(activity, true);
        return false;
    }

    /**
     * Runs when a card in the list is tapped; a null card does nothing, and the entered trade
     * password goes to unbindBankCard.
     */
    private void confirmUnbindCard(WithdrawDetail2.BankItem bank) {
        if (bank != null) {
            DialogHelper.showTradePasswordInput(
                    activity,
                    getString(R.string.s4_136),
                    getString(R.string.s4_44),
                    (message) -> CashOutAutoFragment.this.unbindBankCard(bank, message)
            );
        }
    }

    private boolean unbindBankCard(WithdrawDetail2.BankItem bank, Message message) {
        try {
            // message.obj carries the password text, which is encrypted before deleteBank. If the
            // cast or the encryption throws, the trace is printed and no request is sent. The
            // outcome arrives in onCardBindResult.
            String password = CryptoUtils.encrypt((String) message.obj);
            cashOutViewModel.deleteBank(bank.getId(), password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void onBankCardsLoaded(HttpResult result) {
        // Closes the loading dialog opened by selectBankType before handling any outcome.
        activity.dismissLoadingDialog();

        if(result.isSuccess()){

            List<BankCardItem> data = (List<BankCardItem>) result.getData();
            if (data != null && !data.isEmpty()) {

                // Maps each card to a row kind. Type 1 with state 0 becomes 0, type 1 with any
                // other state becomes 1, and type 2 becomes 2. Other types keep their current item
                // type.
                for(BankCardItem bankCardItem : data) {
                    if (bankCardItem.getType() == 1) {
                        if(bankCardItem.getState() == 0){
                            bankCardItem.setItemType(0);
                        } else {
                            bankCardItem.setItemType(1);
                        }
                    } else if (bankCardItem.getType() == 2) {
                        bankCardItem.setItemType(2);

                    }
                }

                // The add-card screen opens only for a non-empty list, and it receives the bank
                // type stored by selectBankType.
                CashOutAddCardAutoListAct.Companion.start(getActivity(), data, bankTypeId, countryId);
            }
        } else {
            if (!ApiRequestHelper.handleErrorWithMessage(activity, result.getErrorCode(), result.getErrorInfo())) {
                if (!ApiRequestHelper.handleKnownError(activity, result.getErrorCode(), result.getErrorInfo())) {
                    showToast(result.getErrorInfo());
                }
            }
        }
    }
    //</editor-fold>

    // 清空输入金额
    private void clearInput(View v) {
        AnalyticsTracker.logEvent(getActivity(),"withdraw_enter_x_click");
        // The empty text takes the TextWatcher's blank branch, which never calls checkAmount, so
        // the cards are re-enabled here explicitly.
        moneyInput.setText("");
        bankAdapter.setItemsEnabled(true);
    }

    private void selectBankType(WithdrawDetail2.BankType item) {

        // The loading dialog is closed again in onBankCardsLoaded.
        activity.showLoadingDialog(getString(R.string.s10_98));

        bankTypeId = item.getType();
        cashOutViewModel.loadBankFields(item.getType(), countryId);
    }

    //<editor-fold desc="onAccountInfoLoaded 账户信息">
    private void onAccountInfoLoaded(HttpResult result) {
        if (result.isSuccess()) {
            AccountInfoObj accountInfoObj = (AccountInfoObj) result.getData();

            this.accountInfo = accountInfoObj;
            // A success without data keeps the previous balance but still redraws the total with
            // it.
            if (result.getData() != null) {
                balance = accountInfoObj.getBalance();
            }
            totalMoneyText.setText(getString(R.string.s4_2, balance, AppSettings.getInstance().getCurrencySymbol()));

            // Once fillBalance has set this flag, the next successful account load writes the
            // balance into the input and clears the flag.
            if (fillBalanceOnLoad) {
                fillBalanceOnLoad = false;
                // This setText runs the TextWatcher, which validates the filled-in amount.
                moneyInput.setText(balance);
                moneyInput.setSelection(moneyInput.getText().length());
            }

            // The form container stays hidden until a successful account load.
            rootView.setVisibility(View.VISIBLE);

            if (null != this.callback) {
                // Reports the balance in the fourth callback position.
                this.callback.onAccountUpdated(null, null, null, balance);
            }


        } else {

            if (!ApiRequestHelper.handleErrorWithMessage(activity, result.getErrorCode(), result.getErrorInfo())) {
                if (!ApiRequestHelper.handleKnownError(activity, result.getErrorCode(), result.getErrorInfo())) {
                    showToast(result.getErrorInfo());
                }
            }
        }
    }
    //</editor-fold>

    void fillBalance() {
        // With no balance yet, the fill is deferred: the flag makes onAccountInfoLoaded write the
        // balance once it arrives.
        if (StringUtils2.isBlank(balance)) {
            /*获取账户信息*/
            fillBalanceOnLoad = true;
            accountViewModel.loadAccountInfo();
        } else {
            moneyInput.setText(balance);
            moneyInput.setSelection(moneyInput.getText().length());
        }
    }

    /**
     * Only disables; passing true leaves submit and take-all as they are, and the TextWatcher
     * re-enables submit on the next edit when cards exist.
     */
    public void setSubmitEnabled(boolean val) {

        if (!val) {
            if (submitButton != null) {
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
                bt_getall.setClickable(false);
                bt_getall.setEnabled(false);
            }
        }
    }

    //<editor-fold desc="拆单请求">
    private void onPaymentMethodsLoaded(HttpResult result) {
        // Answers the loadSplitList request from submitCashOut; this is the step that asks for the
        // trade password.
        if (result.isSuccess()) {
            paymentMethodList = (SplitResult) result.getData();

            // A non-empty split list is shown in SplitCashoutDialog first, and that dialog's click
            // leads to the same password prompt as the direct path below.
            if (paymentMethodList != null && paymentMethodList.getSplitList() != null  && paymentMethodList.getSplitList().size() > 0) {
                new SplitCashoutDialog(activity, paymentMethodList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // submitting blocks a second prompt while the request from sendCashOut is
                        // still in flight.
                        if (!submitting) {
                            DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message message) {
                                    try {
                                        /// 发起请求
                                        params.put("password", CryptoUtils.encrypt((String) message.obj));
                                        // params is the map built by submitCashOut, with the
                                        // encrypted password added just before sending. If the
                                        // cast or the encryption throws, the trace is printed and
                                        // nothing is sent.
                                        sendCashOut(params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            });
                        }


                    }
                });
            } else {
                if (!submitting) {
                    DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            try {
                                /// 发起请求
                                params.put("password", CryptoUtils.encrypt((String) message.obj));
                                sendCashOut(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                }
            }
        } else {
            // Errors here go through handleError with the code only, then through
            // handleKnownError, and then to a toast.
            if (!ApiRequestHelper.handleError(activity, result.getErrorCode())) {
                if (!ApiRequestHelper.handleKnownError(activity, result.getErrorCode(), result.getErrorInfo())) {
                    showToast(result.getErrorInfo());
                }
            }
        }
    }

    private void submitCashOut() {
        // amount stays 0 when the text does not parse, so unparsable input is caught by the
        // non-positive check.
        double amount = 0;
        try {
            String amountText = this.moneyInput.getText().toString().trim().replaceAll(",", "");
            amount = Double.parseDouble(amountText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (amount <= 0) {
            showToast(getString(R.string.s10_63));
            return;
        }

        // An amount below the minimum opens a message dialog whose callback clears the field.
        if (StringUtils2.isNotBlank(minAmount) && amount < Double.parseDouble(minAmount.replaceAll(",", ""))) {
            DialogHelper.createMessageDialog((Activity) this.getContext(), this.getString(R.string.s4_12, minAmount, AppSettings.getInstance().getCurrencySymbol()), null, this.getString(R.string.s1_41), false, null, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    CashOutAutoFragment.this.moneyInput.setText("");
                    return false;
                }
            });
            return;
        }

        // isInputValid repeats all the limits, the wire-transfer rule and the card check.
        if (!this.isInputValid()) {
            showToast(getString(R.string.s10_64));
            return;
        }

        //<editor-fold desc="检查登陆情况 - hasUser">
        UserInfoDao dao = new UserInfoDao(activity);
        if (!dao.hasUser()) {
            showToast(getString(R.string.s2_124));
            return;
        }

        // With no selected card, or when getSelectedBank throws, no cardId is sent.
        WithdrawDetail2.BankItem selectedBank = null;
        try {
            selectedBank = bankAdapter.getSelectedBank();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //</editor-fold>

        AnalyticsTracker.logEvent(activity, "");

        params = ApiRequestHelper.buildCommonParams(activity);
        params.put("uuid", dao.getUser().getUserId());
        // The double is written in Java's default form, so 1500 becomes "1500.0".
        params.put("amount", amount + "");
        submittedAmount = amount + "";

        if (selectedBank != null) {
            params.put("cardId", selectedBank.getId() + "");
            submittedBankName = selectedBank.getBankName() + "(" + selectedBank.getBankAccount() + ")";
        }

        // 拆单请求
        params.put("payType", payType + "");
        params.put("countryId", countryId + "");
        // The split request is the last step here; onPaymentMethodsLoaded continues the flow.
        cashOutViewModel.loadSplitList(params);
    }

    private void onCashOutResult(HttpResult result) {
        // The loading dialog and the submitting flag are cleared for every result, including null,
        // so the password prompts can open again.
        activity.dismissLoadingDialog();

        submitting = false;
        if(result != null) {
            if (result.isSuccess()) {
                model.CashOutBankRes data = (model.CashOutBankRes) result.getData();
                DebugLog.error(logTag, "电汇取现===" + new Gson().toJson(result));

                // The result screen is started, and the host exited, only while the activity is
                // still alive.
                if (activity != null && !activity.isFinishing()) {
                    CashOutResultAct.start(activity, data);
                    activity.exitCurrentActivity();
                }
            } else {
                // While dialog is showing, a failure returns without any message.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                // Error code "20002" opens a message dialog with two handlers: openResetPassword,
                // and showPasswordDialog, which prompts again and resends the same params.
                if ("20002".equals(result.getErrorCode())) {
                    DialogHelper.createMessageDialog(activity, activity.getString(R.string.s1_17), activity.getString(R.string.s1_19), activity.getString(R.string.s1_16), true, (message) -> CashOutAutoFragment.this.openResetPassword(message), (message) -> CashOutAutoFragment.this.showPasswordDialog(message));
                } else {
                    if (!ApiRequestHelper.handleErrorWithMessage(activity, result.getErrorCode(), result.getErrorInfo())) {
                        if (!ApiRequestHelper.handleKnownError(activity, result.getErrorCode(), result.getErrorInfo())) {
                            showToast(result.getErrorInfo());
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-prompts for the trade password and resends the stored params; putting "password" again
     * replaces the earlier entry. Returns false as the callback result.
     */
    private boolean showPasswordDialog(Message message0) {
        if (!submitting) {
            DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    try {
                        /// 发起请求
                        params.put("password", CryptoUtils.encrypt((String) message.obj));
                        sendCashOut(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
        return false;
    }

    /**
     * submitting is set before the request, so the prompts stay closed until onCashOutResult
     * clears it; the loading dialog opened here is closed there too.
     */
    void sendCashOut(final Map<String, String> params) {
        activity.showLoadingDialog(getString(R.string.s10_98));
        submitting = true;
        cashOutViewModel.insertTransfer(params);
    }
    //</editor-fold>

    //<editor-fold desc="银行卡post">
    private void onCardBindResult(HttpResult result) {
        // On success, reloading the user banks sends the updated list through onCashOutInfoLoaded.
        if (result.isSuccess()) {
            DialogHelper.showCustomToast(activity, getString(R.string.s4_46), getResources().getDrawable(R.mipmap.icon_update_nick_success));

            // 刷新列表
            cashOutViewModel.loadUserBanks(payType, countryId);
        } else {
            // Failures toast the server message directly, without the error helpers.
            showToast(result.getErrorInfo());
        }
    }
    //</editor-fold>
}
