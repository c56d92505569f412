/*
 * Drives a withdrawal screen: the user types an amount, picks a saved bank card, confirms the fee,
 * enters a trade password, and the request goes to a view model. Four view-model results come back
 * to matching handlers and update shared fields: the balance, the withdrawal limits, the fee mode
 * and rate, and the card list. The text watcher on the amount input calls onAmountChanged on every
 * edit, which validates the amount, styles the input and recomputes fee and arrival amounts. The
 * bank-list load runs on every resume and after a card is removed, and it re-runs validation so a
 * typed amount is checked against fresh limits. A notice banner is shown or hidden through
 * EventBus events while the view exists.
 */
package com.brilaria.fastxtrend.module.funds.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.funds.FundsCallback;
import app.logging.DebugLog;
import com.common.lib.language.AppButton;
import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardHKAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultDisAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutWireTransferAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.module.funds.entity.TransferResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawInfo;
import com.brilaria.fastxtrend.module.funds.event.MarginNoticeEvent;
import com.brilaria.fastxtrend.module.funds.util.CashoutConfirmDialog;
import com.brilaria.fastxtrend.module.funds.vm.HongKongWithdrawViewModel;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.activity.ResetPwdIndexAct;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment that holds the withdrawal form state; most fields are written by the result handlers
 * and read by the validation and fee code, so that code only works fully after handleAccountInfo
 * has run at least once.
 */
