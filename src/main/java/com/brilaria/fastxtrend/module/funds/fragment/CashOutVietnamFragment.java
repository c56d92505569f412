/*
 * Runs a VND bank-transfer withdrawal screen. It loads the user's bank cards and cash-out limits
 * through an activity-scoped VietnamFundsViewModel, checks the typed amount against balance,
 * minimum and maximum on every keystroke, and previews the fee and arrival amount. onCreateView
 * reads the balance argument, wires four LiveData observers and the views, and registers on
 * EventBus for margin notices; onResume reloads the cards. Submitting passes validation, a confirm
 * dialog and a trade-password prompt before insertTransfer runs, and its result opens a result
 * screen or an error dialog. Deleting a card takes the same password path and reloads the list on
 * success.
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

import com.common.lib.language.AppButton;
import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardVietnamAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultDisAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutWireTransferAdapter;
import com.brilaria.fastxtrend.module.funds.entity.CashoutInfo;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.module.funds.event.MarginNoticeEvent;
import com.brilaria.fastxtrend.module.funds.util.CashoutConfirmDialog;
import com.brilaria.fastxtrend.module.funds.vm.VietnamFundsViewModel;
import com.brilaria.fastxtrend.module.me.activity.ResetPwdIndexAct;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;
import app.funds.FundsCallback;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the withdrawal form state in plain fields shared by the view callbacks and LiveData
 * observers, so the order in which server data and keystrokes arrive decides what is shown.
 */
public class CashOutVietnamFragment extends BaseFragment  implements View.OnClickListener {

    /**
     * The host is kept as the FundsCallback only if it implements that interface; otherwise
     * callback stays null, and every use below checks for null first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FundsCallback) {
            callback = (FundsCallback) context;
        }
    }

    /**
     * The balance is stored under the key "blance", and onCreateView reads it back with that exact
     * key, so both must change together.
     */
    public static CashOutVietnamFragment newInstance(String balance) {
        Bundle args = new Bundle();
        args.putString("blance", balance);
        CashOutVietnamFragment fragment = new CashOutVietnamFragment();
        fragment.setArguments(args);
        return fragment;
    }


    TextView feeTipsText;
    TextView arrivalHintText;
    TextView arrivalAmountText;
    TextView timeHintText;

    TextView inputTipsText;

    EditText amountInput;
    View clearButton;
    ListView bankListView;
    private FundsCallback callback;
    CashOutWireTransferAdapter bankAdapter;
    BaseActivity activity;
    Dialog dialog;
    private AppButton submitButton;
    private View noticeLayout;
    private TextView rateText;
    private View closeNoticeButton;
    View rootView;
    TextView totalMoneyText;

    VietnamFundsViewModel viewModel;
    CashoutInfo cashOutInfo;
    /**
     * Starts empty, is set from the fragment arguments, and is replaced after loadAccountInfo
     * succeeds; an empty value makes updateInputState skip amount validation.
     */
    String balance = "";
    /**
     * Minimum withdrawal amount as text, filled from the bank-list response; until then it is
     * empty and the submit path skips the minimum dialog.
     */
    String minAmount = "";
    /**
     * Set by fillAllBalance when the balance is still unknown, so that onBalanceResult copies the
     * loaded balance into the input once it arrives.
     */
    boolean needFillBalance = false;


    View feeInfoLayout;
    View amountInputLayout;
    /**
     * Minimum-fee text from the server; it is shown as the fee hint whenever no amount can be
     * computed.
     */
    private String feeText;
    /**
     * Despite its name, this holds the server's maximum cash-out amount (getCashMaxAmount), which
     * checkAmount uses as the upper limit.
     */
    private String maxFeeText;
    /**
     * Fee type from the server: 1 means feeRateValue is a rate multiplied by the amount, and 2
     * means it is a flat amount subtracted; any other value leaves the arrival preview unchanged
     * once text is typed.
     */
    private int cashOutType;
    /**
     * Parsed from the server fee string, or 0 when that string is not numeric, so a bad value
     * gives a preview with no fee.
     */
    private double feeRateValue;

