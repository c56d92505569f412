/*
 * Runs the wire-transfer withdrawal screen inside CashOutAct: loads the balance and withdrawal
 * settings, checks the typed amount, and sends the transfer. onCreateView subscribes to four
 * LiveData streams of the activity-scoped WireTransferViewModel (account info, withdrawal detail,
 * split check, transfer result) and then builds the views. Each keystroke runs the TextWatcher,
 * which calls checkAmount against the shared fields balance, minAmount, maxAmountText, cardList
 * and the host's totalBankBalance, and toggles the submit button. Submitting builds requestParams
 * and asks for a split check. handleVerifyResult then asks for the trade password and calls
 * submitCashOut, and handleCashOutResult either opens the result screen or handles the error.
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
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutWireTransferAdapter;
import com.brilaria.fastxtrend.module.funds.entity.SplitResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.module.funds.event.MarginNoticeEvent;
import com.brilaria.fastxtrend.module.funds.util.CashOutMethodDialog;
import com.brilaria.fastxtrend.module.funds.util.CashoutLimitDialog;
import com.brilaria.fastxtrend.module.funds.util.SplitCashoutDialog;
import com.brilaria.fastxtrend.module.funds.vm.WireTransferViewModel;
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
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import app.funds.FundsCallback;
import de.greenrobot.event.EventBus;
import com.brilaria.flashtrade.R;
import model.CashOutBankRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles every registered view by id: get-all, submit, add-card, limit explanation
 * and the switch-to-bank-card link. The clear button and notice close button use their own method
 * references instead.
 */
