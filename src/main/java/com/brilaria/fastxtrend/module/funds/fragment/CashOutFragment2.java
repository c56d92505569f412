/*
 * Drives a withdrawal screen where the user enters an amount, picks a bank card from an adapter
 * list, and submits through a server check, a confirmation dialog and a trade-password prompt.
 * onCreateView reads the starting balance from the arguments, subscribes to the
 * IndiaWithdrawViewModel LiveData streams and wires the views. onResume reloads the card list, and
 * that response sets the minimum, maximum, fee type and fee that validation uses. Every edit of
 * the amount runs updateSubmitState, which validates through checkAmount, trims to two decimals
 * and recomputes the fee and arrival amounts. Submitting calls checkCondition, whose success opens
 * the confirm dialog; the password prompt then leads to requestWithdraw, and handleWithdrawResult
 * opens the result screen or maps the error code to a dialog or toast.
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

import androidx.lifecycle.Observer;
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
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultDisAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutWireTransferAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.module.funds.event.MarginNoticeEvent;
import com.brilaria.fastxtrend.module.funds.util.CashOutMethodDialog;
import com.brilaria.fastxtrend.module.funds.util.CashoutConfirmDialog;
import com.brilaria.fastxtrend.module.funds.vm.IndiaWithdrawViewModel;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.WithdrawRequest;

/**
 *  提现
 */
public class CashOutFragment2 extends BaseFragment implements View.OnClickListener {
    BaseActivity activity;
    View rootView;
    EditText amountEt;
    TextView tips;
    TextView dollar;  
    TextView killMoney;
    View etClean;
    View lineInputMoney;
    View lineFeeinfoDetail;
    TextView tipsFee;
    TextView jnCash;
    /**
     * Fee mode from the card list response. With 1, updateArrivalAmount treats cuttingrate as a
     * rate on the amount and the fee detail row is shown. With 2, cuttingrate is a flat amount
     * that is subtracted. Any other value leaves the fee and arrival texts unchanged for a
     * non-empty amount.
     */
    private int type;
    TextView jnGet;
    /**
     * Rate or flat fee depending on type, read from the card list response's getFee.
     */
    private double cuttingrate;
    TextView jnTime;
    /**
     * Fee description text from the server, shown in the fee tip and, for type 2, in the fee slot
     * instead of a computed value.
     */
    private String arriveTip;
    TextView jnDescribe;
    /**
     * Maximum per withdrawal as text; it stays null until the card list has loaded.
     */
    private String maxwithdrawamount;
    Dialog dialog;
    View addNewCard;

    IndiaWithdrawViewModel viewModel;
    private String acc;
    private String bankName;
    private String address;
    private String email;
    private AppButton btnSubmit;
    private View killLayout;
    private TextView killRate;
    private View btnKill;
    private WithdrawDetail detail;
    public String cashoutExplain;
    View getAllButton;

    ListView lv_bank;
    CashOutWireTransferAdapter bankAdapter;
    String balance = "";  // 账户余额
    /**
     * Minimum withdrawal amount as text, from getCashMinAmount; used by checkAmount, by the
     * minimum check on submit and in the input hint.
     */
    String withdrawamount = "";  
    /**
     * Amount and card label recorded while the submission is prepared, then handed to the result
     * screen after a successful withdrawal.
     */
    private String formattedAmount = "";
    private String cardDisplayName = "";

    FundsCallback listener;