    private String userName;
    private String userPhone;
    private String userBankAccount;
    private String userEmail;
    public String cashoutExplain;
    /**
     * 添加新卡按钮
     */
    View addCardLine;
    TextView timeDescribeText;
    TextView dollarText;
    List<WithdrawDetail.BankAccount> bankCards = new ArrayList<>();
    /**
     * 全部提币
     */
    private View getAllButton;

    /**
     * True from submitWithdraw until onSubmitResult, so confirming the dialog again while a
     * request is pending opens no second password prompt.
     */
    boolean submitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a BaseActivity, because loading dialogs, exitCurrentActivity and the
        // activity-scoped ViewModel all depend on it.
        activity = (BaseActivity) getContext();
        View rootView = LayoutInflater.from(activity).inflate(
                R.layout.frag_cash_out_vietnam, container, false);
        // The balance is read before initViewModel and initView, because initView shows it and
        // hides the "all" button when it is empty or zero.
        if (getArguments() != null) {
            balance = getArguments().getString("blance");
        }
        initViewModel();

        initView(rootView);

        // Must be paired with the unregister in onDestroyView; each view creation registers once.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads cards and limits on every resume, so a card added in CashOutAddCardVietnamAct
        // shows up on return.
        viewModel.loadBanks();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread for each MarginNoticeEvent; it returns early if the
     * views are not yet bound, and otherwise shows the margin ratio through the s10_75 HTML
     * template or hides the banner.
     */
    public void onEventMainThread(MarginNoticeEvent evt) {
        if (noticeLayout == null) {
            return;
        }
        if (evt.shouldShowNotice) {
            noticeLayout.setVisibility(View.VISIBLE);
            String noticeText = getContext().getResources().getString(R.string.s10_75, evt.marginRatio);
            rateText.setText(Html.fromHtml(noticeText, null, new StyleTagHandler()));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Instead of hiding the banner directly, it posts a hide event, so this fragment and any other
     * subscriber react through onEventMainThread.
     */
    private static void onNoticeCloseClick(View v) {
        MarginNoticeEvent marginNoticeEvent = new MarginNoticeEvent(false, "");
        EventBus.getDefault().post(marginNoticeEvent);
    }

    private void initView(View rootView) {
        // The field rootView is an inner layout found by id, while the parameter is the inflated
        // root; the later visibility calls act on the inner layout.
        this.rootView = rootView.findViewById(R.id.rootView);
        inputTipsText = rootView.findViewById(R.id.tv_input_tips);
        dollarText = rootView.findViewById(R.id.tv_dollar);
        feeTipsText = rootView.findViewById(R.id.text_fee_tips);

        arrivalHintText = rootView.findViewById(R.id.tv_cashout_jn);
        arrivalAmountText = rootView.findViewById(R.id.tv_arrival_amount);

        timeDescribeText = rootView.findViewById(R.id.tv_cashouttime_describe);
        timeHintText = rootView.findViewById(R.id.tv_cashouttime_jn);

        totalMoneyText = rootView.findViewById(R.id.tv_totalMoney);
        amountInput = rootView.findViewById(R.id.ed_inputMoney);
        clearButton = rootView.findViewById(R.id.et_clear_cashout);

        bankListView = rootView.findViewById(R.id.list_bank);
        bankAdapter = new CashOutWireTransferAdapter(getContext(), 0, new ArrayList<WithdrawDetail.BankAccount>());
        // Method 2 is passed to the adapter before binding; its meaning is defined inside
        // CashOutWireTransferAdapter.
        bankAdapter.setCashoutMethod(2);
        bankListView.setAdapter(bankAdapter);


        addCardLine = rootView.findViewById(R.id.line_add_newcard);
        addCardLine.setOnClickListener(this);
        feeInfoLayout = rootView.findViewById(R.id.line_feeinfo_detail);
        amountInputLayout = rootView.findViewById(R.id.line_input_money);
        submitButton = rootView.findViewById(R.id.btn_submit);
        noticeLayout = rootView.findViewById(R.id.rel_notice_percent);
        rateText = (TextView) rootView.findViewById(R.id.text_show_rate);
        closeNoticeButton = rootView.findViewById(R.id.img_close_notice);
        submitButton.setText(getString(R.string.s4_1));
        dollarText.setText("VND");


        // The adapter reports an unbind tap by list position, which goes through the confirm
        // dialog, the password prompt and finally deleteCard.
        bankAdapter.setUnbundlingListener(position -> showDeleteCardDialog(position));

        totalMoneyText.setText(getString(R.string.s4_2, balance, "VND"));
        // needFillBalance is still false on first creation, so this fill only applies if the
        // fragment's view is created again after fillAllBalance set the flag.
        if (needFillBalance) {
            amountInput.setText(balance);
            amountInput.setSelection(amountInput.getText().length());
        }

        this.rootView.setVisibility(View.VISIBLE);
        // The host receives the balance as the fourth argument; onCashOutInfoResult later sends
        // the minimum as the third.
        if (null != callback) {
            callback.onAccountUpdated(null, null, null, balance);
        }

        closeNoticeButton.setOnClickListener(CashOutVietnamFragment::onNoticeCloseClick);
        getAllButton = rootView.findViewById(R.id.bt_getall);
        if (StringUtils2.isEmpty(balance) || Double.parseDouble(balance) == 0) {
            getAllButton.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.bt_getall).setOnClickListener(this);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);

        // Only onTextChanged does work, so each edit, including setText calls from this class,
        // runs a full updateInputState.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                updateInputState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this::onClearClick);
    }


    /**
     * Called on every text change and after bank data loads; it sets the buttons, error styling
     * and tip first, then calls updateAmountDisplay, which reads the tip visibility and submit
     * state to decide whether to preview.
     */
    public void updateInputState() {
        Editable editable = this.amountInput.getText();
        // An empty field resets styling, hides tips, re-enables the "all" button that onClick
        // disabled, and disables submit.
        if (StringUtils2.isEmpty(editable.toString())) {
            amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            updateAmountDisplay();
            clearButton.setVisibility(View.GONE);
            inputTipsText.setVisibility(View.GONE);
            dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
            amountInputLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_cashin_moneyinput));

            getAllButton.setClickable(true);
            getAllButton.setEnabled(true);
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        } else {
            amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            // The analytics event fires only when the clear button goes from hidden to shown, that
            // is, on the first character after an empty field.
            if (clearButton.getVisibility() == View.GONE) {
                AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_show");
            }
            clearButton.setVisibility(View.VISIBLE);

            // Submit is enabled only when the server returned at least one bank card; the
            // validation below may disable it again.
            if (cashOutInfo != null && cashOutInfo.getBankInfos() != null && cashOutInfo.getBankInfos().size() > 0) {
                submitButton.setClickable(true);
                submitButton.setEnabled(true);
            } else {
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
            }
            // Without a known balance, the code returns before validation and preview, leaving
            // submit enabled or disabled by the card check alone.
            if (StringUtils2.isEmpty(balance)) {
                return;
            }


            if (!isAmountValid()) {
                inputTipsText.setVisibility(View.VISIBLE);
                dollarText.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                amountInput.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                amountInputLayout.setBackground(getContext().getResources().getDrawable(R.drawable.cash_out_error_edit_bg));

                submitButton.setClickable(false);
                submitButton.setEnabled(false);
            } else {
                // Trimming can call setText, which runs this method again for the shorter text
                // before the outer call continues.
                limitDecimalPlaces();
                dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
                amountInputLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_cashin_moneyinput));
                amountInput.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            updateAmountDisplay();
        }
    }

    boolean isAmountValid() {
        return checkAmount(true);
    }


    /**
     * Returns false for empty input or input over the balance, and, when compareMinValue is true,
     * for input over the maximum or under the minimum; each failure sets inputTipsText to a
     * matching message, and a match with the full balance keeps the amount valid but shows the
     * s4_63 tip.
     */
    boolean checkAmount(boolean compareMinValue) {
        double inputAmount = 0;
        double balanceAmount = 0;
        double maxCashoutAmount = 0;
        double minCashoutAmount = 0;
        try {
            String amount = amountInput.getText().toString().trim();
            if (StringUtils2.isEmpty(amount)) {
                return false;
            }
            // Commas are stripped before parsing, so "1,500,000" becomes 1500000. If a parse
            // throws, that value and every value parsed after it stay 0. For example, if
            // maxFeeText is still null, the max stays 0, so any positive amount fails the maximum
            // check.
            inputAmount = Double.parseDouble(amount.replaceAll(",", ""));
            balanceAmount = Double.parseDouble(balance.replaceAll(",", ""));
            maxCashoutAmount = Double.parseDouble(maxFeeText.replaceAll(",", ""));
            minCashoutAmount = Double.parseDouble(minAmount.replaceAll(",", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputAmount > balanceAmount) {
            inputTipsText.setText(R.string.s4_54);
            return false;
        }

        if (compareMinValue) {
            if (inputAmount > maxCashoutAmount) {
                inputTipsText.setText(R.string.s10_62);
                return false;
            }
            if (inputAmount < minCashoutAmount) {
                inputTipsText.setText(getString(R.string.s4_12, minAmount, "VND"));
                return false;
            }
        }
        inputTipsText.setVisibility(View.GONE);
        if (inputAmount == balanceAmount) {
            //如果输入的提币是全部资产，显示提示
            inputTipsText.setText((R.string.s4_63));
            inputTipsText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Cuts the input to two decimal places without rounding: for "12.345", dotIndex is 2 and
     * decimalPlaces is 3, so targetLength is 5 and the text becomes "12.34" with the cursor at the
     * end.
     */
    void limitDecimalPlaces() {
        String input = amountInput.getText().toString().trim();
        int dotIndex = input.indexOf(".");
        if (dotIndex == -1) {
            return;
        }
        int decimalPlaces = input.length() - (dotIndex + 1);
        if (decimalPlaces > 2) {
            int targetLength = dotIndex + 3;
            String limitedNumber = input.substring(0, targetLength);
            amountInput.setText(limitedNumber);
            amountInput.setSelection(limitedNumber.length());
        }
    }

    public void initViewModel() {
        // Scoped to the activity rather than the fragment, so the ViewModel and its LiveData are
        // shared with anything else in the same activity.
        viewModel = ViewModelProviders.of(activity).get(VietnamFundsViewModel.class);
        // Four observers map the ViewModel results to handlers: account info goes to
        // onBalanceResult, card deletion to onUpdateResult, the bank list and limits to
        // onCashOutInfoResult, and transfer submission to onSubmitResult.
        viewModel.getAccountInfo().observe(getViewLifecycleOwner(), (Result) -> {
            onBalanceResult(Result);
        });
        viewModel.getDeleteResult().observe(getViewLifecycleOwner(), (Result) -> {
            onUpdateResult(Result);
        });

        viewModel.getBanks().observe(getViewLifecycleOwner(), (Result) -> {
            onCashOutInfoResult(Result);
        });

        viewModel.getTransferResult().observe(getViewLifecycleOwner(), (Result) -> {
            onSubmitResult(Result);
        });
    }

    /**
     * On success, the balance is replaced only when data is present, then displayed and sent to
     * the host. On failure, the error goes first to handleError, then to handleKnownError, and is
     * shown as a toast only if neither handles it.
     */
    private void onBalanceResult(HttpResult Result) {
        if (Result.isSuccess()) {
            if (Result.getData() != null) {
                balance = ((AccountInfoObj) Result.getData()).getBalance();
            }
            totalMoneyText.setText(getString(R.string.s2_9, balance, "VND"));
            if (needFillBalance) {
                amountInput.setText(balance);
                amountInput.setSelection(amountInput.getText().length());
            }

            rootView.setVisibility(View.VISIBLE);
            if (null != callback) {
                callback.onAccountUpdated(null, null, null, balance);
            }
        } else if (!ApiRequestHelper.handleError(activity, Result.getErrorCode())) {
            if (!ApiRequestHelper.handleKnownError(activity, Result.getErrorCode(), Result.getErrorInfo())) {
                showToast(Result.getErrorInfo());
            }
        }
    }

    private void onClearClick(View v) {
        amountInput.setText("");
        AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_click");
    }


    /**
     * A successful delete shows a toast and reloads the banks, so the list and submit state are
     * rebuilt by onCashOutInfoResult.
     */
    private void onUpdateResult(HttpResult Result) {
        if (Result.isSuccess()) {
            DialogHelper.showCustomToast(activity, getString(R.string.s4_46), getResources().getDrawable(R.mipmap.icon_update_nick_success));
            viewModel.loadBanks();
        } else {
            showToast(Result.getErrorInfo());
        }
    }


    /**
     * If the balance is known, setting the text runs updateInputState at once. Otherwise the fill
     * waits for loadAccountInfo and onBalanceResult.
     */
    void fillAllBalance() {
        if (StringUtils2.isEmpty(balance)) {
            needFillBalance = true;
            viewModel.loadAccountInfo();
        } else {
            amountInput.setText(balance);
            amountInput.setSelection(amountInput.getText().length());
        }
    }

    /**
     * Only disabling is handled: passing true changes nothing, and the buttons become enabled
     * again only through updateInputState.
     */
    public void setButtonsEnabled(boolean enabled) {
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
     * Applies the bank-list response: it refreshes the card list and the add-card row, stores the
     * minimum, maximum, fee type and fee values, updates the time hint, and finally re-runs
     * updateAmountDisplay and updateInputState so the typed amount is checked against the new
     * limits.
     */
    private void onCashOutInfoResult(HttpResult Result) {
        if (Result.isSuccess()) {
            cashOutInfo = (CashoutInfo) Result.getData();
            if (cashOutInfo != null) {
                if (cashOutInfo.getBankInfos() != null && cashOutInfo.getBankInfos().size() > 0) {
                    bankListView.setVisibility(View.VISIBLE);
                    // The local list and the adapter are both cleared before refilling, so a
                    // reload replaces the cards rather than appending them.
                    bankCards.clear();
                    bankCards.addAll(cashOutInfo.getBankInfos());
                    bankAdapter.clearCards();
                    bankAdapter.addCards(bankCards);
                    addCardLine.setVisibility(View.GONE);
                } else {
                    bankListView.setVisibility(View.GONE);
                    addCardLine.setVisibility(View.VISIBLE);
                }
                cashoutExplain = cashOutInfo.getCashoutExplain();
                minAmount = cashOutInfo.getCashMinAmount();
                amountInput.setHint(activity.getResources().getString(R.string.s4_4, DecimalUtils.formatAmountByMode(cashOutInfo.getCashMinAmount()), "VND"));

                if (!StringUtils2.isEmpty(cashOutInfo.getArrivalTime())) {
                    timeDescribeText.setText(activity.getResources().getString(R.string.s4_94));
                    timeHintText.setText(cashOutInfo.getArrivalTime());
                } else {
                    timeDescribeText.setText(activity.getResources().getString(R.string.s4_9));
                    timeHintText.setText("");
                }
                this.userName = cashOutInfo.getName();
                this.userPhone = cashOutInfo.getPhone();
                this.userBankAccount = cashOutInfo.getAddress();
                this.userEmail = cashOutInfo.getEmail();

                cashOutType = ((CashoutInfo) Result.getData()).getFeeType();
                if (cashOutType == 1) {
                    feeInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    feeInfoLayout.setVisibility(View.GONE);
                }

                if (DecimalUtils.isNumericOrScientific(((CashoutInfo) Result.getData()).getFee())) {
                    feeRateValue = Double.parseDouble(((CashoutInfo) Result.getData()).getFee());
                } else {
                    feeRateValue = 0d;
                }
                feeText = ((CashoutInfo) Result.getData()).getCashMinFee();
                feeTipsText.setText(activity.getResources().getString(R.string.s4_5, feeText));
                maxFeeText = ((CashoutInfo) Result.getData()).getCashMaxAmount();



                if (cashOutInfo.getBankList() == null || cashOutInfo.getBankList().size() == 0) {
                    addCardLine.setVisibility(View.GONE);
                }

                updateAmountDisplay();
                if (null != callback) {
                    callback.onAccountUpdated(null, null, minAmount, null);
                }
                // Runs after minAmount, maxFeeText and the fee fields are set, because validation
                // and preview read all of them.
                updateInputState();
            }
        } else if ("70034".equals(Result.getErrorCode())) {
            Dialog dialog = DialogHelper.createMessageDialogWithTitle(activity, "", Result.getErrorInfo(), getResources().getString(R.string.s10_68), getResources().getString(R.string.s5_40), new DialogHelper.DialogActionCallback() {
                @Override
                public void onPositive(Object obj) {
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
            if (dialog == null) {
                return;
            }
            dialog.show();
        } else {
            showToast(Result.getErrorInfo());
        }
    }


    /**
     * Shows a loading dialog and sets submitting before the request; onSubmitResult dismisses the
     * dialog and clears the flag.
     */
    void submitWithdraw(final Map<String, String> params) {
        activity.showLoadingDialog(getString(R.string.s10_98));
        submitting = true;
        viewModel.insertTransfer(params);
    }

    @Override
    public void onClick(View v) {
        // Fill-all disables its own button until the field becomes empty again, when
        // updateInputState re-enables it.
        if (v.getId() == R.id.bt_getall) {
            fillAllBalance();
            getAllButton.setClickable(false);
            getAllButton.setEnabled(false);
            AnalyticsTracker.logEvent(activity, "withdraw_all_withdral");
        } else if (v.getId() == R.id.btn_submit) {
            double amount;
            try {
                // Unparseable text becomes 0, which the positive-amount check then rejects with a
                // toast.
                amount = Double.parseDouble(amountInput.getText().toString().trim().replaceAll(",", ""));
            } catch (Exception e) {
                e.printStackTrace();
                amount = 0;
            }

            // Amount must be positive
            if (amount <= 0) {
                showToast(getString(R.string.s10_63));
                return;
            }

            // The minimum is checked here, before isAmountValid, so a low amount gets a dialog
            // that clears the input when handled instead of a toast.
            if (StringUtils2.isNotEmpty(minAmount)) {
                if (amount < Double.parseDouble(minAmount.replaceAll(",", ""))) {
                    DialogHelper.createMessageDialog((Activity) getContext(), getString(R.string.s4_12, minAmount, "VND"), null, getString(R.string.s10_67), false, null, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            amountInput.setText("");
                            return false;
                        }
                    });

                    return;
                }
            }


            if (!isAmountValid()) {
                showToast(getString(R.string.s10_64));
                return;
            }

            UserInfoDao userInfoDao = new UserInfoDao(activity);
            if (!userInfoDao.hasUser()) {
                showToast(getString(R.string.s2_74));
                return;
            }

            // A failed lookup leaves selectedCard null, and the flow then stops without a message
            // after the analytics event and the parameter setup.
            WithdrawDetail.BankAccount selectedCard = null;
            try {
                selectedCard = bankAdapter.getSelectedCard();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            AnalyticsTracker.logEvent(activity, "modify_withdraw");
            final Map<String, String> params = ApiRequestHelper.buildCommonParams(activity);
            params.put("uuid", userInfoDao.getUser().getUserId());
            params.put("amount", amount + "");
            // The formatted amount is saved for the result screen before the card check, so it is
            // set even when the flow stops there.
            withdrawAmountText = DecimalUtils.formatPlain(amount);


            if (null == selectedCard) {
                return;
            }

            params.put("cardId", selectedCard.getId());
            // The label is built as bank name plus the account in parentheses, for example
            // "BankName(0123)", and is passed to CashOutResultDisAct on success.
            withdrawCardText = selectedCard.getBankName() + "(" + selectedCard.getBankAccount() + ")";

            CashoutConfirmDialog dialog = new CashoutConfirmDialog(activity, selectedCard, amount, arrivalHintText.getText().toString(), new DialogHelper.DialogActionCallback() {
                @Override
                public void onPositive(Object obj) {
                    AnalyticsTracker.logEvent(activity, "click_confirm_withdraw_confirm_dialog");
                    if (!submitting) {
                        // The password dialog's handler encrypts the entered password into params
                        // and then submits. If encryption throws, the request is still sent
                        // without a password field.
                        DialogHelper.showTradePasswordInput(activity, getString(R.string.s4_136), getString(R.string.s4_36), (Message message) -> {
                            try {
                                params.put("password", CryptoUtils.encrypt((String) message.obj));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            AnalyticsTracker.logEvent(v.getContext(), "cancel_confirm_password_withdraw");
                            submitWithdraw(params);
                            return false;
                        });
                    }
                }

                @Override
                public void onNegative() {
                    AnalyticsTracker.logEvent(activity, "click_cancel_withdraw_confirm_dialog");
                }
            });
            dialog.show();
            AnalyticsTracker.logEvent(activity, "show_withdraw_confirm_dialog");

        } else if (v.getId() == R.id.line_add_newcard) {
            AnalyticsTracker.logEvent(v.getContext(), "add_new_card_withdraw");
            CashOutAddCardVietnamAct.start(activity, cashOutInfo);
        }
    }

    String withdrawAmountText = "";
    String withdrawCardText = "";

    /**
     * The loading state is cleared before the result is checked, so a null result also ends the
     * pending submit.
     */
    private void onSubmitResult(HttpResult Result) {
        this.activity.dismissLoadingDialog();
        submitting = false;

        if (Result != null) {
            if (Result.isSuccess()) {
                DebugLog.error("CashOutVietnamFragment", "电汇取现===" + new Gson().toJson(Result));
                // The result screen is started with the saved amount and card text and the current
                // fee hint, right after the current activity is asked to close.
                this.activity.exitCurrentActivity();
                CashOutResultDisAct.Companion.start(activity, withdrawAmountText, arrivalHintText.getText().toString(), withdrawCardText);
            } else {
                // 已显示弹框时不再处理
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                // For error code 20002, a dialog offers a reset-password path and a retry; other
                // codes go through the same handleError and handleKnownError chain as
                // onBalanceResult.
                if ("20002".equals(Result.getErrorCode())) {
                    DialogHelper.createMessageDialog(
                            (Activity) activity,
                            (activity.getString(R.string.s4_39)),
                            activity.getString(R.string.s4_45),
                            activity.getString(R.string.s4_37),
                            true,
                            this::onForgetPasswordClick,
                            this::onConfirmWrongPassword
                    );

                } else if (!ApiRequestHelper.handleError(activity, Result.getErrorCode())) {
                    if (!ApiRequestHelper.handleKnownError(activity, Result.getErrorCode(), Result.getErrorInfo())) {
                        showToast(Result.getErrorInfo());
                    }
                }
            }
        }
    }

    private boolean onForgetPasswordClick(Message msg) {
        AnalyticsTracker.logEvent(activity, "forget_wrong_password_withdraw");
        ResetPwdIndexAct.startWithForgetFlag(activity, true);
        return false;
    }

    /**
     * Retries by clicking submit in code, which repeats every check and the confirm and password
     * dialogs with the current input.
     */
    private boolean onConfirmWrongPassword(Message msg) {
        AnalyticsTracker.logEvent(activity, "confirm_wrong_password_withdraw");
        submitButton.performClick();
        return false;
    }

    /**
     * The first handler only logs a "later" choice. The second asks for the trade password and
     * then deletes the card at pos.
     */
    private void showDeleteCardDialog(final int pos) {
        AnalyticsTracker.logEvent(activity, "lift_withdraw");
        DialogHelper.createMessageDialog(activity, getString(R.string.s4_40), getString(R.string.s4_41), getString(R.string.s4_42), true, (Message msg) -> onDeleteCardLater(msg), (Message msg) -> onDeleteCardConfirm(pos, msg));

    }

    private boolean onDeleteCardLater(Message msg) {
        AnalyticsTracker.logEvent(activity, "later_dialog_lift_withdraw");
        return false;
    }

    private boolean onDeleteCardConfirm(final int pos, Message msg) {
        AnalyticsTracker.logEvent(activity, "lift_dialog_lift_withdraw");
        DialogHelper.showTradePasswordInput(activity, getString(R.string.s4_136), getString(R.string.s4_44), (Message message) -> {
            return deleteCard(pos, message);
        });
        return false;
    }

    /**
     * The card id is read from the adapter at delete time by position, so the list must not have
     * been reloaded since the dialog opened. Any exception, including an encryption failure, is
     * caught and no request is sent.
     */
    private boolean deleteCard(final int pos, Message msg) {
        try {
            viewModel.deleteBank(bankAdapter.getItem(pos).getId(), CryptoUtils.encrypt((String) msg.obj));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * When the field is empty, the fee hint shows feeText and the arrival shows " -". The same
     * placeholders appear when a validation tip is visible and submit is disabled. The
     * full-balance tip keeps submit enabled, so that case still gets a preview.
     */
    private void updateAmountDisplay() {
        String newAmount = amountInput.getText().toString();
        double amountDouble = DecimalUtils.parseDoubleSafe(newAmount);
        if (StringUtils2.isEmpty(newAmount)) {
            arrivalHintText.setText(feeText);
            arrivalAmountText.setText(" -");
        } else {
            if (cashOutType == 1) {
                if (inputTipsText.getVisibility() == View.VISIBLE && !submitButton.isEnabled()) {
                    arrivalHintText.setText(feeText);
                    arrivalAmountText.setText(" -");
                }else {
                    // Fee type 1: the fee is the amount times the rate, formatted to two places
                    // and parsed back; the arrival is rounded up with Math.ceil, and the fee shown
                    // is the amount minus that rounded arrival. For example, an arrival of
                    // 98499.98 on 100000 becomes 98500, so the fee shown is 1500.
                    double feeNum = DecimalUtils.multiply2(amountDouble, feeRateValue);
                    try {
                        feeNum = Double.parseDouble(DecimalUtils.formatFixedLocale(feeNum, 2));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    double arrivalAmount = DecimalUtils.subtract2(amountDouble, feeNum);
                    // Rounding the arrival up means the fee shown can be slightly smaller than
                    // feeNum, and both texts are formatted with trailing zeros removed.
                    arrivalAmount = Math.ceil(arrivalAmount);

                    arrivalHintText.setText(getString(R.string.s2_9, DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale((amountDouble - arrivalAmount), 2)), "VND"));
                    arrivalAmountText.setText(getString(R.string.s2_9, DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(arrivalAmount, 2)), AppSettings.getInstance().getCurrencyUnit()));
                }
            } else if (cashOutType == 2) {
                if (inputTipsText.getVisibility() == View.VISIBLE && !submitButton.isEnabled()) {
                    arrivalHintText.setText(feeText);
                    arrivalAmountText.setText(" -");
                }else {
                    // Fee type 2: feeRateValue is subtracted as a flat amount, for example 500000
                    // minus 11000 gives 489000, while the hint keeps showing the server's feeText.
                    double arrivalAmount = DecimalUtils.subtract2(amountDouble, feeRateValue);
                    arrivalHintText.setText(feeText);
                    arrivalAmountText.setText(getString(R.string.s2_9, DecimalUtils.formatPlain(arrivalAmount), AppSettings.getInstance().getCurrencyUnit()));
                }
            }
        }
    }
}