public class CashOutWireTransferFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Besides log output, also serves as the prefix of the per-day preference key read in onClick.
     */
    private String logTag = "CashOutWireTransferFrag";

    /**
     * Set in onCreateView by casting the context, so this fragment only works inside CashOutAct.
     * It supplies pendingInput, totalBankBalance, fragmentList and the loading dialog.
     */
    CashOutAct activity;

    public EditText moneyInput;
    ListView bankListView;
    CashOutWireTransferAdapter bankCardAdapter;
    /**
     * Built fresh in onSubmitClick; the password callbacks add an encrypted "password" entry to
     * this same map before resubmitting, so they rely on onSubmitClick having run first.
     */
    private Map<String,String> requestParams;
    TextView inputTipsView,totalMoneyView,bankCardView,cashOutAmountView,bankAddressTextView,
            arrivalAmountView,cashOutTimeView,feeTipsView,dollarView;
    private View submitLayout,noticeLayout,splitOrderPromptLayout,getAllLayout;
    private TextView rateTextView;
    View feeDetailView;
    private WithdrawDetail withdrawDetail;
    View arrivalAmountLayout;
    View clearView;
    View addNewCardLayout;
    /**
     * Comes from the withdrawal detail and picks how refreshArrivalAmount reads feeRate: 1 treats
     * it as a proportion of the amount, 2 as a fixed sum to subtract.
     */
    private int feeType;
    private double feeRate;
    private String maxAmountText;
    private SplitResult verifyInfo;
    View rootView;
    private View closeNoticeLayout;
    private String beneficiaryName;
    private List<WithdrawDetail.CountryInfo> bankList;
    public String cashoutExplain;
    private String bankCode;
    private String swiftCode;
    private String bankAddress;
    private UserInfo userInfo;
    Dialog errorDialog;
    private TextView limitExplainText;
    private TextView addCardOrWireText;
    LinearLayout qaLayout;
    private int getAllState;
    /**
     * An empty balance means the account info has not arrived yet. The TextWatcher skips
     * validation and fillAllBalance defers while it stays empty.
     */
    String balance ="",expArrivalTimeDet,expComCharges,minAmount="",bankName,accountNumber;
    View inputLineView ;
    WireTransferViewModel viewModel;
    /**
     * Set when get-all is tapped before the balance is known; handleBalanceResult clears it and
     * fills the input once the balance arrives.
     */
    boolean fillAllPending =false;
    /**
     * True from submitCashOut until handleCashOutResult runs; while true, the password dialogs are
     * not opened again, so a second request is not sent during the first.
     */
    boolean submitting =false;
    public CashOutBankCardFragment bankCardFragment;
    /**
     * Mirrors the bank accounts from the latest withdrawal detail; checkAmount rejects every
     * amount while it is empty.
     */
    public List<WithdrawDetail.BankAccount> cardList = new ArrayList<>();
    TextView addNewCardText;
    private Dialog tipDialog;
    private String submitAmount = "";
    private String selectedCardName = "";
    private boolean getAllClicked= false;
    private int getAllFlag;
    private FundsCallback callback;
    private String feeRateText;

    /**
     * Only disables: passing true changes nothing. The null check covers calls made before
     * initViews has bound the views; getAllLayout is bound in the same method, so it is treated as
     * present too.
     */
    public void setSubmitEnabled(boolean b){
        if (!b){
            if (submitLayout != null){
                submitLayout.setClickable(false);
                getAllLayout.setClickable(false);
                submitLayout.setEnabled(false);
                getAllLayout.setEnabled(false);
            }
        }
    }

    /**
     * Empty input shows dashes. With feeType 1 the fee is amount × feeRate, e.g. 200 × 0.015 = 3,
     * shown to two places with trailing zeros trimmed, and the arrival amount is 200 − 3 = 197.
     * With feeType 2 the fee text is feeRateText and feeRate is subtracted directly. Any other
     * feeType leaves both views as they were.
     */
    private void refreshArrivalAmount() {
        String s = moneyInput.getText().toString();
        double aDouble = DecimalUtils.parseDoubleSafe(s);
        if (StringUtils2.isEmpty(s)) {
            cashOutAmountView.setText(" -");
            arrivalAmountView.setText(getString(R.string.s4_6) + ": -");
            return;
        }
        if (feeType == 1) {
            double multiply = DecimalUtils.multiply2(aDouble, feeRate);
            cashOutAmountView.setText(getString(R.string.s2_55) + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(multiply, 2)));
            double subtract = DecimalUtils.subtract2(aDouble, multiply);
            arrivalAmountView.setText(getString(R.string.s4_6) + ":" + DecimalUtils.trimTrailingZeros(DecimalUtils.formatFixedLocale(subtract, 2)));
        } else if (feeType == 2) {
            cashOutAmountView.setText(getString(R.string.s2_55) + feeRateText);
            double subtract = DecimalUtils.subtract2(aDouble, feeRate);
            arrivalAmountView.setText(getString(R.string.s4_6) + ":" + subtract);
        }
    }

    /**
     * Binds every view, registers listeners and installs the input filter and watcher. The get-all
     * button and arrival-amount row start hidden, and the fee texts start with placeholder
     * strings.
     */
    private void initViews(View view) {
        rootView = view.findViewById(R.id.rootView);
        inputTipsView = view.findViewById(R.id.tv_input_tips);
        dollarView = view.findViewById(R.id.tv_dollar);
        cashOutAmountView = view.findViewById(R.id.tv_cashout_jn);
        arrivalAmountLayout =view.findViewById(R.id.ll_arrival_amount);
        arrivalAmountView = view.findViewById(R.id.tv_arrival_amount);
        feeTipsView = view.findViewById(R.id.text_fee_tips);
        cashOutTimeView = view.findViewById(R.id.tv_cashouttime_jn);
        bankCardView = view.findViewById(R.id.tv_bank_card);
        totalMoneyView = view.findViewById(R.id.tv_totalMoney);
        moneyInput = view.findViewById(R.id.ed_inputMoney);
        inputLineView = view.findViewById(R.id.line_input_money);
        clearView = view.findViewById(R.id.et_clear_cashout);
        bankListView = view.findViewById(R.id.list_bank);
        qaLayout = view.findViewById(R.id.line_qa);
        // Starts empty; handleCashOutInfoResult fills it when the withdrawal detail arrives.
        bankCardAdapter = new CashOutWireTransferAdapter( getContext(), 0, new ArrayList<WithdrawDetail.BankAccount>());
        bankListView.setAdapter(bankCardAdapter);
        addNewCardLayout = view.findViewById(R.id.line_add_newcard);
        addNewCardLayout.setOnClickListener(this);
        addNewCardText = view.findViewById(R.id.text_add_newcard);
        addNewCardText.setText(getString(R.string.s4_8));
        feeDetailView = view.findViewById(R.id.line_feeinfo_detail);
        submitLayout = view.findViewById(R.id.btn_submit);
        noticeLayout = view.findViewById(R.id.rel_notice_percent);
        splitOrderPromptLayout = view.findViewById(R.id.line_split_order_prompt);
        rateTextView = view.findViewById(R.id.text_show_rate);
        limitExplainText = view.findViewById(R.id.text_limit_explain);
        limitExplainText.setOnClickListener(this);
        closeNoticeLayout = view.findViewById(R.id.img_close_notice);
        // closeNotice only posts an event; this fragment hides the notice when it receives that
        // event in onEventMainThread.
        closeNoticeLayout.setOnClickListener(CashOutWireTransferFragment::closeNotice);
        addCardOrWireText = view.findViewById(R.id.tv_add_card_or_wiretransfer);
        getAllLayout = view.findViewById(R.id.bt_getall);
        getAllLayout.setVisibility(View.GONE);
        arrivalAmountLayout.setVisibility(View.GONE);
        dollarView.setText(AppSettings.getInstance().getCurrencySymbol());
        getAllLayout.setOnClickListener(this);
        addCardOrWireText.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        cashOutAmountView.setText(getString(R.string.s4_101));
        feeTipsView.setText(getString(R.string.s4_5,""));
        // Works only on the existing text (dest), not on the full result. For example, "." into an
        // empty field becomes "0.", a second "." in "3.5" is dropped, and a digit typed after the
        // point in "12.34" is dropped, while a digit typed before the point in "12.34" is kept.
        // Longer fractions that get past this filter are cut by trimDecimalInput in the watcher.
        InputFilter decimalFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // dest: 当前文本, source: 新输入内容, dstart: 光标起始位置, dend: 光标结束位置
                if (dest.length() == 0 && source.equals(".")) {
                    return "0."; // 首位输入小数点时补0
                }
                if (dest.length() > 0 && dest.toString().contains(".") && source.equals(".")) {
                    return ""; // 阻止重复输入小数点
                }
                // For "12." split gives one element because trailing empty strings are removed, so
                // a first fraction digit is never blocked.
                String[] split = dest.toString().split("\\.");
                if (split.length > 1) {
                    // dstart past the point's index means the edit lands in the fraction part; two
                    // existing fraction digits is the limit.
                    if (split[1].length() == 2 && dstart > dest.toString().indexOf(".")) {
                        return ""; // 阻止输入
                    }
                }
                return null; // 允许其他输入
            }
        };

        moneyInput.setFilters(new InputFilter[]{decimalFilter});
        // onTextChanged does all the work. Every edit re-enables card selection and copies the
        // text into the host's pendingInput.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addNewCardLayout.setEnabled(true);
                addNewCardText.setEnabled(true);
                bankCardAdapter.setItemsEnabled(true);
                activity.pendingInput = moneyInput.getText().toString();
                addCardOrWireText.setVisibility(View.GONE);
                feeDetailView.setVisibility(View.VISIBLE);
                // Empty input resets the look: smaller text, no clear button or tip, get-all
                // enabled and submit disabled.
                if (StringUtils2.isEmpty(moneyInput.getText().toString())){
                    moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                    clearView.setVisibility(View.GONE);
                    inputTipsView.setVisibility(View.GONE);
                    dollarView.setTextColor(getContext().getResources().getColor(R.color.white));
                    getAllLayout.setClickable(true);
                    getAllLayout.setEnabled(true);
                    submitLayout.setClickable(false);
                    submitLayout.setEnabled(false);
                    inputLineView.setBackgroundResource(R.drawable.bg_cashin_moneyinput);
                    addCardOrWireText.setVisibility(View.GONE);
                    feeDetailView.setVisibility(View.VISIBLE);
                }else{
                    // A lone "." that got through the filter is replaced with "0."; that setText
                    // fires this watcher again, so the return stops the stale pass.
                    if (".".equals(moneyInput.getText().toString())){
                        moneyInput.setText("0.");
                        return;
                    }
                    moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
                    // The event is logged only when the clear button changes from hidden to
                    // visible, which is the first character after an empty field, not on every
                    // keystroke.
                    if (clearView.getVisibility() == View.GONE){
                        AnalyticsTracker.logEvent(getActivity(),"withdraw_enter_x_show");
                    }
                    clearView.setVisibility(View.VISIBLE);
                    // Submit is enabled up front and disabled again below only if validation runs
                    // and fails; until the balance loads it stays enabled.
                    submitLayout.setClickable(true);
                    submitLayout.setEnabled(true);
                    if (!StringUtils2.isEmpty(balance)){
                        // isAmountValid also writes the reason into inputTipsView and updates the
                        // split prompt, the card list and the get-all button as side effects.
                        boolean correctAmount = isAmountValid();
                            if (!correctAmount){
                                inputTipsView.setVisibility(View.VISIBLE);
                                dollarView.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
                                moneyInput.setTextColor(getContext().getResources().getColor(R.color.app_errortips));
                                inputLineView.setBackgroundResource(R.drawable.bg_cashout_inputerror);
                                submitLayout.setClickable(false);
                                submitLayout.setEnabled(false);
                                arrivalAmountView.setText(" -");
                            }else{
                                // Trimming calls setText, which re-enters this watcher with the
                                // shortened text and validates it again.
                                trimDecimalInput();
                                inputTipsView.setVisibility(View.GONE);
                                dollarView.setTextColor(getContext().getResources().getColor(R.color.white));
                                moneyInput.setTextColor(getContext().getResources().getColor(R.color.white));
                                inputLineView.setBackgroundResource(R.drawable.bg_cashin_moneyinput);
                            }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearView.setOnClickListener(this::onClearClick);
    }


    /**
     * Handles the account-info stream. On success it keeps the previous balance if no data came
     * back, shows the total, carries out a pending get-all, makes rootView visible and passes only
     * the balance to the host callback. On failure, handleError is tried first and handleErrorTips
     * only if it declines; a toast is the last resort.
     */
    private void handleBalanceResult(HttpResult result){
        if (result.isSuccess()) {
            if (result.getData() != null) {
                balance = ((AccountInfoObj)result.getData()).getBalance();
            }
            totalMoneyView.setText(getString(R.string.s4_2, balance, AppSettings.getInstance().getCurrencySymbol()));
            if (fillAllPending) {
                fillAllPending = false;
                // Setting the text fires the TextWatcher, which can now validate because balance
                // is set.
                moneyInput.setText(balance);
                moneyInput.setSelection(moneyInput.getText().length());
            }
            rootView.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onAccountUpdated(null, null, null, balance);
            }
        }else {
            if (ApiRequestHelper.handleError(activity, result.getErrorCode(), result.getErrorInfo()) ||
                    ApiRequestHelper.handleErrorTips(activity, result.getErrorCode(), result.getErrorInfo())) {
                return;
            }
            showToast( result.getErrorInfo());
        }
    }


    /**
     * Handles the withdrawal-detail stream and copies limits, fees, timing and beneficiary fields
     * into fields. Those fields are read by checkAmount, refreshArrivalAmount and the add-card
     * dialog. When the detail has no bank infos, the list view is hidden and cardList is not
     * touched.
     */
    private void handleCashOutInfoResult(HttpResult result){
        if (result.isSuccess()) {
            if (result.getData() != null) {
                withdrawDetail = (WithdrawDetail) result.getData();
                if (((WithdrawDetail) result.getData()).getBankInfos() != null && ((WithdrawDetail) result.getData()).getBankInfos().size() > 0) {
                    bankListView.setVisibility(View.VISIBLE);
                    cardList.clear();
                    cardList.addAll(((WithdrawDetail) result.getData()).getBankInfos());
                    bankCardAdapter.clearCards();
                    bankCardAdapter.addCards(cardList);
                } else {
                    bankListView.setVisibility(View.GONE);
                }
                expArrivalTimeDet = ((WithdrawDetail) result.getData()).getExpArrivalTimeDet();
                expComCharges = ((WithdrawDetail) result.getData()).getExpComCharges();
                cashoutExplain = ((WithdrawDetail) result.getData()).getCashoutExplain();
                minAmount = ((WithdrawDetail) result.getData()).getCashMinAmount();
                // The hint shows the minimum amount, or an empty string if NumberUtils cannot
                // format it, followed by the R.string.dollar text, not the AppSettings currency
                // symbol used elsewhere.
                moneyInput.setHint(activity.getResources().getString(R.string.s4_2,NumberUtils.formatOrDefault(((WithdrawDetail) result.getData()).getCashMinAmount(), ""),activity.getResources().getString(R.string.dollar)));
                cashOutTimeView.setText(((WithdrawDetail) result.getData()).getArrivalTime());
                bankName = ((WithdrawDetail) result.getData()).getBeneficiaryName();
                accountNumber = ((WithdrawDetail) result.getData()).getBeneficiaryAddress();
                feeType = ((WithdrawDetail) result.getData()).getFeeType();
                feeRate = ((WithdrawDetail) result.getData()).getFee();
                feeRateText = ((WithdrawDetail) result.getData()).getCashMinFee();
                maxAmountText = ((WithdrawDetail) result.getData()).getCashMaxAmount();
                beneficiaryName = ((WithdrawDetail) result.getData()).getMethodIds();
                bankList = ((WithdrawDetail) result.getData()).getCountrys();
                // bankCode, swiftCode and bankAddress keep the getBirth, getFirstName and
                // getLastName values. onClick passes them back through setBirth, setFirstName and
                // setLastName, so each value goes back under the name it came from.
                bankCode = ((WithdrawDetail) result.getData()).getBirth();
                swiftCode = ((WithdrawDetail) result.getData()).getFirstName();
                bankAddress = ((WithdrawDetail) result.getData()).getLastName();
                if (callback != null) {
                    callback.onAccountUpdated(null, null, minAmount, null);
                }
                // Keeps the last CashOutBankCardFragment in the activity's list. A non-null
                // bankCardFragment is what lets this screen offer the switch to bank cards.
                for (int i = 0; i < activity.fragmentList.size(); i++){
                    BaseFragment baseFragment = activity.fragmentList.get(i);
                    if (baseFragment instanceof CashOutBankCardFragment){
                        bankCardFragment = (CashOutBankCardFragment) baseFragment;
                    }
                }
                // Re-setting the same trimmed text fires the watcher, so an amount typed before
                // the detail loaded is checked again against the new minimum, maximum and cards.
                if (!StringUtils2.isEmpty(moneyInput.getText().toString().trim())){
                    moneyInput.setText(moneyInput.getText().toString().trim());
                }
            }
        }else {
            if (ApiRequestHelper.handleError(activity, result.getErrorCode(), result.getErrorInfo()) ||
                    ApiRequestHelper.handleErrorTips(activity, result.getErrorCode(), result.getErrorInfo())) {
                return;
            }
            showToast( result.getErrorInfo());
        }
    }


    /**
     * Used as one handler of the error-code 20002 dialog; the Message argument is ignored. Unless
     * a submission is in flight, it opens the trade-password input, then encrypts the entry into
     * requestParams and sends the request again. Exceptions there are printed and swallowed, and
     * false is always returned.
     */
    private boolean requestPassword(final Message message) {
        if (!submitting) {
            DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try{
                        requestParams.put("password", CryptoUtils.encrypt((String) msg.obj));
                        submitCashOut(requestParams);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
        return false;
    }

     /**
      * The other handler of the 20002 dialog: opens the reset-password screen with the forget flag
      * set.
      */
     private boolean gotoResetPassword(Message message) {
        ResetPwdIndexAct.startWithForgetFlag(activity, true);
        return false;
    }

     /**
      * Dismisses the loading dialog and clears submitting before anything else, so even a null
      * result re-allows submission. Success opens CashOutResultAct with the response data and
      * closes the host. Error 20002 offers the reset-password and retry-password choices; other
      * errors go through the two ApiRequestHelper handlers and then a toast.
      */
     private void handleCashOutResult(HttpResult result) {
        activity.dismissLoadingDialog();
        submitting = false;
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            CashOutBankRes data = (CashOutBankRes) result.getData();
            // Logs the whole response serialised to JSON through DebugLog.error.
            DebugLog.error(logTag, "电汇取现===" + new Gson().toJson(result));
            CashOutResultAct.start(activity, data);
            activity.exitCurrentActivity();
        } else {
            if (errorDialog != null && errorDialog.isShowing()) {
                return;
            }
            if ("20002".equals(result.getErrorCode())) {
                DialogHelper.createMessageDialog(activity, activity.getString(R.string.s1_17),activity.getString(R.string.s1_19),activity.getString(R.string.s1_16),
                        true,CashOutWireTransferFragment.this::gotoResetPassword,CashOutWireTransferFragment.this::requestPassword);
            } else {
                if (ApiRequestHelper.handleError(activity, result.getErrorCode(), result.getErrorInfo()) ||
                        ApiRequestHelper.handleErrorTips(activity, result.getErrorCode(), result.getErrorInfo())) {
                    return;
                }
                showToast( result.getErrorInfo());
            }
        }
    }

    /**
     * Handles the split-check reply to onSubmitClick. With data, it is kept in verifyInfo and
     * shown in SplitCashoutDialog, whose click opens the password input. Without data, the
     * password input opens directly. Either way the entered password is encrypted into
     * requestParams and submitCashOut sends it. Failures use handleErrorCode rather than
     * handleError before the tips handler.
     */
    private void handleVerifyResult(HttpResult result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            if (result.getData() != null){
                verifyInfo = (SplitResult)result.getData();
                new SplitCashoutDialog(activity, (SplitResult)result.getData(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!submitting) {
                            DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    try{
                                        requestParams.put("password", CryptoUtils.encrypt((String) msg.obj));
                                        submitCashOut(requestParams);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                });
            }else {
                if (!submitting) {
                    DialogHelper.showDefaultTradePasswordInput(activity, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            try{
                                requestParams.put("password", CryptoUtils.encrypt((String) msg.obj));
                                submitCashOut(requestParams);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                }
            }
        }else {
            if (ApiRequestHelper.handleErrorCode(activity, result.getErrorCode()) ||
                    ApiRequestHelper.handleErrorTips(activity, result.getErrorCode(), result.getErrorInfo())) {
                return;
            }
            showToast(result.getErrorInfo());
        }
    }

    /**
     * Clearing the text fires the watcher's empty branch. The split prompt and card enabling are
     * reset here as well.
     */
    private void onClearClick(View view) {
        AnalyticsTracker.logEvent(getActivity(),"withdraw_enter_x_click");
        moneyInput.setText("");
        setSplitPromptVisible(false);
        addNewCardLayout.setEnabled(true);
        addNewCardText.setEnabled(true);
        bankCardAdapter.setItemsEnabled(true);
    }

    /**
     * Cuts the text to two decimals: "12.345" has the point at index 2 and 6 − 1 − 2 = 3 fraction
     * digits, so it becomes substring(0, 5) = "12.34" with the cursor at the end. Text without a
     * point, or with two or fewer fraction digits, is left alone.
     */
    void trimDecimalInput() {
        String input = moneyInput.getText().toString().trim();
        int idx = input.indexOf(".");
        if (idx != -1){
            if ((input.length() -1 - idx )> 2){
                String text = input.substring(0, idx + 3);
                moneyInput.setText(text);
                moneyInput.setSelection(text.length());
            }
        }
    }

    boolean isAmountValid() {
        return checkAmount(true);
    }

     // 校验输入金额；b 为 true 时同时校验最小金额、余额和最大金额
     boolean checkAmount(boolean b) {
        addCardOrWireText.setVisibility(View.GONE);
        feeDetailView.setVisibility(View.VISIBLE);
        double amount = 0;
        double totalMoney = 0;
        double maxAmount =0;
        double minAmount =0;
        // Values are parsed one after another, so a parse failure leaves that value and every
        // later one at 0. For example, a null maxAmountText leaves maxAmount and minAmount at 0,
        // and any positive amount then fails the maximum check.
        try {
            String text = moneyInput.getText().toString().trim();
            if (StringUtils2.isEmpty(text)){
                return false;
            }
            amount = Double.parseDouble(text.replaceAll(",",""));
            totalMoney = Double.parseDouble(balance.replaceAll(",",""));
            maxAmount = Double.parseDouble(maxAmountText.replaceAll(",",""));
            minAmount = Double.parseDouble(CashOutWireTransferFragment.this.minAmount.replaceAll(",",""));
        }catch (Exception e){
            e.printStackTrace();
        }
         // Reset on every call so that only a passing check can show the split prompt again, at
         // the end of this method.
         setSplitPromptVisible(false);
         bankCardAdapter.setItemsEnabled(true);
         if (b){
             if (amount < minAmount) {
                 inputTipsView.setText(getString(R.string.s10_72,CashOutWireTransferFragment.this.minAmount));
                 return false;
             }
             if (amount > totalMoney) {
                 inputTipsView.setText(getString(R.string.s4_114,balance,AppSettings.getInstance().getCurrencySymbol()));
                 return false;
             }
             if (amount > maxAmount) {
                 inputTipsView.setText(getString(R.string.s4_113,maxAmountText,AppSettings.getInstance().getCurrencySymbol()));
                 return false;
             }
         }
         // Applies only when the host reports a positive bank-card total: the amount must exceed
         // that total by at least 100. With a total of 500, an amount of 500 fails and offers the
         // bank-card link, 550 fails with the 500 / 100 / 600 message, and 600 passes.
         if (activity.totalBankBalance > 0){
             if ((amount - activity.totalBankBalance) <= 0){
                 inputTipsView.setText(getString(R.string.s4_108));
                 AnalyticsTracker.logEvent(activity,"whdw_wire_toast1");
                 if (bankCardFragment != null){
                     addCardOrWireText.setVisibility(View.VISIBLE);
                     addCardOrWireText.setText(getString(R.string.s4_112) + ">");
                     feeDetailView.setVisibility(View.GONE);
                 }
                 return false;
             }
             if ((amount - activity.totalBankBalance) < 100){
                 inputTipsView.setText(activity.getString(R.string.s4_104,
                         AppSettings.getInstance().getCurrencySymbol() +DecimalUtils.formatPlain( activity.totalBankBalance),
                         AppSettings.getInstance().getCurrencySymbol()+100,
                         AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatPlain(DecimalUtils.add2(activity.totalBankBalance,100))));
                 AnalyticsTracker.logEvent(activity,"whdw_wire_toast2");
                 return false;
             }
         }
         if (cardList.size() == 0){
             inputTipsView.setText(getString(R.string.s4_109));
             return false;
         }
         // Get-all is disabled when less than 1 would remain: a balance of 100 and an amount of
         // 99.5 leaves 0.5.
         if ((totalMoney -amount) < 1){
             getAllLayout.setClickable(false);
             getAllLayout.setEnabled(false);
         }else {
             getAllLayout.setClickable(true);
             getAllLayout.setEnabled(true);
         }
         setSplitPromptVisible(activity.totalBankBalance > 0 && (amount - activity.totalBankBalance) >= 100);
        return true;
    }

    /**
     * The ViewModel is taken from the activity, so it is shared with other fragments of the same
     * activity. Observers are bound to the view lifecycle, so LiveData only delivers after the
     * view has started, and by then initViews has bound the views the handlers use. viewModel must
     * be assigned before onResume and fillAllBalance use it.
     */
    public void observeViewModel() {
        viewModel = ViewModelProviders.of(getActivity()).get(WireTransferViewModel.class);
        viewModel.getAccountInfo().observe(getViewLifecycleOwner(),result -> handleBalanceResult(result));

        viewModel.getCards().observe(getViewLifecycleOwner(),result -> handleCashOutInfoResult(result));
        viewModel.getTransferResult().observe(getViewLifecycleOwner(), result -> handleCashOutResult(result));
        viewModel.getSplitList().observe(getViewLifecycleOwner(), result -> handleVerifyResult(result));
    }

    /**
     * Logs an analytics event each time it is asked to show, which happens on every edit that
     * passes checkAmount with the split condition true.
     */
    public void setSplitPromptVisible(boolean visivable){
        if (visivable){
            AnalyticsTracker.logEvent(activity,"whdw_wire_toast4");
            splitOrderPromptLayout.setVisibility(View.VISIBLE);
        }else {
            splitOrderPromptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Without a loaded balance, it requests it and lets handleBalanceResult fill the field.
     * Otherwise it fills it now; either way setText triggers the watcher's validation.
     */
    void fillAllBalance() {
        if (StringUtils2.isEmpty(balance)) {
            fillAllPending = true;
            viewModel.loadAccountInfo();
        } else {
            moneyInput.setText(balance);
            moneyInput.setSelection(moneyInput.getText().length());
        }
    }

    /**
     * Shows the loading dialog and sets submitting before the request; handleCashOutResult undoes
     * both when the transfer result arrives.
     */
    void submitCashOut(final Map<String, String> requestParams) {
        activity.showLoadingDialog(getString(R.string.s10_98));
        submitting = true;
        viewModel.insertTransfer(requestParams);
    }

    /**
     * A missing or unparseable amount stays 0 and gets a toast. The minimum is checked first with
     * a dialog whose handler empties the field, then the full checkAmount, then a stored user. The
     * amount is sent in Double form, so "1,250" becomes "1250.0". cardIds is the selected card's
     * id or "0". The split check reply goes to handleVerifyResult, not straight to the transfer.
     */
    void onSubmitClick() {
        double amount = 0;
        try {
            amount = Double.parseDouble(moneyInput.getText().toString().trim().replaceAll(",",""));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (amount <= 0) {
            showToast(getString(R.string.s10_63));
            return;
        }
        if(StringUtils2.isNotEmpty(minAmount)){
            if(amount < Double.parseDouble(minAmount.replaceAll(",",""))){
                DialogHelper.createMessageDialog((Activity) getContext(),getString(R.string.s10_72,minAmount),null,
                        getString(R.string.s1_41), false, null, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                moneyInput.setText("");
                                return false;
                            }
                        });
                return;
            }
        }
        boolean correctAmount = isAmountValid();
        if (!correctAmount) {
            showToast(getString(R.string.s10_61));
            return;
        }
        UserInfoDao userInfoDao = new UserInfoDao(activity);
        if (!userInfoDao.hasUser()) {
            showToast(getString(R.string.s10_66));
            return;
        }
        WithdrawDetail.BankAccount selectedCard = null;
        try {
            // Any exception from the adapter leaves selectedCard null, which sends cardIds "0".
            selectedCard = bankCardAdapter.getSelectedCard();
        }catch (Exception e){
            e.printStackTrace();
        }
        AnalyticsTracker.logEvent(activity,"");

        requestParams = ApiRequestHelper.getBaseParams(activity);
        requestParams.put("uuid",userInfoDao.getUser().getUserId());
        requestParams.put("amount", amount+"");
        submitAmount = amount+"";
        if (selectedCard != null) {
            requestParams.put("cardIds", selectedCard.getId());
            selectedCardName = selectedCard.getBankName() + "(" + selectedCard.getBankAccount() + ")";
        }else {
            requestParams.put("cardIds", "0");
        }
        requestParams.put("payType", "7");
        viewModel.loadSplitList(requestParams);
    }
    /**
     * The host is kept as callback only if it implements FundsCallback; otherwise callback stays
     * null and the result handlers skip their notifications.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FundsCallback) {
            callback = (FundsCallback) context;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_getall){
            getAllClicked = true;
            fillAllBalance();
            getAllState = 0;
            UserInfo userInfo = UserInfoDao.getInstance().getUser();
            String userId = "";
            if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getUserId())){
                userId = userInfo.getUserId();
            }
            // The key joins logTag, the current date formatted by TimeUtils2 and the user id
            // (empty without a user), so each stored value applies to one user and one day. A
            // stored -1 sets getAllFlag to 1; any other value sets it to 0.
            int allCount = PreferenceUtils.getInt(activity,logTag+(TimeUtils2.formatDate(System.currentTimeMillis()))+userId);
            DebugLog.error(logTag,"times="+allCount);
            if (allCount == -1){
                getAllFlag = 1;
            }else {
                getAllFlag = 0;
            }
            AnalyticsTracker.logEvent(view.getContext(),"withdraw_all_wire_transfer_withdraw");
        }else if (view.getId() == R.id.btn_submit){
            onSubmitClick();
            AnalyticsTracker.logEvent(view.getContext(),"whdw_wire_submit_click");
        }else if (view.getId() == R.id.line_add_newcard){
            AnalyticsTracker.logEvent(view.getContext(),"whdw_wire_add_cick");
            AnalyticsTracker.logEvent(view.getContext(),"wire_add_floate_show");
            // The dialog is built with an empty list and then filled through setters with the
            // beneficiary fields saved from the withdrawal detail; setMethods gets the
            // getMethodIds value kept in beneficiaryName and the country list.
            CashOutMethodDialog cashOutMethodDialog = new CashOutMethodDialog((BaseActivity) view.getContext(),new ArrayList<>());
            cashOutMethodDialog.setBeneficiaryName(bankName);
            cashOutMethodDialog.setBeneficiaryAddress(accountNumber);
            cashOutMethodDialog.setBirth(bankCode);
            cashOutMethodDialog.setFirstName(swiftCode);
            cashOutMethodDialog.setLastName(bankAddress);
            cashOutMethodDialog.setCashoutExplain(cashoutExplain);
            cashOutMethodDialog.setMethods(beneficiaryName,bankList);
        }else  if (view.getId() == R.id.text_limit_explain){
            CashoutLimitDialog limitDialog = new CashoutLimitDialog(activity);
            AnalyticsTracker.logEvent(view.getContext(),"whdw_detail_limit_click");
        }else if (view.getId() == R.id.tv_add_card_or_wiretransfer){
            // The link only acts when handleCashOutInfoResult found a bank-card fragment in the
            // host; toggleFragment on the host switches tabs.
            if (bankCardFragment != null){
                activity.toggleFragment();
                AnalyticsTracker.logEvent(view.getContext(),"whdw_wire_toast1_bank");
            }
        }
    }

    /**
     * activity must be set first because the later steps use it. Observers are registered before
     * the views are built and before the first account-info request, so its reply is not missed.
     * Inflation uses the activity's inflater rather than the one passed in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle Bundle) {
        activity = (CashOutAct) getContext();
        userInfo = new UserInfoDao(activity).getUser();
        View view = LayoutInflater.from(activity).inflate(R.layout.frag_cash_out_wire_transfer, viewGroup, false);
        AnalyticsTracker.logEvent(view.getContext(),"whdw_wire_tab_click");
        observeViewModel();
        initViews(view);
        viewModel.loadAccountInfo();
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static so it can serve as a method reference in initViews. The event goes to every
     * subscriber, including this fragment, which then hides its notice.
     */
    private static void closeNotice(View v) {
        EventBus.getDefault().post(new MarginNoticeEvent(false, ""));
    }

    /**
     * Greenrobot EventBus delivers to methods named onEventMainThread on the main thread. The null
     * check skips events that arrive before initViews has bound noticeLayout. The ratio is put
     * into an HTML string that StyleTagHandler helps render.
     */
    public void onEventMainThread(MarginNoticeEvent event) {
        if (noticeLayout == null) {
            return;
        }
        if (event.shouldShowNotice) {
            noticeLayout.setVisibility(View.VISIBLE);
            String marginRatio = event.marginRatio;
            rateTextView.setText(Html.fromHtml(getContext().getResources().getString(R.string.s10_75, marginRatio), null, new StyleTagHandler()));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads balance and withdrawal detail on every resume. On first display this follows the
     * account-info request already made in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadAccountInfo();
        viewModel.loadCards();
    }
}