    /**
     * Factory that stores the initial balance under the key "blance", which onCreateView reads
     * back with the same spelling.
     */
    public static CashOutFragment2 newInstance(String blance) {
        Bundle args = new Bundle();
        args.putString("blance", blance);
        CashOutFragment2 fragment = new CashOutFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    void initViews(View view) {
        rootView = view.findViewById(R.id.rootView);
        tips = (TextView) view.findViewById(R.id.tv_input_tips);
        dollar = (TextView) view.findViewById(R.id.tv_dollar);  
        tipsFee = (TextView) view.findViewById(R.id.text_fee_tips);
        jnCash = (TextView) view.findViewById(R.id.tv_cashout_jn);
        jnGet = (TextView) view.findViewById(R.id.tv_arrival_amount);
        jnDescribe = (TextView) view.findViewById(R.id.tv_cashouttime_describe);
        jnTime = (TextView) view.findViewById(R.id.tv_cashouttime_jn);
        killMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
        amountEt = (EditText) view.findViewById(R.id.ed_inputMoney);

        etClean = view.findViewById(R.id.et_clear_cashout);
        lv_bank = view.findViewById(R.id.list_bank);
        // Starts with an empty list; cards are filled in by handleBankListResult once the view
        // model's bank list arrives.
        bankAdapter = new CashOutWireTransferAdapter(getContext(),0,new ArrayList<>());
        bankAdapter.setCashoutMethod(1);
        lv_bank.setAdapter(bankAdapter);
        addNewCard = view.findViewById(R.id.line_add_newcard);
        addNewCard.setOnClickListener(this);

        lineFeeinfoDetail = view.findViewById(R.id.line_feeinfo_detail);
        lineInputMoney = view.findViewById(R.id.line_input_money);
        btnSubmit = (AppButton) view.findViewById(R.id.btn_submit);
        killLayout = view.findViewById(R.id.rel_notice_percent);
        killRate = (TextView) view.findViewById(R.id.text_show_rate);
        btnKill = view.findViewById(R.id.img_close_notice);

        btnSubmit.setText(getString(R.string.s4_1));



        // A delete request from a card row starts the confirm-then-password chain in onDeleteCard.
        bankAdapter.setUnbundlingListener(position -> onDeleteCard(position));

        // Uses the balance from the arguments; handleAccountInfo rewrites this text when a fresh
        // balance arrives.
        killMoney.setText(getString(R.string.s4_2, balance, AppSettings.getInstance().getCurrency()));
        // True only if a get-all request is still waiting for the balance, in which case the input
        // starts filled.
        if(fillBalanceOnLoad){
            amountEt.setText(balance);
            amountEt.setSelection(amountEt.getText().length());
        }
        rootView.setVisibility(View.VISIBLE);
        // 刷新上后半部分余额
        if (listener != null) {
            // Tells the host activity the balance; the card list handler uses the third slot of
            // the same callback for the minimum amount instead.
            listener.onAccountUpdated(null, null,null, balance);
        }

        btnKill.setOnClickListener(v -> onNoticeCloseClick(v));

        getAllButton = view.findViewById(R.id.bt_getall);  
        // Hides get-all when there is no balance to withdraw.
        if(StringUtils2.isEmpty(balance)||Double.parseDouble(balance)==0){  
            getAllButton.setVisibility(View.GONE);
        }

        //全部提现
        view.findViewById(R.id.bt_getall).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        // Validation runs on every keystroke, so error styling and the arrival amount follow the
        // input immediately; the setText inside trimDecimals re-enters this watcher once.
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the input re-enters updateSubmitState through the watcher, which restores
        // normal styling and re-enables get-all.
        etClean.setOnClickListener(v -> onClearInputClick(v));
    }

    /**
     *  更新余额
     * @param response
     */
    private void handleAccountInfo(HttpResult<AccountInfoObj> response) {
        // Applies a fresh balance from loadAccountInfo; a success without data keeps the previous
        // balance. If a get-all click was waiting for the balance, the input is filled here once
        // and the flag is cleared, so later refreshes don't overwrite what the user typed. Errors
        // go first to the shared error-code handler, then to the error-info handler, and fall back
        // to a toast only when neither handles them.
        if (response.isSuccess()) {
            if (response.getData() != null) {
                balance = response.getData().getBalance();
            }
            killMoney.setText(getString(R.string.s2_9, balance, AppSettings.getInstance().getCurrency()));
            if(fillBalanceOnLoad){
                fillBalanceOnLoad = false;
                amountEt.setText(balance);
                amountEt.setSelection(amountEt.getText().length());
            }
            rootView.setVisibility(View.VISIBLE);
            // 刷新上后半部分余额
            if (listener != null) {
                listener.onAccountUpdated(null, null,null, balance);
            }
        } else {
            if (!ApiRequestHelper.handleErrorCode(activity, response.getErrorCode())) {
                if (!ApiRequestHelper.handleErrorInfo(activity, response.getErrorCode(), response.getErrorInfo())) {
                    showToast(response.getErrorInfo());
                }
            }

        }
    }

    /**
     * 银行卡更新结果
     * @param response 
     */
    private void handleUpdateResult(HttpResult<Object> response) {
        // Result of a card deletion; on success the card list is reloaded so the adapter and the
        // add-card row reflect the removal.
        if (response.isSuccess()) {
            DialogHelper.showCustomToast(activity, getString(R.string.s4_46),
                    getResources().getDrawable(R.mipmap.icon_update_nick_success));
            // 刷新银行卡列表
            viewModel.loadIndiaBanks();
        } else {
            showToast(response.getErrorInfo());
        }
    }

    /**
     * 更新银行卡列表
     * @param response 返回
     */
    private void handleBankListResult(HttpResult<WithdrawDetail> response) {
        // Applies the card list response, which also carries the withdrawal limits and fee
        // settings. The list replaces the previous cards; when it is empty, the list is hidden and
        // the add-card row shown. The minimum, maximum, fee type, fee and fee text stored here are
        // what checkAmount and updateArrivalAmount read, which is why the arrival amount and
        // submit state are recomputed at the end.
        if (response.isSuccess()) {
            detail = response.getData();
            if (detail != null) {
                if (detail.getBankInfos() != null && detail.getBankInfos().size() > 0) {
                    lv_bank.setVisibility(View.VISIBLE);
                    bankCards.clear();
                    bankCards.addAll(detail.getBankInfos());
                    bankAdapter.clearCards();
                    bankAdapter.addCards(bankCards);
                    addNewCard.setVisibility(View.GONE);
                } else {
                    lv_bank.setVisibility(View.GONE);
                    addNewCard.setVisibility(View.VISIBLE);
                }
                cashoutExplain = detail.getCashoutExplain();
                withdrawamount = detail.getCashMinAmount();  
                amountEt.setHint(activity.getResources().getString(R.string.s4_4,
                        NumberUtils.valueOrDefault(detail.getCashMinAmount(), ""), AppSettings.getInstance().getCurrency()));
                if (!StringUtils2.isEmpty(detail.getArrivalTime())) {
                    jnDescribe.setText(activity.getResources().getString(R.string.s4_94));
                    jnTime.setText(detail.getArrivalTime());
                } else {
                    jnDescribe.setText(activity.getResources().getString(R.string.s4_9));
                    jnTime.setText("");
                }

                // The name, phone, address and email are kept to pre-fill the add-card dialog;
                // bankName holds the phone value and is passed to setPhone.
                acc = detail.getName();
                bankName = detail.getPhone();
                address = detail.getAddress();
                email = detail.getEmail();

                type = response.getData().getFeeType();
                if (type == 1) {
                    lineFeeinfoDetail.setVisibility(View.VISIBLE);
                } else {
                    lineFeeinfoDetail.setVisibility(View.GONE);
                }
                cuttingrate = response.getData().getFee();
                arriveTip = response.getData().getExpComCharges();
                tipsFee.setText(activity.getResources().getString(R.string.s4_5, arriveTip));
                maxwithdrawamount = response.getData().getCashMaxAmount();

                updateArrivalAmount();

                if (listener != null) {
                    listener.onAccountUpdated(null, null,withdrawamount, null);
                }

                updateSubmitState();
            }
        } else {
            // Error 70034 offers a dialog whose positive action opens the deposit route and closes
            // this activity, while the negative action only logs. Other errors show the server
            // message.
            if("70034".equals(response.getErrorCode())){  
                Dialog dialog = DialogHelper.createMessageDialogWithTitle(activity, "", response.getErrorInfo(),
                        getResources().getString(R.string.s10_68),
                        getResources().getString(R.string.s5_40), new DialogHelper.DialogActionCallback() {

                            @Override
                            public void onPositive(Object paramT) {
                                DebugLog.debug("Log","点击了 充值");
                                ActivityRouter.open(activity,"cashin");
                                AnalyticsTracker.logEvent(activity, "deposit_dialog_deposit_activity_withdraw");
                               activity.exitCurrentActivity();
                            }

                            @Override
                            public void onNegative() {
                                DebugLog.debug("Log","点击了 稍后");
                                AnalyticsTracker.logEvent(activity, "later_dialog_deposit_activity_withdraw");
                            }
                        });
                if (dialog != null) {
                    dialog.show();
                }
            }else {
                showToast(response.getErrorInfo());
            }



        }
    }


    /**
     * Handler.Callback for the forget-password button of the wrong-password dialog; it opens the
     * reset screen with the forget flag set.
     */
    private boolean onForgetPasswordClick(Message msg){
        AnalyticsTracker.logEvent(activity, "forget_wrong_password_withdraw");
        ResetPwdIndexAct.startWithForgetFlag(activity,true);
      return false;
    }

    /**
     * Retries after a wrong password by clicking submit in code, which reruns every check in
     * onClick and the condition request before the password is asked for again.
     */
    private boolean onConfirmPasswordClick(Message msg){
        AnalyticsTracker.logEvent(activity, "confirm_wrong_password_withdraw");
        btnSubmit.performClick();
        return false;
    }

    /**
     * 提现接口响应
     * @param response 响应
     */
    private void handleWithdrawResult(HttpResult<WithdrawRequest> response) {
        // Ends a withdrawal started by requestWithdraw. The loading dialog is dismissed and
        // submitting cleared first, so a new password prompt is allowed whatever the outcome; a
        // null response only does this. On success this activity is closed and the result screen
        // opened with the recorded amount and card label and the fee text currently in jnCash.
        // Errors 20002 and 60004 get their own dialogs; others go through the shared handlers,
        // then a toast.
        activity.dismissLoadingDialog();
        DebugLog.debug("Log","提现 提现响应 --3--");
        submitting = false;   // 提现请求完成
        if (response != null) {
            if (response.isSuccess()) {
                DebugLog.error("CashOutFragment2","电汇取现==="+new Gson().toJson(response));
                activity.exitCurrentActivity();
                CashOutResultDisAct.Companion.start(activity, formattedAmount,
                        jnCash.getText().toString(),cardDisplayName);
            } else {
                // No error UI is shown while the dialog held in the dialog field is visible.
                if(dialog != null && dialog.isShowing()) {
                    return;
                }
                if ("20002".equals(response.getErrorCode())) {  // 密码错误
                    DialogHelper.createMessageDialog(activity,activity.getString(R.string.s4_39),
                            activity.getString(R.string.s4_45),
                            activity.getString(R.string.s4_37), true,
                            msg -> onForgetPasswordClick(msg),// 忘记密码
                            msg -> onConfirmPasswordClick(msg)
                    );
                }else if("60004".equals(response.getErrorCode())){
                    DialogHelper.createAuthenticationGuideDialog(getActivity(), response.getErrorInfo(),getString(R.string.s8_76), "", new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object object) {
                        }

                        @Override
                        public void onNegative() {
                        }
                    }).show();
                } else {
                    if (!ApiRequestHelper.handleErrorCode(activity, response.getErrorCode())) {
                        if (!ApiRequestHelper.handleErrorInfo(activity, response.getErrorCode(), response.getErrorInfo())) {
                            showToast(response.getErrorInfo());
                        }
                    }
                }
            }
        }
    }

    private void onClearInputClick(View view) {
        amountEt.setText("");
        AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_click");
    }

    private boolean onDeleteCardClick(int position, Message msg){
        AnalyticsTracker.logEvent(activity, "lift_dialog_lift_withdraw");
        DialogHelper.showTradePasswordInput(activity, getString(R.string.s4_136), getString(R.string.s4_44),
                message -> onDeleteCardConfirmed(position, message));
        return false;
    }

    /**
     * The card id comes from the adapter position captured when deletion was requested. If
     * encryption throws, deleteBank is not called, because its arguments are evaluated before the
     * call.
     */
    private boolean onDeleteCardConfirmed(int position, Message msg){
        try {
            viewModel.deleteBank(bankAdapter.getItem(position).getId(),
                    CryptoUtils.encrypt((String) msg.obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean onLaterLiftClick(Message msg){
        AnalyticsTracker.logEvent(activity, "later_dialog_lift_withdraw");
        return false;
    }

    /**
     * Deletion needs two confirmations, a message dialog and then a trade-password prompt, before
     * onDeleteCardConfirmed sends the request.
     */
    private void onDeleteCard(int position) {
        AnalyticsTracker.logEvent(activity, "lift_withdraw");
        DialogHelper.createMessageDialog(activity,getString(R.string.s4_40),
                getString(R.string.s4_41), getString(R.string.s4_42),true ,
                msg -> onLaterLiftClick(msg),// 稍后
                msg -> onDeleteCardClick(position, msg)); // 确定
    }


    /**
     * Recomputes input styling, button states and the arrival amount from the current text. An
     * empty input disables submit and re-enables get-all, which onClick disabled. A non-empty
     * input enables submit only when the card list has cards; then, if the balance is known,
     * checkAmount can disable it again and paint the input red. updateArrivalAmount runs after
     * these states are set because it shows dashes when the tip is visible and submit is disabled.
     */
    public void updateSubmitState() { 

        if (StringUtils2.isEmpty(amountEt.getText().toString())) {  
            amountEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);  
            updateArrivalAmount(); 
            etClean.setVisibility(View.GONE);  
            tips.setVisibility(View.GONE);
            dollar.setTextColor(getContext().getResources().getColor(R.color.white));
            lineInputMoney.setBackground(getContext().getResources().getDrawable(R.drawable.bg_cashin_moneyinput));
            getAllButton.setClickable(true);
            getAllButton.setEnabled(true);
            btnSubmit.setClickable(false); // 按钮置灰
            btnSubmit.setEnabled(false);
            // 当输入框为空的时候 提现-全部  按钮要亮
        } else { 
            amountEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            // Logged only when the clear button changes from hidden to shown, not on every
            // keystroke.
            if(etClean.getVisibility() == View.GONE){
                AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_show");
            }
            etClean.setVisibility(View.VISIBLE);   
            if(detail!=null&&detail.getBankInfos()!=null&&detail.getBankInfos().size()>0) {
                btnSubmit.setClickable(true);
                btnSubmit.setEnabled(true);
            }else {
                btnSubmit.setClickable(false); // 按钮置灰
                btnSubmit.setEnabled(false);
            }

            // With no known balance, validation and the arrival update are skipped for a non-empty
            // input.
            if(!StringUtils2.isEmpty(balance)) {   
                if (!isAmountValid()) {  
                    tips.setVisibility(View.VISIBLE);  
                    dollar.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                    amountEt.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                    lineInputMoney.setBackground(getContext().getResources().getDrawable(R.drawable.cash_out_error_edit_bg));
                    btnSubmit.setClickable(false); // 按钮置灰
                    btnSubmit.setEnabled(false);
                } else {
                    // Only a valid amount is trimmed; trimming calls setText, which re-enters this
                    // method through the watcher.
                    trimDecimals();
                    dollar.setTextColor(getContext().getResources().getColor(R.color.white));
                    lineInputMoney.setBackground(getContext().getResources().getDrawable(R.drawable.bg_cashin_moneyinput));
                    amountEt.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                updateArrivalAmount();
            }
        }
    }

    // 确定输入提现金额是否合法
    boolean checkAmount(boolean isEd) {  
        // Validates the input against the balance and, when isEd is true, against the maximum,
        // minimum and single limit from the card list, writing the reason into tips. Commas are
        // removed before parsing, so "1,000" reads as 1000. All bounds start at 0 and are parsed
        // in order, so an exception partway leaves the remaining ones at 0. An amount equal to the
        // balance still passes but shows an extra tip.
        String money = amountEt.getText().toString().trim();
        if (StringUtils2.isEmpty(money)) {
            return false;
        }

        double amount = 0;
        double balanceAmount = 0;
        double maxAmount = 0; 
        double minAmount = 0;
        try {
            amount = Double.parseDouble(money.replaceAll(",", ""));
            balanceAmount = Double.parseDouble(balance.replaceAll(",", ""));
            maxAmount = Double.parseDouble(maxwithdrawamount.replaceAll(",", ""));
            minAmount = Double.parseDouble(withdrawamount.replaceAll(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The balance check runs whatever isEd is; only the later limits depend on it.
        if(amount> balanceAmount){
            tips.setText(R.string.s4_54);
            return false;
        }else if(isEd){
            if (amount > maxAmount) {  // 是否大于明示的最大金额
                tips.setText(R.string.s10_62); 
                return false;
            }else if ((amount < minAmount)) {
                tips.setText(getString(R.string.s4_12, withdrawamount, AppSettings.getInstance().getCurrency()));  
                return false;
            }
            // The single limit is exclusive, so an amount equal to it fails. For a limit of 50000
            // the tip states 49999, the limit minus one formatted with at most two decimals.
            if(detail!=null) {
                double limit = DecimalUtils.parseDoubleSafe(detail.getSingleMaxValue());
                if (limit > 0 && NumberUtils.add(amount, 0) >= limit) {
                    DecimalFormat df = new DecimalFormat("0.##");
                    tips.setText(getString(R.string.s4_134, AppSettings.getInstance().getCurrency(), String.valueOf(df.format(limit - 1))));
                    AnalyticsTracker.logEvent(getContext(), "withdraw_limit_toast_show");
                    return false;
                }
            }
        }

        // Reaching here hides the error tip, unless the amount equals the balance; then the tip is
        // reused for an informational message.
        tips.setVisibility(View.GONE);
        if(amount == balanceAmount){
            tips.setText(R.string.s4_63);
            tips.setVisibility(View.VISIBLE);
        }

        return true;
    }

    // 处理输入的提款金额 (小数点后面不能超过2位)
    void trimDecimals() {    
        // Cuts the input to two decimals without rounding. In "12.345" the dot is at index 2 with
        // three digits after it, so the text becomes substring(0, 5) = "12.34". Input without a
        // dot, or with two or fewer decimals, is left as is.
        String s = amountEt.getText().toString().trim();
        int dotpos = s.indexOf(".");
        if (dotpos != -1) {
            if ((s.length() - (dotpos + 1)) > 2) {
                s = s.substring(0, dotpos + 3);
                amountEt.setText(s);
                amountEt.setSelection(s.length());
            }
        }
    }

    /**
     * Builds the withdraw parameters (base params, amount and selected card id) and shows the
     * confirm dialog; nothing is shown if no card is selected. The amount is parsed with commas
     * removed and is 0 if parsing fails. Confirming opens the trade-password prompt, whose entry
     * is encrypted into this same params map before requestWithdraw sends it.
     */
    public void showWithdrawConfirmDialog() {
        WithdrawDetail.BankAccount bank = null;
        double m = 0;
        try {
            m = Double.parseDouble(amountEt.getText().toString().trim().replaceAll(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bank = bankAdapter.getSelectedCard();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map params = ApiRequestHelper.getBaseParams(activity);
        params.put("amount", m + "");
        formattedAmount = DecimalUtils.formatPlain(m);
        if(null!=bank){
            params.put("cardId", bank.getId());
            cardDisplayName = bank.getBankName()+"("+bank.getAccountNumber()+")";
            CashoutConfirmDialog dialog = new CashoutConfirmDialog(activity, bank, m, jnCash.getText().toString(),
                    new DialogHelper.DialogActionCallback() { 
                        @Override
                        public void onPositive(Object obj) {
                            AnalyticsTracker.logEvent(activity, "click_confirm_withdraw_confirm_dialog");
                            // submitting is set in requestWithdraw and cleared in
                            // handleWithdrawResult, so confirming does nothing while a request is
                            // pending.
                            if(!submitting) { // 提现请求未处理完成 只能弹出一次密码输入框
                                DialogHelper.showTradePasswordInput(activity, getString(R.string.s4_136), getString(R.string.s4_36), msg -> {
                                    try {
                                        params.put("password", CryptoUtils.encrypt((String) msg.obj));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    AnalyticsTracker.logEvent(getContext(), "cancel_confirm_password_withdraw");
                                    requestWithdraw(params);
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
        }
    }

    /**
     * First step of submission. It builds the same parameters as the confirm dialog and asks the
     * view model to check them; the observer in observeViewModel opens the confirm dialog only on
     * success. The amount and card label recorded here are set again when the dialog is prepared.
     */
    public void checkWithdrawCondition(){
        WithdrawDetail.BankAccount bank = null;
        double m = 0;
        try {
            m = Double.parseDouble(amountEt.getText().toString().trim().replaceAll(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bank = bankAdapter.getSelectedCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map params = ApiRequestHelper.getBaseParams(activity);
        params.put("amount", m + "");
        formattedAmount = DecimalUtils.formatPlain(m);
        if(null!=bank) {
            params.put("cardId", bank.getId());
            cardDisplayName = bank.getBankName()+"("+bank.getAccountNumber()+")";
            viewModel.checkCondition(params);
        }
    }

    /**
     * 监听ViewModel
     */
    public void observeViewModel() {
        // Observers are bound to the view lifecycle, and LiveData delivers only while that owner
        // is started, so responses arrive only after onCreateView, including initViews, has
        // returned.
        viewModel = ViewModelProviders.of(this).get(IndiaWithdrawViewModel.class);
        // 余额刷新
        viewModel.getAccountInfoLiveData()
                .observe(getViewLifecycleOwner(), response -> handleAccountInfo(response));
        // 银行卡更新
        viewModel.getDeleteLiveData()
                .observe(getViewLifecycleOwner(), response -> handleUpdateResult(response));
        // 更新银行卡列表
        viewModel.getBanksLiveData()
                .observe(getViewLifecycleOwner(), response -> handleBankListResult(response));
       DebugLog.debug("Log","提现 监听回调   --6--");
        // 提款接口请求 监听回调
        viewModel.getTransferLiveData()
                .observe(getViewLifecycleOwner(), response -> handleWithdrawResult(response));

        // Result of checkCondition: success continues to the confirm dialog, 60004 shows the
        // verification guide dialog, and any other error shows the server message as a toast.
        viewModel.checkConditionLiveData.observe(getViewLifecycleOwner(), new Observer<HttpResult<WithdrawRequest>>() {

            @Override
            public void onChanged(HttpResult<WithdrawRequest> response) {
                if (response.isSuccess()) {
                    showWithdrawConfirmDialog();
                }else  if("60004".equals(response.getErrorCode())){
                    AnalyticsTracker.logEvent(getContext(), "withdraw_limit2_popup_show");
                  DialogHelper.createAuthenticationGuideDialog(getActivity(), response.getErrorInfo(),getString(R.string.s8_76), "", new DialogHelper.DialogActionCallback() {
                        @Override
                        public void onPositive(Object object) {
                        }

                        @Override
                        public void onNegative() {
                            AnalyticsTracker.logEvent(getContext(), "withdraw__limit2_popup_later");
                        }
                    }).show();
                } else {
                    if (!ApiRequestHelper.handleErrorInfo(activity, response.getErrorCode(), response.getErrorInfo())) {
                        showToast(response.getErrorInfo());
                    } else {
                        showToast(response.getErrorInfo());
                    }
                }


            }
        });
    }

    // 提现金额填充
    boolean fillBalanceOnLoad = false;
    /**
     * Fills the input with the whole balance. If the balance is still unknown, it sets
     * fillBalanceOnLoad and requests account info, and handleAccountInfo completes the fill.
     */
    void fillAllBalance() {
        // If the balance is not known yet, the input is filled once account info arrives.
        if(StringUtils2.isEmpty(balance)){
            fillBalanceOnLoad = true;
            viewModel.loadAccountInfo();
        }else {
            amountEt.setText(balance);
            amountEt.setSelection(amountEt.getText().length());
        }
    }

    /**
     * Only disables submit and get-all; passing true does nothing, and re-enabling happens through
     * updateSubmitState. Does nothing before initViews has assigned btnSubmit.
     */
    public void setSubmitEnabled(boolean enable) {
        if (!enable) {
            if (btnSubmit != null) {
                btnSubmit.setClickable(false);
                btnSubmit.setEnabled(false);
                getAllButton.setClickable(false);
                getAllButton.setEnabled(false);
            }
        }
    }

    // 取出输入的金额，提现
    boolean submitting = false;
    /**
     * Marks a request as pending and shows the loading dialog before sending; handleWithdrawResult
     * undoes both. The params already hold the amount, card id and encrypted password.
     */
    void requestWithdraw(final Map<String, String> params) {
        DebugLog.debug("Log","提现 点击提现 --0--");
        activity.showLoadingDialog(getString(R.string.s10_98));
        submitting = true;
        viewModel.submitTransfer(params);
    }


    /**
     * The listener is set only when the host context implements FundsCallback; otherwise every
     * balance notification is skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FundsCallback) {
            listener = (FundsCallback) context;
        }
    }

    // 底部获取余额。。。列举按钮的点击事件
    @Override
    public void onClick(View v) {
        // Get-all is disabled after filling the input and stays disabled until the input is
        // emptied again.
        if (v.getId() == R.id.bt_getall) {
            fillAllBalance();
            getAllButton.setClickable(false);
            getAllButton.setEnabled(false);  //  提现-全部  按钮置为灰
            AnalyticsTracker.logEvent(activity, "withdraw_all_withdral");
        } else if (v.getId() == R.id.btn_submit) { // 申请提现按钮
            double m = 0;
            try {
                m = Double.parseDouble(amountEt.getText().toString().trim().replaceAll(",", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An unparsable amount counts as 0 and is rejected here, along with zero and negative
            // amounts.
            if(m<=0){
                showToast(getString(R.string.s10_63));
                return;
            }

            // 输入的提款金额最小值
            if(StringUtils2.isNotEmpty(withdrawamount)&&(m < Double.parseDouble(withdrawamount.replaceAll(",", "")))){
                // Below the minimum, an alert is shown, and closing it clears the input.
                DialogHelper.createMessageDialog((Activity)getContext(), getString(R.string.s4_12,withdrawamount,AppSettings.getInstance().getCurrency()),null, getString(R.string.s10_67), false, null, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        amountEt.setText("");
                        return false;
                    }
                });
                return;
            }

            // Full validation, then the login check, must pass before the condition request in
            // checkWithdrawCondition.
            if (!isAmountValid()) {  
                showToast(getString(R.string.s10_64));
                return;
            }

            if (!UserInfoDao.isLoggedIn()) {
                showToast(getString(R.string.s2_74));
                return;
            }

            AnalyticsTracker.logEvent(activity, "modify_withdraw");
            checkWithdrawCondition();
        } else if (v.getId() == R.id.line_add_newcard) {
            AnalyticsTracker.logEvent(v.getContext(), "add_new_card_withdraw");
            // The add-card dialog takes its types from the last card list response and is
            // pre-filled with the saved contact fields.
            CashOutMethodDialog dialog = new CashOutMethodDialog(activity,detail.getTypes());
            dialog.setName(acc);
            dialog.setPhone(bankName);
            dialog.setAddress(address);
            dialog.setEmail(email); 
            dialog.show();
        }
    }

    // 电汇，印度提款界面
    List<WithdrawDetail.BankAccount> bankCards = new ArrayList<>();
    /**
     * Stores the host as the activity field while inflating, reads the balance argument, then
     * observes the view model before initViews. EventBus registration is guarded because this
     * method can run again for the same instance, while unregistering happens only in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity = (BaseActivity) getContext())
                .inflate(R.layout.frag_cash_out_india, container, false);
        if (getArguments() != null) {
            balance = getArguments().getString("blance");
        }
        observeViewModel();
        initViews(view);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Unregisters in onDestroy, matching the single guarded registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows or hides the margin notice from the event, filling the ratio into an HTML string; the
     * event is ignored until initViews has found the notice layout.
     */
    public void onEventMainThread(MarginNoticeEvent event) {
        if (killLayout == null) {
            return;
        }

        if (event.shouldShowNotice) {
            killLayout.setVisibility(View.VISIBLE);
            killRate.setText(Html.fromHtml(
                    getContext().getResources().getString(R.string.s10_75, event.marginRatio),
                    null, new StyleTagHandler()));
        } else {
            killLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The card list, and with it the limits and fees, is reloaded each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadIndiaBanks();
    }

    /**
     * Closing posts a hide event instead of hiding the notice directly; this fragment's own
     * subscriber then hides the layout, as does any other subscriber.
     */
    private static void onNoticeCloseClick(View view) {
        EventBus.getDefault().post(new MarginNoticeEvent(false, ""));
    }

    /**
     * Always validates with the full set of limits; checkAmount's balance-only mode is not used
     * from here.
     */
    boolean isAmountValid() {
        return checkAmount(true); // 提款金额是否符合接口要求
    }

    // 实时显示到账金额
    private void updateArrivalAmount() {
        // Fills the fee (jnCash) and arrival (jnGet) texts. With type 1, the fee is the amount
        // times cuttingrate rounded to two decimals, the arrival is rounded up to a whole number,
        // and the displayed fee is the rest. For 1000.5 at 0.02, the fee is 20.01, the arrival is
        // ceil(980.49) = 981 and the shown fee is 19.5. With type 2, cuttingrate is subtracted as
        // a flat fee; both types show dashes while an error tip is visible with submit disabled.
        String money = amountEt.getText().toString();
        double m = DecimalUtils.parseDoubleSafe(money);

        if (StringUtils2.isEmpty(money)) {
            jnCash.setText(" -");
            jnGet.setText(" -");
        } else {
            if (type == 1) {
                if(tips.getVisibility()==View.VISIBLE&&!btnSubmit.isEnabled()) {
                    jnCash.setText(" -");
                    jnGet.setText(" -");
                } else {
                    // 底部 提款金额 到账金额 手续费的显示计算
                    double showfee = DecimalUtils.multiply2(m, cuttingrate);
                    try {
                        showfee = Double.parseDouble(DecimalUtils.formatDecimal(showfee, 2));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Rounding the arrival up moves any fractional part out of the fee, so the
                    // displayed fee is the amount minus this value rather than showfee.
                    double arrivalAmount = Math.ceil(DecimalUtils.subtract2(m, showfee)); // 到账金额
                    jnCash.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(DecimalUtils.formatDecimal( m - arrivalAmount, 2)), AppSettings.getInstance().getCurrency()));  //提款 手续费
                    jnGet.setText(getString(R.string.s2_9, DecimalUtils.formatAmountByMode(DecimalUtils.formatDecimal( arrivalAmount, 2)), AppSettings.getInstance().getCurrency())); //到账金额
                }
            } else if (type == 2) {
                if(tips.getVisibility()==View.VISIBLE&&!btnSubmit.isEnabled()) {
                    jnCash.setText(" -");
                    jnGet.setText(" -");
                }else {
                    jnCash.setText(arriveTip);
                    jnGet.setText(getString(R.string.s2_9, DecimalUtils.formatPlain(DecimalUtils.subtract2(m, cuttingrate)), AppSettings.getInstance().getCurrency())); //到账金额
                }
            }
        }
    }

}