public class CashOutHkFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Balance as a string, possibly with thousands separators, since every numeric use strips
     * commas before parsing; it stays empty until an argument or the account-info result fills it.
     */
    String balance = "";
    /**
     * Minimum withdrawal from the bank-list result; onClick only enforces it through the dialog
     * when StringUtils2.isNumeric accepts it.
     */
    String minAmount = "";
    TextView inputTips, dollarText, totalMoneyText;

    View addCardLayout;
    BaseActivity activity;
    View rootView;

    /**
     * Set when "withdraw all" is pressed before a balance is known; handleBalanceResult then fills
     * the input once and clears the flag.
     */
    boolean autoFillBalance = false;
    /**
     * Set in onAttach only when the host context implements FundsCallback, so every call on it is
     * null-checked.
     */
    private FundsCallback balanceCallback;
    EditText amountInput;
    ListView bankListView;
    CashOutWireTransferAdapter bankAdapter;

    private View getAllButton;
    /**
     * True from requestWithdraw until handleCashOutResult, and checked before the password prompt
     * so a second confirm cannot start another request meanwhile.
     */
    boolean submitting = false;
    TextView feeTipsText;

    private AppButton submitButton;
    View feeDetailLayout;

    TextView cashOutTimeDescribe;
    TextView cashOutTimeText;

    TextView cashOutAmountText, arrivalAmountText;

    /**
     * Maximum withdrawal as a string from the bank-list result; it is null until then, and a
     * failed parse in checkAmount leaves the limit at 0.0.
     */
    private String maxAmount;
    View inputMoneyLayout;

    /**
     * Read as a rate in fee mode 1 (multiplied by the amount) and as a fixed fee in mode 2
     * (subtracted from the amount) by refreshAmounts.
     */
    private double feeRate;
    /**
     * Fee text from the server, shown in the fee tip and, in fee mode 2, as the fee figure itself.
     */
    private String feeDescription;

    Dialog errorDialog;
    private TextView rateText;
    private View noticeLayout;
    private View closeNoticeButton;
    public String cashoutExplain;

    private String userName;  //用户名字
    private String userMobile; //用户手机号
    private String userCardNo; //证件号
    private String userEmail;//用户邮箱

    View clearInputButton;
    /**
     * Copy of the cards from the last successful bank-list result; it is cleared before each
     * refill so it never keeps stale cards.
     */
    List<WithdrawDetail.BankAccount> bankCards = new ArrayList<>();

    private int cashOutMode; //1费率手续费 2 固定费率手续费
    HongKongWithdrawViewModel viewModel;
    private WithdrawInfo withdrawInfo;
    /**
     * Amount and card label saved at submit time so the result screen can show them when the
     * server returns no transfer data.
     */
    private String displayAmount = "";
    private String cardDisplayName = "";

    /**
     * Stores the balance under the "blance" key, which onCreateView reads back with the same key.
     */
    public static CashOutHkFragment newInstance(String blance) {
        Bundle args = new Bundle();
        args.putString("blance", blance);
        CashOutHkFragment fragment = new CashOutHkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captures the host as a balance callback only if it implements FundsCallback; otherwise
     * balance updates are simply not forwarded.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FundsCallback) {
            balanceCallback = (FundsCallback) context;
        }
    }

    /**
     * Dispatches the three clickable areas: fill-all, submit and add-card.
     */
    @Override
    public void onClick(View v) {
        // Filling the input triggers onAmountChanged, which does not re-enable this button unless
        // the input becomes empty, so it stays disabled after one use.
        if (v.getId() == R.id.bt_getall) {
            fillAllAmount();
            getAllButton.setClickable(false);
            getAllButton.setEnabled(false);
            AnalyticsTracker.logEvent(activity, "withdraw_all_withdral");
        } else if (v.getId() == R.id.btn_submit) {
            // A parse failure leaves the amount at 0.0, so non-numeric input ends up in the
            // "amount must be positive" toast below.
            double amount = 0.0;
            try {
                amount = Double.parseDouble(amountInput.getText().toString().trim().replaceAll(",", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (amount <= 0.0) {
                showToast(getString(R.string.s10_63));
                return;
            }
            // Below-minimum amounts get a blocking dialog whose action clears the input, instead
            // of the inline tip.
            if (StringUtils2.isNumeric(minAmount)) {
                if (amount < Double.parseDouble(minAmount)) {
                    DialogHelper.createMessageDialog((Activity) getContext(), getString(R.string.s4_12, minAmount, AppSettings.getInstance().getCurrencySymbol()), null,
                            getString(R.string.s10_67), false, null, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    amountInput.setText("");
                                    return false;
                                }
                            });
                    return;
                }
            }
            // Runs the full balance, maximum and minimum check again, because submit can also be
            // reached through performClick after a wrong password.
            if (!isAmountValid()) {
                showToast(getString(R.string.s10_64));
                return;
            }
            // The login check comes last, so an invalid amount is reported before a missing login.
            if (!UserInfoDao.isLoggedIn()) {
                showToast(getString(R.string.s2_74));
                return;
            }
            AnalyticsTracker.logEvent(activity, "modify_withdraw");
            submitWithdraw();
        } else if (v.getId() == R.id.line_add_newcard) {
            // Adding a card needs the loaded withdrawal info; without a first name or address the
            // user is sent to the profile screen instead of the add-card screen.
            if (withdrawInfo != null) {
                if (StringUtils2.isEmpty(withdrawInfo.getFirstName()) || StringUtils2.isEmpty(withdrawInfo.getAddress())) {
                    AboutYouAct.openProfile(activity);
                    return;
                }
                CashOutAddCardHKAct.start(activity, withdrawInfo);
                AnalyticsTracker.logEvent(v.getContext(), "add_new_card_withdraw");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting context must be a BaseActivity; the cast throws otherwise.
        activity = (BaseActivity) getContext();
        View view = LayoutInflater.from(activity).inflate(R.layout.frag_cash_out_hk, container, false);
        if (getArguments() != null) {
            balance = getArguments().getString("blance");
        }
        // Observers are registered before the views exist, but LiveData only delivers once the
        // view lifecycle is started, and by then initViews has assigned every view the handlers
        // use.
        observeViewModels();
        initViews(view);
        // Registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;

    }

    /**
     * Looks up all views, sets the static texts and wires listeners; it also passes the argument
     * balance to the host callback before any server data arrives.
     */
    private void initViews(View view) {
        rootView = view.findViewById(R.id.rootView);
        inputTips = (TextView) view.findViewById(R.id.tv_input_tips);
        dollarText = (TextView) view.findViewById(R.id.tv_dollar);

        feeTipsText = (TextView) view.findViewById(R.id.text_fee_tips);
        cashOutAmountText = (TextView) view.findViewById(R.id.tv_cashout_jn);
        arrivalAmountText = (TextView) view.findViewById(R.id.tv_arrival_amount);
        cashOutTimeDescribe = (TextView) view.findViewById(R.id.tv_cashouttime_describe);
        cashOutTimeText = (TextView) view.findViewById(R.id.tv_cashouttime_jn);

        totalMoneyText = (TextView) view.findViewById(R.id.tv_totalMoney);
        amountInput = (EditText) view.findViewById(R.id.ed_inputMoney);
        clearInputButton = view.findViewById(R.id.et_clear_cashout);
        bankListView = (ListView) view.findViewById(R.id.list_bank);

        // The adapter starts empty and is filled by handleAccountInfo; its delete listener opens
        // the card-removal dialog.
        bankAdapter = new CashOutWireTransferAdapter(getContext(), 0, new ArrayList<>());
        bankAdapter.setCashoutMethod(12);
        bankListView.setAdapter(bankAdapter);

        addCardLayout = view.findViewById(R.id.line_add_newcard);
        addCardLayout.setOnClickListener(this);

        feeDetailLayout = view.findViewById(R.id.line_feeinfo_detail);

        inputMoneyLayout = view.findViewById(R.id.line_input_money);

        submitButton = (AppButton) view.findViewById(R.id.btn_submit);
        noticeLayout = view.findViewById(R.id.rel_notice_percent);

        rateText = view.findViewById(R.id.text_show_rate);
        closeNoticeButton = view.findViewById(R.id.img_close_notice);

        submitButton.setText(getString(R.string.s4_1));
        dollarText.setText(AppSettings.getInstance().getCurrencySymbol());
        bankAdapter.setUnbundlingListener(this::showLiftCardDialog);
        totalMoneyText.setText(getString(R.string.s4_2, balance, AppSettings.getInstance().getCurrencySymbol()));
        // autoFillBalance is normally false on first creation; when it is set, the balance is
        // copied into the input and the cursor moved to the end.
        if (autoFillBalance) {
            amountInput.setText(balance);
            amountInput.setSelection(amountInput.getText().length());
        }
        rootView.setVisibility(View.VISIBLE);
        if (balanceCallback != null) {
            balanceCallback.onAccountUpdated(null, null, null, balance);
        }
        closeNoticeButton.setOnClickListener(CashOutHkFragment::onNoticeCloseClick);

        getAllButton = view.findViewById(R.id.bt_getall);
        // The "withdraw all" button is hidden when the balance is empty or parses to zero; the
        // empty branch of the if is intentionally a no-op.
        if (!StringUtils2.isEmpty(balance) && Double.parseDouble(balance) != 0.0) {
        } else {
            getAllButton.setVisibility(View.GONE);
        }
        view.findViewById(R.id.bt_getall).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);

        // Only onTextChanged does work, so every change, including setText calls made by this
        // class, goes through onAmountChanged.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-entered when trimDecimalInput shortens the text; the second pass sees at most
                // two decimals and does not change the text again.
                onAmountChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearInputButton.setOnClickListener(this::onClearInputClick);
    }

    /**
     * Keeps the input styling, clear button, tip, submit state and fee display in step with the
     * typed amount; refreshAmounts is called after the tip and submit states are set, because it
     * reads both.
     */
    public void onAmountChanged() {
        //当前金额为空
        if (StringUtils2.isEmpty(amountInput.getText().toString())) {
            amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            refreshAmounts();

            clearInputButton.setVisibility(View.GONE);
            //文字输入 不符合条件提示隐藏
            inputTips.setVisibility(View.GONE);
            //美元颜色为白色
            dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
            //输入框框背景为正常背景
            inputMoneyLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_cashin_moneyinput));
            //全部提现可以使用
            getAllButton.setClickable(true);
            getAllButton.setEnabled(true);
            //提交不能使用
            submitButton.setClickable(false);
            submitButton.setEnabled(false);

        } else {
            amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);

            //当前x图标隐藏
            if (clearInputButton.getVisibility() == View.GONE) {
                AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_show");
            }
            //x图标显示
            clearInputButton.setVisibility(View.VISIBLE);

            // Submit is first enabled only when at least one bank card exists; the validation
            // below may disable it again.
            if (withdrawInfo != null && withdrawInfo.getBankInfos() != null && withdrawInfo.getBankInfos().size() > 0) {
                submitButton.setClickable(true);
                submitButton.setEnabled(true);
            } else {
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
            }

            // With no balance yet, validation and the fee refresh are skipped and submit keeps the
            // state set just above.
            if (!StringUtils2.isEmpty(balance)) {

                //提现金额校验不通过
                if (!isAmountValid()) {
                    //文字提示显示
                    inputTips.setVisibility(View.VISIBLE);
                    //美元颜色为红色
                    dollarText.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                    amountInput.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                    //输入框框背景为错误背景
                    inputMoneyLayout.setBackground(getContext().getResources().getDrawable(R.drawable.cash_out_error_edit_bg));
                    //提交不能使用
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                } else {
                    //输入框小数点后有超过2位
                    trimDecimalInput();
                    //美元颜色为白色
                    dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
                    //输入框框背景为正常背景
                    inputMoneyLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_cashin_moneyinput));
                    amountInput.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                // Must run after the validity styling, because refreshAmounts shows dashes when
                // the tip is visible and submit is disabled.
                refreshAmounts();
            }
        }
    }

    /**
     * Full validation against balance, maximum and minimum; checkAmount(false) would test the
     * balance only.
     */
    boolean isAmountValid() {
        return checkAmount(true);
    }

    /**
     * Returns false on the first failed rule and leaves the matching message in inputTips, but
     * only the caller makes the tip visible; empty input returns false with no message.
     */
    boolean checkAmount(boolean checkAll) {
        String amountStr = amountInput.getText().toString().trim();
        double amount = 0.0;
        double allAmount = 0.0;
        double maxAmountDouble = 0.0;
        double minAmountDouble = 0.0;
        // Parsing stops at the first failure, leaving that value and all later ones at 0.0; the
        // checks below still run with those values.
        try {
            if (StringUtils2.isEmpty(amountStr)) {
                return false;
            }
            amount = Double.parseDouble(amountStr.replaceAll(",", ""));
            allAmount = Double.parseDouble(balance.replaceAll(",", ""));
            maxAmountDouble = Double.parseDouble(maxAmount.replaceAll(",", ""));
            minAmountDouble = Double.parseDouble(minAmount.replaceAll(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //输入的金额大于用户资产总量
        if (amount > allAmount) {
            inputTips.setText(R.string.s4_54);
            return false;
        } else {
            // Order of checks: over-balance, then over-maximum, then under-minimum, each with its
            // own tip text.
            if (checkAll) {
                if (amount > maxAmountDouble) {
                    inputTips.setText(R.string.s10_62);
                    return false;
                } else if (amount < minAmountDouble) {
                    inputTips.setText(getString(R.string.s4_12, minAmount, AppSettings.getInstance().getCurrencySymbol()));
                    return false;
                }
            }
        }
        // On success the tip is hidden, then shown again with a note when the amount equals the
        // whole balance; for example a balance of "1,000.50" and an input of "1000.5" both parse
        // to 1000.5, so the note appears and true is returned.
        inputTips.setVisibility(View.GONE);
        if (amount == allAmount) {
            inputTips.setText(R.string.s4_63);
            inputTips.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Cuts the input to two decimal places by keeping everything up to two characters after the
     * first dot.
     */
    void trimDecimalInput() {
        //输入框小数点后有超过2位数字,后面的事件自动抹去
        String changeText2 = amountInput.getText().toString().trim();
        // Without a dot (pot is -1) the text is left alone.
        int pot = changeText2.indexOf(".");
        if (pot != -1) {
            // Counts the characters after the dot; for "12.345" the dot is at index 2, len is 6 -
            // 3 = 3, so the text becomes substring(0, 5), "12.34".
            int len = changeText2.length() - (pot + 1);
            if (len > 2) {
                changeText2 = changeText2.substring(0, pot + 3);
                amountInput.setText(changeText2);
                amountInput.setSelection(changeText2.length());
            }
        }

    }

    /**
     * Builds the request parameters and opens the confirmation dialog; nothing happens if no card
     * is selected or the adapter throws while returning it.
     */
    public void submitWithdraw() {
        double withdrawAmount = 0.0;
        try {
            withdrawAmount = Double.parseDouble(amountInput.getText().toString().trim().replaceAll(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        WithdrawDetail.BankAccount selectBankCard = null;
        try {
            selectBankCard = bankAdapter.getSelectedCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same map object is captured by the dialog and password callbacks and gets the
        // password added later, so it must not be reused between submits.
        Map<String, String> params = ApiRequestHelper.getBaseParams(activity);
        // The amount is sent as Java's double string form, so 100 becomes "100.0".
        params.put("amount", withdrawAmount + "");
        displayAmount = DecimalUtils.formatPlain(withdrawAmount);
        if (selectBankCard != null) {
            params.put("cardId", selectBankCard.getId());
            cardDisplayName = selectBankCard.getBankName() + "(" + selectBankCard.getBankAccount() + ")";
            // The fee figure is taken from the on-screen text, so the dialog shows whatever
            // refreshAmounts last displayed.
            CashoutConfirmDialog dialog = new CashoutConfirmDialog(activity, selectBankCard, withdrawAmount,
                    cashOutAmountText.getText().toString(), new DialogHelper.DialogActionCallback() {
                @Override
                public void onPositive(Object extra) {
                    AnalyticsTracker.logEvent(activity,
                            "click_confirm_withdraw_confirm_dialog");
                    // While a request is in flight, confirming again shows no password prompt.
                    if (!submitting) {
                        DialogHelper.showTradePasswordInput(activity, getString(R.string.s4_136), getString(R.string.s4_36), message -> confirmPassword(params, message));
                    }

                }

                @Override
                public void onNegative() {
                    AnalyticsTracker.logEvent(activity, "click_cancel_withdraw_confirm_dialog");
                }
            });
            dialog.show();
            AnalyticsTracker.logEvent(activity, "show_withdraw_confirm_dialog");
        }
    }

    /**
     * Adds the encrypted trade password to the shared parameters and sends the request; the
     * returned false goes back to the dialog helper.
     */
    private boolean confirmPassword(final Map<String, String> params, Message msg) {
        try {
            params.put("password", CryptoUtils.encrypt((String) msg.obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.logEvent(getContext(), "cancel_confirm_password_withdraw");
        // Sending here depends on the params map built in submitWithdraw already holding the
        // amount and card id.
        requestWithdraw(params);
        return false;
    }

    /**
     * Connects each view-model result stream to its handler, all tied to the view lifecycle so no
     * update reaches a destroyed view.
     */
    public void observeViewModels() {
        viewModel = ViewModelProviders.of(this).get(HongKongWithdrawViewModel.class);
        viewModel.getAccountInfoLiveData().observe(getViewLifecycleOwner(), this::handleBalanceResult);
        viewModel.getDeleteLiveData().observe(getViewLifecycleOwner(), this::handleUpdateResult);
        viewModel.getBanksLiveData().observe(getViewLifecycleOwner(), this::handleAccountInfo);
        DebugLog.debug("Log", "提现 监听回调   --6--");
        viewModel.getTransferLiveData().observe(getViewLifecycleOwner(), this::handleCashOutResult);
    }

    /**
     * On success it replaces the balance only when data is present, updates the total label and
     * forwards the balance to the host.
     */
    private void handleBalanceResult(HttpResult<AccountInfoObj> result) {
        if (result.isSuccess()) {
            if (result.getData() != null) {
                balance = result.getData().getBalance();
            }
            totalMoneyText.setText(getString(R.string.s2_9, balance, AppSettings.getInstance().getCurrencySymbol()));
            // Consumes the pending fill-all request exactly once, writing the new balance into the
            // input.
            if (autoFillBalance) {
                autoFillBalance = false;
                amountInput.setText(balance);
                amountInput.setSelection(amountInput.getText().length());
            }
            rootView.setVisibility(View.VISIBLE);
            if (balanceCallback != null) {
                balanceCallback.onAccountUpdated(null, null, null, balance);
            }
        } else {
            // Shows a toast only when neither the login-error handler nor the generic error-code
            // handler has dealt with the code.
            if (!ApiRequestHelper.handleLoginError(activity, result.getErrorCode())
                    && !ApiRequestHelper.handleErrorCode(activity, result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * Handles the card-removal result; on success it reloads the bank list so the list and limits
     * come from the server again.
     */
    private void handleUpdateResult(HttpResult result) {
        if (result.isSuccess()) {
            DialogHelper.showCustomToast(activity,
                    getString(R.string.s4_46),
                    getResources().getDrawable(R.mipmap.icon_update_nick_success));
            viewModel.loadHongKongBanks();
        } else {
            showToast(result.getErrorInfo());
        }
    }

    /**
     * Central loader for the form: it fills the card list and sets the minimum, maximum, fee mode,
     * fee rate and arrival-time text, then recomputes amounts and revalidates the input.
     */
    private void handleAccountInfo(HttpResult<WithdrawInfo> result) {
        if (result.isSuccess()) {
            withdrawInfo = result.getData();
            if (withdrawInfo != null) {
                // With no cards only the add-card row is shown, and onAmountChanged keeps submit
                // disabled.
                if (withdrawInfo.getBankInfos() == null || withdrawInfo.getBankInfos().size() <= 0) {
                    bankListView.setVisibility(View.GONE);
                    addCardLayout.setVisibility(View.VISIBLE);
                } else {
                    bankListView.setVisibility(View.VISIBLE);
                    bankCards.clear();
                    bankCards.addAll(withdrawInfo.getBankInfos());
                    bankAdapter.clearCards();
                    bankAdapter.addCards(bankCards);
                    addCardLayout.setVisibility(View.GONE);
                }
                // The minimum is also forwarded to the host callback below, in the third argument
                // with the others null.
                cashoutExplain = withdrawInfo.getCashoutExplain();
                minAmount = withdrawInfo.getCashMinAmount();
                amountInput.setHint(activity.getResources().getString(R.string.s4_4, NumberUtils.formatOrDefault(withdrawInfo.getCashMinAmount(), ""), AppSettings.getInstance().getCurrencySymbol()));
                if (!StringUtils2.isEmpty(withdrawInfo.getArrivalTime())) {
                    cashOutTimeDescribe.setText(activity.getResources().getString(R.string.s4_94));
                    cashOutTimeText.setText(withdrawInfo.getArrivalTime());
                } else {
                    cashOutTimeDescribe.setText(activity.getResources().getString(R.string.s4_9));
                    cashOutTimeText.setText("");
                }
                userName = withdrawInfo.getName();
                userMobile = withdrawInfo.getPhone();
                userEmail = withdrawInfo.getEmail();
                // The fee mode decides whether the fee detail row is shown and how refreshAmounts
                // computes the fee; only modes 1 and 2 update the figures.
                cashOutMode = result.getData().getFeeType();
                    if(cashOutMode == 1)//1费率手续费 2 固定费率手续费
                {
                    feeDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    feeDetailLayout.setVisibility(View.GONE);
                }
                // parseDoubleSafe is used so a missing or malformed fee does not throw here.
                feeRate = DecimalUtils.parseDoubleSafe(result.getData().getFee());
                feeDescription = result.getData().getCashMinFee();
                feeTipsText.setText(activity.getResources().getString(R.string.s4_5, feeDescription));

                maxAmount = result.getData().getCashMaxAmount();
                // Recomputes fee and arrival amounts, then onAmountChanged revalidates any amount
                // already typed against the new limits and card list.
                refreshAmounts();
                if (balanceCallback != null) {
                    balanceCallback.onAccountUpdated(null, null, minAmount, null);
                }
                onAmountChanged();
            }
        } else {
            // Error code 70034 gets a two-button dialog whose positive action opens the "cashin"
            // route and closes this activity; other errors become a toast.
            if ("70034".equals(result.getErrorCode())) {
                Dialog dialog = DialogHelper.createMessageDialogWithTitle(activity, "",
                        result.getErrorInfo(), getResources().getString(R.string.s10_68), getResources().getString(R.string.s5_40), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object extra) {
                                DebugLog.debug("Log", "点击了 充值");
                                ActivityRouter.navigate(activity, "cashin");
                                AnalyticsTracker.logEvent(activity, "deposit_dialog_deposit_activity_withdraw");
                                activity.exitCurrentActivity();
                            }

                            @Override
                            public void onNegative() {
                                DebugLog.debug("Log", "点击了 稍后");
                                AnalyticsTracker.logEvent(activity, "later_dialog_deposit_activity_withdraw");
                            }
                        });
                if (dialog != null)
                    dialog.show();
            } else {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * Fills the fee and arrival labels from the current input, or dashes when the input is empty
     * or currently shows a blocking validation tip.
     */
    private void refreshAmounts() {
        String amountStr = amountInput.getText().toString();
        double amount = DecimalUtils.parseDoubleSafe(amountStr);
        if (StringUtils2.isEmpty(amountStr)) {
            cashOutAmountText.setText(" -");
            arrivalAmountText.setText(" -");
        } else {
            // Mode 1 example: an amount of 100 with feeRate 0.015 gives a fee of 1.5 (1.50 after
            // two-decimal formatting), an arrival of 98.5 rounded up to 99, and a displayed fee of
            // 100 - 99 = 1.00, so rounding the arrival up lowers the shown fee.
            if (cashOutMode == 1) {
                //提现手续费
                double fee = DecimalUtils.multiply2(amount, feeRate);
                try {
                    // Rounds the fee through its two-decimal string form; a parse failure keeps
                    // the unrounded product.
                    fee = Double.parseDouble(DecimalUtils.formatDecimal(fee, 2));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //计算到账金额
                double arrivalAmount = DecimalUtils.subtract2(amount, fee);
                //取整操作
                arrivalAmount = Math.ceil(arrivalAmount);
                //提示显示且不能提交时 到账金额为空
                if (inputTips.getVisibility() == View.VISIBLE && !submitButton.isEnabled()) {
                    // Dashes are shown only when the tip is visible and submit is disabled at the
                    // same time, which is the invalid-amount state set by onAmountChanged.
                    cashOutAmountText.setText(" -");
                    arrivalAmountText.setText(" -");
                } else {
                    //手续费
                    cashOutAmountText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(DecimalUtils.formatDecimal(amount - arrivalAmount, 2)), AppSettings.getInstance().getCurrencySymbol()));
                    arrivalAmountText.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(
                            DecimalUtils.formatDecimal(arrivalAmount, 2)), AppSettings.getInstance().getCurrencySymbol()));
                }
            } else if (cashOutMode == 2) {
                // Mode 2 uses the same dash condition as mode 1.
                if (inputTips.getVisibility() == View.VISIBLE && !submitButton.isEnabled()) {
                    cashOutAmountText.setText(" -");
                    arrivalAmountText.setText(" -");
                } else {
                    // In fixed-fee mode the fee label is the server's fee text, and the arrival is
                    // the amount minus feeRate, so 100 with a fee of 5 shows 95.
                    cashOutAmountText.setText(feeDescription);
                    arrivalAmountText.setText(getString(R.string.s2_9, DecimalUtils.formatPlain(DecimalUtils.subtract2(amount, feeRate)), AppSettings.getInstance().getCurrencySymbol()));
                }
            }
        }
    }

    /**
     * Fills the input with the whole balance, which triggers validation through the text watcher.
     */
    void fillAllAmount() {
        // With no balance yet, the input is filled later by handleBalanceResult.
        if (StringUtils2.isEmpty(balance)) {
            autoFillBalance = true;
            viewModel.loadAccountInfo();
        } else {
            amountInput.setText(balance);
            amountInput.setSelection(amountInput.getText().length());
        }
    }

    /**
     * Only disables submit and "withdraw all"; passing true changes nothing, and the null check
     * skips the call before the views exist.
     */
    public void setCashOutEnabled(boolean enabled) {
        if (!enabled) {
            if (submitButton != null) {
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
                getAllButton.setClickable(false);
                getAllButton.setEnabled(false);
            }
        }
    }


    /**
     * Forgot-password action of the wrong-password dialog: opens the password reset screen with
     * the forget flag set.
     */
    private boolean onForgetPasswordClick(Message msg) {
        AnalyticsTracker.logEvent(activity, "forget_wrong_password_withdraw");
        ResetPwdIndexAct.startWithForgetFlag(activity, true);
        return false;
    }

    /**
     * Retry action of the wrong-password dialog.
     */
    private boolean onConfirmPasswordClick(Message msg) {
        AnalyticsTracker.logEvent(activity, "confirm_wrong_password_withdraw");
        // Re-runs the full onClick submit path, including validation and a fresh parameter map.
        submitButton.performClick();
        return false;
    }

    /**
     * Shows the loading dialog and marks a request in flight before the view model sends it.
     */
    void requestWithdraw(final Map<String, String> params) {
        DebugLog.debug("Log", "提现 点击提现 --0--");
        activity.showLoadingDialog(getString(R.string.s10_98));
        submitting = true;
        viewModel.submitTransfer(params);
    }

    /**
     * Handles the transfer result, always closing the loading dialog and clearing submitting
     * first, so even a null result unlocks the form.
     */
    private void handleCashOutResult(HttpResult result) {
        activity.dismissLoadingDialog();
        DebugLog.debug("Log", "提现 提现响应 --3--");
        submitting = false;
        if (result != null) {
            if (result.isSuccess()) {
                DebugLog.error("CashOutHkFragment", "电汇取现===" + new Gson().toJson(result));
                // The activity is closed before the result screen opens; the result screen is
                // started from the same activity reference.
                activity.exitCurrentActivity();
                TransferResult data = (TransferResult) result.getData();
                // Server amount and fee are preferred; without data the locally saved amount, fee
                // text and card label are used.
                if (data != null) {
                    CashOutResultDisAct.Companion.start(activity, DecimalUtils.formatAmountByMode(data.getAmount()),
                            AppSettings.getInstance().getCurrencySymbol() + data.getFee(), cardDisplayName);
                } else {
                    CashOutResultDisAct.Companion.start(activity, displayAmount, cashOutAmountText.getText().toString(), cardDisplayName);
                }
            } else {
                // While errorDialog is showing, a failed result shows no further dialog or toast.
                if (errorDialog == null || !errorDialog.isShowing()) {
                    // Error code 20002 opens a dialog offering password reset or a retry through
                    // onConfirmPasswordClick.
                    if ("20002".equals(result.getErrorCode())) {
                        DialogHelper.createMessageDialog(activity,
                                activity.getString(R.string.s4_39),
                                activity.getString(R.string.s4_45),
                                activity.getString(R.string.s4_37), true, this::onForgetPasswordClick, this::onConfirmPasswordClick);
                    } else if ("60004".equals(result.getErrorCode())) {
                        // Error code 60004 shows a guide dialog whose callbacks do nothing.
                        DialogHelper.createAuthenticationGuideDialog(getActivity(), result.getErrorInfo(),
                                getString(R.string.s8_76), "", new DialogHelper.DialogActionCallback() {
                                    @Override
                                    public void onPositive(Object extra) {
                                    }

                                    @Override
                                    public void onNegative() {
                                    }
                                }).show();
                    } else {
                        // For other codes the toast appears only if neither shared error handler
                        // claims the code.
                        if (!ApiRequestHelper.handleLoginError(activity, result.getErrorCode())
                                && !ApiRequestHelper.handleErrorCode(activity, result.getErrorCode(), result.getErrorInfo())) {
                            showToast(result.getErrorInfo());
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a hide-notice event; every registered subscriber, including this fragment, receives it
     * through onEventMainThread.
     */
    private static void onNoticeCloseClick(View v) {
        EventBus.getDefault().post(new MarginNoticeEvent(false, ""));
    }

    /**
     * EventBus delivers this on the main thread because of the method name; the null check skips
     * events that arrive before the views exist.
     */
    public void onEventMainThread(MarginNoticeEvent event) {
        if (noticeLayout == null) {
            return;
        }
        // When shown, the margin ratio is placed into an HTML string resource and rendered with
        // StyleTagHandler for its custom tags.
        if (event.shouldShowNotice) {
            noticeLayout.setVisibility(View.VISIBLE);
            rateText.setText(Html.fromHtml(getContext().getResources().getString(R.string.s10_75, event.marginRatio), null, new StyleTagHandler()));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view means no notice event touches views of a destroyed layout.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Emptying the input sends onAmountChanged into its empty branch, which resets styling and
     * hides the clear button.
     */
    private void onClearInputClick(View v) {
        amountInput.setText("");
        AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_click");
    }


    /**
     * Confirm action of the remove-card dialog: asks for the trade password before deleting the
     * card at the captured position.
     */
    private boolean onLiftCardConfirm(int delPosition, Message msg) {
        AnalyticsTracker.logEvent(activity, "lift_dialog_lift_withdraw");
        DialogHelper.showTradePasswordInput(activity, getString(R.string.s4_136), getString(R.string.s4_44), message ->
                liftCard(delPosition, message));
        return false;
    }

    /**
     * Deletes the card at the given adapter position with the encrypted password; the result comes
     * back through the delete stream to handleUpdateResult.
     */
    private boolean liftCard(int delPosition, Message msg) {
        try {
            // The position was captured when the dialog opened, so the list must not change
            // between opening the dialog and entering the password.
            viewModel.deleteBank(bankAdapter.getItem(delPosition).getId(), CryptoUtils.encrypt((String) msg.obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The "later" action of the remove-card dialog only logs and closes.
     */
    private boolean onLaterLiftClick(Message msg) {
        AnalyticsTracker.logEvent(activity, "later_dialog_lift_withdraw");
        return false;
    }

    /**
     * Entry point of card removal, called by the adapter's delete listener with the tapped
     * position.
     */
    private void showLiftCardDialog(int position) {
        AnalyticsTracker.logEvent(activity, "lift_withdraw");

        // Flow: this dialog, then onLiftCardConfirm, the password prompt, liftCard,
        // handleUpdateResult and finally a bank-list reload.
        DialogHelper.createMessageDialog(activity, getString(R.string.s4_40),
                getString(R.string.s4_41),
                getString(R.string.s4_42), true, this::onLaterLiftClick, message ->
                        onLiftCardConfirm(position, message));


    }

    /**
     * Reloads the bank list on every resume, so cards added on another screen appear when the user
     * comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The result reaches handleAccountInfo, which also revalidates any amount already in the
        // input.
        this.viewModel.loadHongKongBanks();
    }
}
