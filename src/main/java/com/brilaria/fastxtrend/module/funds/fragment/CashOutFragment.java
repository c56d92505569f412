/*
 * Drives a withdrawal screen for three regional bank-transfer variants, chosen by cashOutType. It
 * loads the account balance, the variant's withdrawal settings and its saved cards through an
 * activity-scoped AsiaWithdrawViewModel. It then validates the typed amount and submits the
 * transfer after a confirmation dialog and a trade-password prompt. onResume asks the view model
 * to load, and the LiveData observers registered in observeViewModel route each HttpResult to a
 * handle…Response method. Those methods fill minAmount, maxAmount, the fee fields and the card
 * adapter, and every edit of the amount box reruns refreshInputState to validate it and recompute
 * fee and arrival amounts. The submitting flag and the loading dialog bracket each transfer
 * request until handleCashOutResponse runs, and a MarginNoticeEvent from EventBus shows or hides a
 * notice banner while the view exists.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardPhilippinesAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardTaiwanAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardThailandAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultDisAct;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutWireTransferAdapter;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawChannel;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawOptions;
import com.brilaria.fastxtrend.module.funds.event.MarginNoticeEvent;
import com.brilaria.fastxtrend.module.funds.util.CashoutConfirmDialog;
import com.brilaria.fastxtrend.module.funds.vm.AsiaWithdrawViewModel;
import com.brilaria.fastxtrend.module.me.activity.ResetPwdIndexAct;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 取现页面(泰国/菲律宾/台湾)
 */
public class CashOutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast from getContext in onCreateView. Dialogs, the loading indicator and
     * screen launches all use it, and observeViewModel scopes the view model to it, so it must be
     * assigned before that call.
     */
    BaseActivity activity;

    TextView inputTipsText, dollarText, cashOutTimeText, cashOutTimeDescText,totalMoneyText;
    EditText moneyInput;
    TextView feeTipsText;
    TextView cashOutAmountText,arrivalAmountText;
    ListView bankListView;
    /**
     * Adapter for the saved cards. Its contents are replaced on each successful info response, and
     * getSelectedCard supplies the card for a submission.
     */
    CashOutWireTransferAdapter bankCardAdapter;

    /**
     * 是否待取现金额全部
     */
    boolean pendingFillAll;
    /**
     * 是否正在提交出金请求
     */
    boolean submitting;
    /**
     * Checked by handleCashOutResponse: while this dialog is showing, a failed transfer result is
     * dropped without any message.
     */
    Dialog confirmDialog;
    private String userName;
    private String mobileNumber;
    private String idNumber;
    /**
     * Selects the regional variant. It is read from the "type" argument in onCreateView and
     * compared with the TYPE_ constants to pick the adapter mode, the bank loader and the add-card
     * screen.
     */
    public int  cashOutType;
    /**
     * Has no initialiser, so it holds the int default 0. A cashOutType of 0, including the 0
     * Bundle.getInt returns for a missing "type" key, selects this variant.
     */
    public static int TYPE_THAILAND;
    public static int TYPE_PHILIPPINES = 1;
    public static int TYPE_TAIWAN = 2;
    public String cashoutExplain;
    /**
     * 1 selects the rate branch and 2 the fixed branch in updateArrivalAmount. Any other value
     * leaves the fee and arrival texts untouched once input is present, and feeInfoLayout is
     * visible only for 1.
     */
    private int  feeType;
    /**
     * Fee parameter from the info response. With feeType 1 it is multiplied with the input as a
     * rate; with feeType 2 it is subtracted from the input as an amount.
     */
    private String  feeRate;
    /**
     * Fee text shown verbatim in the fee line whenever no calculated fee is displayed. It is also
     * substituted into the fee tips string.
     */
    private String  feeAmount;
    /**
     * Upper bound parsed in validateAmount. It stays null until an info response arrives, because
     * the constructor does not set it.
     */
    private String  maxAmount;
    private String bankCode;

    private String province;
    private String branchName;
    private String email;
    /**
     * Captured in onClick at submission time and passed to the result screen after a successful
     * transfer, together with cardDescription.
     */
    private String formattedAmount;
    private String cardDescription;


    /**
     * 泰国取现信息
     */
    private WithdrawChannel thailandCashOutInfo;
    /**
     * 菲律宾取现信息
     */
    private WithdrawOptions philippinesCashOutInfo;
    /**
     * Account balance as text, empty until known. It starts from the "blance" argument and is
     * replaced by handleBalanceResponse.
     */
    String balance;
    /**
     * Minimum withdrawal as text from the latest info response. It is parsed with commas removed
     * in validateAmount and checked with isNumeric in onClick.
     */
    String minAmount;
    /**
     * Obtained from the activity scope, so it outlives this fragment's view and is the same
     * instance for any other user of that activity.
     */
    AsiaWithdrawViewModel cashOutViewModel;
View rootView;
View clearInputView,feeInfoLayout,inputMoneyLayout,getAllButton;
AppButton submitButton;
    //可用银行卡
    List<WithdrawDetail.BankAccount> cardList=new ArrayList<>();

    /**
     * Set in onAttach only when the host implements FundsCallback, and every use is null-checked.
     * The balance goes in the fourth argument of onAccountUpdated and the minimum in the third.
     */
    private FundsCallback fundsCallback;
    View addCardLine;

    private View closeNoticeView;
    private TextView rateText;
    private View noticeLayout;

    /**
     * Empty strings mark "not loaded yet". The StringUtils2.isEmpty checks throughout rely on this.
     */
    public CashOutFragment() {
        super();
        balance = ""; //账户余额
        formattedAmount="";
        cardDescription="";
        minAmount = "";
        // Neither a fill-all request nor a transfer request is pending when the fragment is
        // created.
        pendingFillAll = false;
        submitting = false;
    }

    /**
     * 初始化页面
     */
    private void initViews(@NonNull View parent) {
        rootView = parent.findViewById(R.id.rootView);
        inputTipsText = parent.findViewById(R.id.tv_input_tips);
        dollarText = parent.findViewById(R.id.tv_dollar);
        feeTipsText = parent.findViewById(R.id.text_fee_tips);
        cashOutAmountText= parent.findViewById(R.id.tv_cashout_jn);

        arrivalAmountText= parent.findViewById(R.id.tv_arrival_amount);
        cashOutTimeDescText = parent.findViewById(R.id.tv_cashouttime_describe);
        cashOutTimeText = parent.findViewById(R.id.tv_cashouttime_jn);
        totalMoneyText = parent.findViewById(R.id.tv_totalMoney);

        moneyInput = parent.findViewById(R.id.ed_inputMoney);
        clearInputView = parent.findViewById(R.id.et_clear_cashout);
        bankListView = parent.findViewById(R.id.list_bank);
        // The adapter starts empty; cards arrive later from the info handlers.
        bankCardAdapter = new CashOutWireTransferAdapter(getContext(), 0, new ArrayList<WithdrawDetail.BankAccount>());
        // The mode number passed to the adapter depends on cashOutType. A type outside the three
        // constants leaves the adapter's own default mode.
        if(cashOutType==TYPE_THAILAND) {
            bankCardAdapter.setCashoutMethod(4);//泰国
        }else if(cashOutType==TYPE_PHILIPPINES){
            bankCardAdapter.setCashoutMethod(5);//菲律宾
        }else if(cashOutType==TYPE_TAIWAN){
            bankCardAdapter.setCashoutMethod(3);//台湾

        }

        bankListView.setAdapter(bankCardAdapter);

        addCardLine = parent.findViewById(R.id.line_add_newcard);
        addCardLine.setOnClickListener(this);

        feeInfoLayout  = parent.findViewById(R.id.line_feeinfo_detail);
        inputMoneyLayout  = parent.findViewById(R.id.line_input_money);
        submitButton  = parent.findViewById(R.id.btn_submit);
        noticeLayout  = parent.findViewById(R.id.rel_notice_percent);
        rateText  = parent.findViewById(R.id.text_show_rate);
        closeNoticeView  = parent.findViewById(R.id.img_close_notice);

        dollarText.setText(AppSettings.getInstance().getCurrency());
        submitButton.setText(getString(R.string.s4_1));

        // The adapter reports the list position of a card to unbind. The position is turned into a
        // card id only after the password prompt in confirmDeleteCard.
        bankCardAdapter.setUnbundlingListener(i -> showLiftCardDialog(i));
        // balance may still be the argument value or empty here; handleBalanceResponse rewrites
        // this text when fresh data arrives.
        totalMoneyText.setText(getString(R.string.s4_2, balance, AppSettings.getInstance().getCurrency()));
        // This path does not clear pendingFillAll, unlike handleBalanceResponse, so a later
        // balance response fills the box again.
        if (pendingFillAll) {
            moneyInput.setText(balance);
            moneyInput.setSelection(moneyInput.getText().length());
        }
        rootView.setVisibility(View.VISIBLE);
        // Reports the starting balance to the host, with the other three arguments null.
        if (null != fundsCallback) {
            fundsCallback.onAccountUpdated(null, null, null, balance);
        }
        // A static handler: it touches no fragment state and only posts an event that
        // onEventMainThread receives.
        closeNoticeView.setOnClickListener(CashOutFragment::onNoticeCloseClick);
        getAllButton=parent.findViewById(R.id.bt_getall);
        // The empty check comes first, so parseDouble is never given an empty string. A zero
        // balance also hides the fill-all button.
        if(StringUtils2.isEmpty(balance)||Double.parseDouble(balance)==0){
            getAllButton.setVisibility(View.GONE);
        }
        // Both buttons route through onClick, which dispatches on the view id.
        parent.findViewById(R.id.bt_getall).setOnClickListener(this);
        parent.findViewById(R.id.btn_submit).setOnClickListener(this);
        // onTextChanged fires for programmatic setText calls too, so filling, clearing or trimming
        // the amount all rerun refreshInputState.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshInputState();
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text triggers the watcher, which restores the empty-input styling and
        // disables submit.
        clearInputView.setOnClickListener(this::onClearInputClick);
    }

    /**
     * 处理获取账户余额响应
     *
     * @param result 响应
     */
    private void handleBalanceResponse(@NonNull HttpResult<AccountInfoObj> result) {
        // On success, a null payload keeps the previous balance but still refreshes the texts. On
        // failure, the login and generic handlers see the error code first, and a toast appears
        // only when neither consumed it.
        if (result.isSuccess()) {
            if (null != result.getData()) {
                AccountInfoObj accountInfoObj = result.getData();
                balance = accountInfoObj.getBalance();
            }
            totalMoneyText.setText(getString(R.string.s2_9, balance, AppSettings.getInstance().getCurrency()));
            // Completes a fill-all request from fillAllBalance that had to wait for the balance.
            // The flag is cleared so later responses do not overwrite what the user types.
            if (pendingFillAll) {
                pendingFillAll = false;
                moneyInput.setText(balance);
                moneyInput.setSelection(moneyInput.getText().length());
            }
            rootView.setVisibility(View.VISIBLE);
            if (null != fundsCallback) {
                fundsCallback.onAccountUpdated(null, null, null, balance);
            }
        } else {
            if (!ApiRequestHelper.handleLoginError(activity,result.getErrorCode()) && !ApiRequestHelper.handleError(activity,result.getErrorCode(),
                    result.getErrorInfo()))
                showToast(result.getErrorInfo());
        }
    }
    /**
     * 处理银行卡删除结果
     *
     */
    private void handleCardUpdateResponse(@NonNull HttpResult result) {
        // Result of deleteBank. On success the card list for the current variant is requested
        // again, and its response rebuilds the adapter.
        if (result.isSuccess()) {
            DialogHelper.showCustomToast(activity, getString(R.string.s4_46),
                    getResources().getDrawable(R.mipmap.icon_update_nick_success));
            if(cashOutType==TYPE_THAILAND) {
                cashOutViewModel.loadThailandBanks();
            }else if(cashOutType==TYPE_PHILIPPINES){
                cashOutViewModel.loadPhilippinesBanks();

            }else if(cashOutType==TYPE_TAIWAN){
                cashOutViewModel.loadTaiwanBanks();

            }
        } else {
            showToast( result.getErrorInfo());
        }
    }

    /**
     * 处理获取泰国取现请求的响应
     *
     * @param result 响应
     */
    private void handleThailandInfoResponse(@NonNull HttpResult<WithdrawChannel> result) {
        // A success with a null payload changes nothing. Otherwise it replaces the card list,
        // limits, arrival time, contact fields and fee settings, then recomputes the fee texts and
        // input state so they use the new limits.
        if (result.isSuccess()) {
            thailandCashOutInfo = result.getData();
            if (null != thailandCashOutInfo) {
                if (null != thailandCashOutInfo.getBankInfos()) {
                    // With at least one card the list shows and the add-card row hides. With no
                    // cards, or no list at all, the reverse happens.
                    if(thailandCashOutInfo.getBankInfos().size()>0) {
                        bankListView.setVisibility(View.VISIBLE);
                        // cardList and the adapter are both cleared before adding, so the reload
                        // on every onResume does not duplicate cards.
                        cardList.clear();
                        cardList.addAll(thailandCashOutInfo.getBankInfos());
                        bankCardAdapter.clearCards();
                        bankCardAdapter.addCards(cardList);
                        addCardLine.setVisibility(View.GONE);//隐藏添加银行卡
                    }else{
                        bankListView.setVisibility(View.GONE);
                        addCardLine.setVisibility(View.VISIBLE);//显示添加银行卡

                    }
                }else{
                    bankListView.setVisibility(View.GONE);
                    addCardLine.setVisibility(View.VISIBLE);//显示添加银行卡

                }
                cashoutExplain = thailandCashOutInfo.getCashoutExplain();
                minAmount = thailandCashOutInfo.getCashMinAmount();
                moneyInput.setHint(activity.getResources().getString(R.string.s4_4,
                        NumberUtils.formatOrDefault(thailandCashOutInfo.getCashMinAmount(),""),AppSettings.getInstance().getCurrency()));



                // A non-empty arrival time switches the label to the s4_94 string and shows the
                // time. Otherwise the s4_9 label is shown with an empty value.
                if(!StringUtils2.isEmpty(thailandCashOutInfo.getArrivalTime())){
                    cashOutTimeDescText.setText(activity.getResources().getString(R.string.s4_94));
                    cashOutTimeText.setText(thailandCashOutInfo.getArrivalTime());

                }else {
                    cashOutTimeDescText.setText(activity.getResources().getString(R.string.s4_9));
                    cashOutTimeText.setText("");

                }
                userName=thailandCashOutInfo.getName();
                mobileNumber=thailandCashOutInfo.getPhone();
                email=thailandCashOutInfo.getEmail();
                // result.getData() is the same object already held in thailandCashOutInfo.
                feeType=result.getData().getFeeType();
                if(feeType==1){
                    feeInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    feeInfoLayout.setVisibility(View.GONE);

                }

                feeRate=result.getData().getFee();
                feeAmount=result.getData().getCashMinFee();
                feeTipsText.setText(activity.getResources().getString(R.string.s4_5,feeAmount));
                maxAmount=result.getData().getCashMaxAmount();


                // getBankList is a separate list from getBankInfos. When it is null or empty the
                // add-card row is hidden, overriding the visibility chosen above even when no
                // cards exist.
                if(thailandCashOutInfo.getBankList()==null||thailandCashOutInfo.getBankList().size()==0){
                    addCardLine.setVisibility(View.GONE);
                }
                // Order matters: feeType, feeRate, feeAmount, maxAmount and minAmount must all be
                // set before updateArrivalAmount and refreshInputState read them.
                updateArrivalAmount();
                if (null != fundsCallback) {
                    fundsCallback.onAccountUpdated(null, null, minAmount, null);
                }
                refreshInputState();

            }
        } else {
            // Error code 70034 gets a two-button dialog instead of a toast. Its positive action
            // opens the cashin tab and closes the current activity; every other failure code only
            // shows a toast.
            if ("70034".equals(result.getErrorCode())) {
                Dialog dialog = DialogHelper.createNewStyleConfirmDialog(activity, "", result.getErrorInfo(),
                        getResources().getString(R.string.s10_68
                        ), getResources().getString(R.string.s5_40),
                        new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                DebugLog.info("Log", "点击了 充值");
                                ActivityRouter.openTab(CashOutFragment.this.activity,"cashin");

                                AnalyticsTracker.logEvent(activity, "deposit_dialog_deposit_activity_withdraw");
                                activity.exitCurrentActivity();
                            }

                            @Override
                            public void onNegative() {
                                DebugLog.info("Log", "点击了 稍后");
                                AnalyticsTracker.logEvent(activity, "later_dialog_deposit_activity_withdraw");
                            }
                        });
                if (dialog != null){
                    dialog.show();
                }
            } else {
                showToast(result.getErrorInfo());
            }
        }
    }
    /**
     * 处理获取菲律宾取现请求的响应
     *
     * @param result 响应
     */
    private void handlePhilippinesInfoResponse(@NonNull HttpResult<WithdrawOptions> result) {
        // Follows the Thailand handler for a WithdrawOptions payload. It sets no userName and has
        // no getBankList check, so the add-card row keeps the visibility chosen from the card
        // list.
        if (result.isSuccess()) {
            philippinesCashOutInfo = result.getData();
            if (null != philippinesCashOutInfo) {
                if (null != philippinesCashOutInfo.getBankInfos()) {
                    if(philippinesCashOutInfo.getBankInfos().size()>0) {
                        bankListView.setVisibility(View.VISIBLE);
                        cardList.clear();
                        cardList.addAll(philippinesCashOutInfo.getBankInfos());
                        bankCardAdapter.clearCards();
                        bankCardAdapter.addCards(cardList);
                        addCardLine.setVisibility(View.GONE);//隐藏添加银行卡
                    }else{
                        bankListView.setVisibility(View.GONE);
                        addCardLine.setVisibility(View.VISIBLE);//显示添加银行卡

                    }
                }else{
                    bankListView.setVisibility(View.GONE);
                    addCardLine.setVisibility(View.VISIBLE);//显示添加银行卡

                }
                cashoutExplain = philippinesCashOutInfo.getCashoutExplain();
                minAmount =philippinesCashOutInfo.getCashMinAmount();
                moneyInput.setHint(activity.getResources().getString(R.string.s4_4,NumberUtils.formatOrDefault(
                        philippinesCashOutInfo.getCashMinAmount(),""),AppSettings.getInstance().getCurrency()));//最小提现金额
                if(!StringUtils2.isEmpty(philippinesCashOutInfo.getArrivalTime())){
                    cashOutTimeDescText.setText(activity.getResources().getString(R.string.s4_94));
                    cashOutTimeText.setText(philippinesCashOutInfo.getArrivalTime());

                }else {
                    cashOutTimeDescText.setText(activity.getResources().getString(R.string.s4_9));
                    cashOutTimeText.setText("");

                }
                mobileNumber=philippinesCashOutInfo.getPhone();
                email=philippinesCashOutInfo.getEmail();


                feeType=result.getData().getFeeType();
                if(feeType==1){
                    feeInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    feeInfoLayout.setVisibility(View.GONE);

                }
                feeRate=result.getData().getFee();
                feeAmount=result.getData().getCashMinFee();
                feeTipsText.setText(activity.getResources().getString(R.string.s4_5,feeAmount));
                maxAmount=result.getData().getCashMaxAmount();
                //手续费文本显示
                updateArrivalAmount();




                if (null != fundsCallback) {
                    fundsCallback.onAccountUpdated(null, null, minAmount, null);
                }
                refreshInputState();

            }
        } else {
            // Same 70034 dialog as in the Thailand handler, with the same analytics events.
            if ("70034".equals(result.getErrorCode())) {
                Dialog dialog = DialogHelper.createNewStyleConfirmDialog(activity, "", result.getErrorInfo(),
                        getResources().getString(R.string.s10_68
                        ), getResources().getString(R.string.s5_40),
                        new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                DebugLog.info("Log", "点击了 充值");
                                ActivityRouter.openTab(CashOutFragment.this.activity,"cashin");

                                AnalyticsTracker.logEvent(activity, "deposit_dialog_deposit_activity_withdraw");
                                activity.exitCurrentActivity();
                            }

                            @Override
                            public void onNegative() {
                                DebugLog.info("Log", "点击了 稍后");
                                AnalyticsTracker.logEvent(activity, "later_dialog_deposit_activity_withdraw");
                            }
                        });
                if (dialog != null){
                    dialog.show();
                }

            } else {
                showToast(result.getErrorInfo());
            }
        }
    }

    /**
     * 忘记密码点击事件
     *
     * @param msg 消息
     * @return 是否处理
     */
    private boolean onForgetPasswordClick(Message msg) {
        // Button handler for the wrong-password dialog. It opens the password-reset screen with
        // the forget flag set and returns false as the Handler.Callback result.
        AnalyticsTracker.logEvent(activity, "forget_wrong_password_withdraw");
        ResetPwdIndexAct.startWithForgetFlag(activity, true);
        return false;
    }


    /**
     * 确认密码错误点击事件
     *
     * @param msg 消息
     * @return 是否处理
     */
    private boolean onConfirmPasswordWrong(Message msg) {
        // Reruns the whole submit path by clicking the submit button. The amount is validated
        // again, a fresh parameter map is built and the confirmation dialog reappears.
        AnalyticsTracker.logEvent(activity, "confirm_wrong_password_withdraw");
        submitButton.performClick();
        return false;
    }

    /**
     * 处理取现响应
     *
     * @param result 响应
     */
    private void handleCashOutResponse(@Nullable HttpResult result) {
        // Runs for every transfer result, so the loading dialog is dismissed and submitting is
        // reset first. Without the reset, a later confirm tap would be ignored, because onPositive
        // checks submitting.
        activity.dismissLoadingDialog();
        submitting = false;
        if (null != result) {
            if (result.isSuccess()) {
                DebugLog.debug("CashOutFragment","电汇取现==="+new Gson().toJson(result));
                // The current activity is closed before the result screen starts, both through the
                // same activity reference. The result screen gets the amount, the fee text still
                // shown in cashOutAmountText and the card label.
                activity.exitCurrentActivity();
                CashOutResultDisAct.Companion.start(activity, formattedAmount,cashOutAmountText.getText().toString(), cardDescription);
            } else {
                if (null != confirmDialog && confirmDialog.isShowing())
                    return;
                // Error code 20002 opens a dialog whose two buttons lead to onForgetPasswordClick
                // and onConfirmPasswordWrong. Other codes go to the login and generic handlers,
                // with a toast only if neither handles them.
                if ("20002".equals(result.getErrorCode())) {
                    DialogHelper.createMessageDialog(activity, activity.getString(R.string.s4_39),
                            activity.getString(R.string.s4_45), activity.getString(R.string.s4_37),
                            true,this::onForgetPasswordClick, this::onConfirmPasswordWrong);
                } else if (!ApiRequestHelper.handleLoginError(activity,result.getErrorCode()) && !ApiRequestHelper.handleError(activity,result.getErrorCode(),
                        result.getErrorInfo())) {
                    showToast(result.getErrorInfo());

                }
            }
        }
    }

    /**
     * 显示删除银行卡弹框
     *
     * @param position 要删除的银行卡列表位置
     */
    private void showLiftCardDialog(int position) {
        // First of two steps for removing a card: a message dialog whose buttons go to
        // onLaterLiftClick or confirmDeleteCard, with the list position carried in the lambda.
        AnalyticsTracker.logEvent(activity, "lift_withdraw");
        DialogHelper.createMessageDialog(activity, getString(R.string.s4_40),
                getString(R.string.s4_41), getString(R.string.s4_42),
                true, this::onLaterLiftClick, msg -> confirmDeleteCard(position, msg));
    }

    /**
     * 输入框清空图标点击事件
     *
     * @param view 输入框清空图标
     */
    private void onClearInputClick(View view) {
        moneyInput.setText("");
        AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_click");
    }

    /**
     * 确认删除银行卡
     *
     * @param position 列表位置
     * @param msg      密码消息
     * @return 结果
     */
    private boolean confirmDeleteCard(int position, Message msg) {
        // Asks for the trade password, then sends the id of the card at position, the encrypted
        // password and cashOutType; the result arrives in handleCardUpdateResponse. If encryption
        // throws, the exception is printed and no delete request is sent.
        AnalyticsTracker.logEvent(activity, "lift_dialog_lift_withdraw");
        DialogHelper.showTradePasswordInput(activity, getString(R.string.s4_136),
                getString(R.string.s4_44),
                msg1 -> {
                    try {
                        cashOutViewModel.deleteBank(bankCardAdapter.getItem(position).getId(),
                                CryptoUtils.encrypt((String) msg1.obj),cashOutType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                });
        return false;
    }

    /**
     * 更新手续费及实际到账金额
     */
    private void updateArrivalAmount() {
        // Writes the fee into cashOutAmountText and the net amount into arrivalAmountText. Empty
        // input, or input already flagged invalid (tips visible and submit disabled), shows the
        // raw feeAmount and a dash.
        String input = moneyInput.getText().toString();
        double inputAmount = DecimalUtils.parseAmount(input);
        if (StringUtils2.isEmpty(input)) {
            cashOutAmountText.setText(feeAmount);
            arrivalAmountText.setText(" -");
        }else if(feeType==1){//比率收费

            // Reads the tip visibility and button state left by refreshInputState, so it gives the
            // right result only after validation has set them.
            if (inputTipsText.getVisibility() == View.VISIBLE&&!submitButton.isEnabled()) {
                cashOutAmountText.setText(feeAmount);
                arrivalAmountText.setText(" -");
            } else {
                //手续费
                double feePlu =  DecimalUtils.multiply2(inputAmount,DecimalUtils.parseAmount(feeRate));
                // Rounds the fee to two decimals by formatting and parsing it back; a
                // NumberFormatException keeps the unrounded value.
                try {
                    feePlu  =   Double.parseDouble(DecimalUtils.formatDecimal(feePlu, 2));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //实际到账
                double actualAmount =  Math.ceil(DecimalUtils.subtract2(inputAmount,feePlu));

                cashOutAmountText.setText( getString(R.string.s2_9,
                        DecimalUtils.formatTwoDecimalsString( DecimalUtils.formatDecimal(inputAmount -actualAmount,2)),
                        AppSettings.getInstance().getCurrency()));
                arrivalAmountText.setText(getString(R.string.s2_9,
                        DecimalUtils.formatTwoDecimalsString(DecimalUtils.formatDecimal( actualAmount,2)),AppSettings.getInstance().getCurrency()));
            }
        }else if(feeType==2){//固定金额

            if (inputTipsText.getVisibility() == View.VISIBLE&&!submitButton.isEnabled() ) {
                cashOutAmountText.setText(feeAmount);
                arrivalAmountText.setText(" -");
            } else {
                // For a fixed fee, the fee line shows feeAmount while the net is input minus
                // feeRate, so the two figures come from different response fields.
                cashOutAmountText.setText(feeAmount);
                double actualAmount =DecimalUtils.subtract2(inputAmount,DecimalUtils.parseAmount(feeRate));
                arrivalAmountText.setText(getString(R.string.s2_9,
                        DecimalUtils.formatPlain(actualAmount),AppSettings.getInstance().getCurrency()));
            }

        }
    }

    /**
     * 获取CashOutFragment实例
     *
     * @param blance 账户余额
     * @param type   取现类型
     * @return CashOutFragment
     */
    public static CashOutFragment newInstance(String blance, int type) {
        // The "blance" and "type" keys must match the reads in onCreateView.
        Bundle args = new Bundle();
        args.putString("blance", blance);
        args.putInt("type", type);
        CashOutFragment frag = new CashOutFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * 刷新输入框状态
     */
    public void refreshInputState() {
        // Empty input resets the styling and fee texts, re-enables the fill-all button that
        // onClick disabled, and disables submit.
        if (StringUtils2.isEmpty(moneyInput.getText().toString())) {
            moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            updateArrivalAmount();
            clearInputView.setVisibility(View.GONE);
            inputTipsText.setVisibility(View.GONE);
            dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
            inputMoneyLayout.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.bg_cashin_moneyinput));
            getAllButton.setClickable(true);
            getAllButton.setEnabled(true);
           submitButton.setEnabled(false);

        } else {
            // Non-empty input gets the larger text size. The analytics event fires only when the
            // clear icon changes from hidden to shown.
            moneyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            if(clearInputView.getVisibility()==View.GONE)
                AnalyticsTracker.logEvent(getActivity(), "withdraw_enter_x_show");
            clearInputView.setVisibility(View.VISIBLE);
            // This first submit state depends only on whether thailandCashOutInfo has cards. When
            // a balance is known, the validity branch below sets the button again.
            if(thailandCashOutInfo!=null&&thailandCashOutInfo.getBankInfos()!=null&&thailandCashOutInfo.getBankInfos().size()>0){
                submitButton.setEnabled(true);

            }else{
                submitButton.setEnabled(false);

            }
            // With no balance yet, no validation runs and the fee texts are not recomputed for the
            // new input.
            if (!StringUtils2.isEmpty(balance)) {
                if (!isAmountValid()) {
                    inputTipsText.setVisibility(View.VISIBLE);
                    dollarText.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                    moneyInput.setTextColor(getContext().getResources().getColor(R.color.color_FF445A));
                    inputMoneyLayout.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.cash_out_error_edit_bg));
                    submitButton.setEnabled(false);
                } else {
                    // Trimming may call setText, which re-enters this method through the watcher.
                    // The second pass finds at most two decimals and does not trim again.
                    trimDecimalInput();
                    dollarText.setTextColor(getContext().getResources().getColor(R.color.white));
                    inputMoneyLayout.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.bg_cashin_moneyinput));
                    moneyInput.setTextColor(getContext().getResources().getColor(R.color.white));
                    submitButton.setEnabled(true);
                }
                //实际到账金额更改
                updateArrivalAmount();
            }

        }
    }

    /**
     * 取现金额是否有效
     *
     * @return 金额是否有效
     */
    boolean isAmountValid() {
        return validateAmount(true);
    }

    /**
     * 验证输入出金金额是否有效
     *
     * @param beforeSubmit 是否同时校验最大和最小取现金额
     * @return true or false
     */
    boolean validateAmount(boolean beforeSubmit) {
        // All four values default to 0 and are parsed in order with commas removed. An exception
        // stops the remaining parses, leaving those values at 0, and is only printed.
        double input = 0;
        double balanceD = 0;
        double min = 0;
        double max=0;
        try {
            String str = moneyInput.getText().toString().trim();
            if (StringUtils2.isEmpty(str))
                return false;
            input = Double.parseDouble(str.replaceAll(",", ""));
            balanceD = Double.parseDouble(balance.replaceAll(",", ""));
            max=Double.parseDouble(maxAmount.replaceAll(",", ""));
            min= Double.parseDouble(minAmount.replaceAll(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The balance check applies whatever beforeSubmit is. Each failure writes a reason into
        // inputTipsText, which refreshInputState then shows.
        if (input > balanceD) {
            inputTipsText.setText(R.string.s4_54);
            return false;
        }
        // With min 100, max 5000 and balance 3000: an input of 50 fails on the minimum, 4000 fails
        // on the balance before the maximum is reached, and 3000 passes.
        if (beforeSubmit) {
            if(input>max){
                inputTipsText.setText(R.string.s10_62);
                return false;
            }else if (input < min) {//最低取出金额
                inputTipsText.setText(getString(R.string.s4_12, minAmount,
                        AppSettings.getInstance().getCurrency()));
                return false;
            }

        }
        // Passing hides the tip. An input equal to the balance shows the s4_63 text instead, and
        // since submit stays enabled, updateArrivalAmount still computes the fee.
        inputTipsText.setVisibility(View.GONE);
        if (input == balanceD) {
            inputTipsText.setText(R.string.s4_63);
            inputTipsText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * 截取输入框小数点后只有两位小数（只要两位小数）
     */
    void trimDecimalInput() {
        String str = moneyInput.getText().toString().trim();
        // Keeps at most two digits after the first dot. For "12.345", spot is 2 and three digits
        // follow, so the text becomes "12.34" with the cursor at the end.
        int spot = str.indexOf(".");
        if (spot != -1) {
            if ((str.length() - (spot + 1)) > 2) {
                str = str.substring(0, spot + 3);
                moneyInput.setText(str);
                moneyInput.setSelection(str.length());
            }
        }
    }

    /**
     * 观察ViewModel
     */
    public void observeViewModel() {
        // Observers are bound to the view lifecycle, so they stop with the view and are registered
        // again when onCreateView runs again. Each LiveData feeds exactly one handler.
        cashOutViewModel= ViewModelProviders.of(activity).get(AsiaWithdrawViewModel.class);
        cashOutViewModel.getAccountInfoLiveData().observe(getViewLifecycleOwner(),
                this::handleBalanceResponse);
        cashOutViewModel.getDeleteLiveData().observe(getViewLifecycleOwner(),
                this::handleCardUpdateResponse);
        cashOutViewModel.getBankListLiveData().observe(getViewLifecycleOwner(),
                this::handleThailandInfoResponse);
        cashOutViewModel.getPhilippinesBanksLiveData().observe(getViewLifecycleOwner(),
                this::handlePhilippinesInfoResponse);
        cashOutViewModel.getTransferLiveData().observe(getViewLifecycleOwner(),
                this::handleCashOutResponse);
    }

    /**
     * 填充取现吗额度为全部余额
     */
    void fillAllBalance() {
        // Without a balance, it records the request and asks for account info, and
        // handleBalanceResponse fills the box when the answer arrives. Either path ends in
        // setText, so validation runs through the watcher.
        if (StringUtils2.isEmpty(balance)) {
            pendingFillAll = true;
            cashOutViewModel.loadAccountInfo();
        } else {
            moneyInput.setText(balance);
            moneyInput.setSelection(moneyInput.getText().length());
        }
    }

    /**
     * 设置取现按钮是否可用
     *
     * @param cashOutEnabled 可用标识, true可用, false则不可用
     */
    public void setCashOutEnabled(boolean cashOutEnabled) {
        // Only disables: passing true changes nothing, and nothing happens before initViews has
        // set submitButton. The fill-all button is disabled along with submit.
        if (!cashOutEnabled) {
            if (null != submitButton) {
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
                getAllButton.setClickable(false);
                getAllButton.setEnabled(false);
            }
        }
    }

    /**
     * 提交取现
     *
     * @param params 参数
     */

    void submitCashOut(Map<String, String>  params) {
        // Shows the loading dialog and sets submitting before the request; handleCashOutResponse
        // undoes both when the result arrives.
        activity.showLoadingDialog(getString(R.string.s10_98));
        submitting = true;
        cashOutViewModel.submitTransfer(params,cashOutType);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The guarded cast means a host that does not implement FundsCallback leaves the field
        // null.
        if (context instanceof FundsCallback) {
            fundsCallback = (FundsCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The fill-all button is disabled right after use, and refreshInputState enables it again
        // only once the input is emptied.
        if (v.getId() == R.id.bt_getall) { //全部
            fillAllBalance();
            getAllButton.setClickable(false);
            getAllButton.setEnabled(false);
            AnalyticsTracker.logEvent(activity, "withdraw_all_withdral");

        } else if (v.getId() == R.id.btn_submit) {
            // Commas are removed before parsing. Unparsable text leaves amount at 0, which the
            // next check rejects with a toast.
            double amount = 0;
            try {
                amount = Double.parseDouble(moneyInput.getText().toString().trim().replaceAll(",",""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (amount <= 0) {
                showToast(getString(R.string.s10_63));
                return;
            }
            // The minimum is checked here only when minAmount is numeric, and its dialog clears
            // the input. isAmountValid then repeats the minimum, maximum and balance checks.
            if(StringUtils2.isNumeric(minAmount)) { //提示最低取出金额
                if (amount < Double.parseDouble(minAmount)) {
                    DialogHelper.createMessageDialog((Activity) getContext(), getString(R.string.s4_12, minAmount,
                            AppSettings.getInstance().getCurrency()),
                            null, getString(R.string.s10_67), false, null,

                            new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {

                            moneyInput.setText("");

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

            UserInfoDao userDao = new UserInfoDao(activity);
            // Login is checked after validation, so an amount error is reported first.
            if (!userDao.isLogin()) {
                showToast(getString(R.string.s2_74));
                return;
            }
            WithdrawDetail.BankAccount bankCard = null;
            try {
                bankCard = bankCardAdapter.getSelectedCard();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsTracker.logEvent(activity,"modify_withdraw");
            Map<String, String> params = ApiRequestHelper.getCommonParams(activity);
            params.put("uuid", userDao.getUser().getUserId());
            // amount+"" uses Java's double text form, so 1000 is sent as "1000.0". formattedAmount
            // keeps a separately formatted copy for the result screen.
            params.put("amount",amount+"");
            formattedAmount=DecimalUtils.formatPlain(amount);

            // Without a selected card, nothing is sent and no message is shown. getSelectedCard
            // failures are printed and treated the same way.
            if(bankCard==null){
              return;
            }
            params.put("cardId", bankCard.getId());
            // The label is "bankName(cardNo)", or only the card number when the bank name is
            // empty.
            if(StringUtils2.isEmpty(bankCard.getBankName() )){
                cardDescription=bankCard.getCardNo();
            }else{
                cardDescription=bankCard.getBankName() + "("+bankCard.getCardNo() + ")";

            }

            // The dialog gets the fee text currently shown. On confirm, the trade password is
            // requested, encrypted into params under "password", and submitCashOut sends the
            // request; the submitting check skips the prompt while an earlier request is still
            // pending.
            new CashoutConfirmDialog(activity, bankCard, amount, cashOutAmountText.getText().toString(), new DialogHelper.DialogActionCallback() {
                @Override
                public void onPositive(Object obj) {
                    AnalyticsTracker.logEvent(activity, "click_confirm_withdraw_confirm_dialog");
                    if (!submitting) {
                        DialogHelper.showTradePasswordInput(activity,getString(R.string.s4_136), getString(R.string.s4_36),
                               msg -> {
                                           try {
                                               params.put("password",
                                                       CryptoUtils.encrypt((String) msg.obj));
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                    AnalyticsTracker.logEvent(v.getContext(),"cancel_confirm_password_withdraw");
                                           /**电汇取现*/
                                           submitCashOut(   params);
                                           return false;
                                       });
                                   }
                               }

                               @Override
                               public void onNegative() {
                                   AnalyticsTracker.logEvent(activity, "click_cancel_withdraw_confirm_dialog");


                               }
            }).show();
            AnalyticsTracker.logEvent(activity, "show_withdraw_confirm_dialog");
        }  else if (v.getId() == R.id.line_add_newcard) {//添加银行卡
            // The add-card screen gets the loaded info for its variant; the Thailand and Taiwan
            // screens both receive thailandCashOutInfo.
            AnalyticsTracker.logEvent(v.getContext(),"add_new_card_withdraw");
            if(cashOutType==TYPE_THAILAND) {
                CashOutAddCardThailandAct.launch(activity, thailandCashOutInfo);
            }else if(cashOutType==TYPE_PHILIPPINES){
                CashOutAddCardPhilippinesAct.start(activity,philippinesCashOutInfo);
            }else if(cashOutType==TYPE_TAIWAN) {

                CashOutAddCardTaiwanAct.launch(activity, thailandCashOutInfo);

            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // activity must be set and the arguments read before observeViewModel and initViews, which
        // depend on activity, balance and cashOutType.
        activity = (BaseActivity) getContext();
        View root = LayoutInflater.from(activity)
                .inflate(R.layout.frag_cash_out_thailand,
                        container, false);
        if (null != getArguments()) {
            balance = getArguments().getString("blance");
           cashOutType=getArguments().getInt("type");
        }
        observeViewModel();
        initViews(root);
        // Registration here pairs with unregistration in onDestroyView, so events reach the
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted MarginNoticeEvent, and it returns
     * early if the notice layout was never found. The ratio is inserted into an HTML string parsed
     * with StyleTagHandler.
     */
    public void onEventMainThread(MarginNoticeEvent noticeEvent) {
        if (noticeLayout==null) {
            return;
        }
        if (noticeEvent.shouldShowNotice) {
            noticeLayout.setVisibility(View.VISIBLE);
            String percent = noticeEvent.marginRatio;
            rateText.setText(Html.fromHtml(getContext().getResources().getString(R.string.s10_75, percent), null, new StyleTagHandler()));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the card list on every resume, so a card added in an add-card screen appears on
        // return.
        if(cashOutType==TYPE_THAILAND) {
            cashOutViewModel.loadThailandBanks();
        }else if(cashOutType==TYPE_PHILIPPINES){
            cashOutViewModel.loadPhilippinesBanks();

        }else if(cashOutType==TYPE_TAIWAN){
            cashOutViewModel.loadTaiwanBanks();

        }
    }


    private static void onNoticeCloseClick(View view) {
        // Posting a hide event with an empty ratio reaches every registered subscriber, including
        // this fragment's onEventMainThread.
        EventBus.getDefault().post( new MarginNoticeEvent(false, ""));
    }

    /**
     * 点击稍后删除卡操作
     *
     * @param msg 消息
     * @return 是否处理
     */
    private boolean onLaterLiftClick(Message msg) {
        // Dismiss path of the card-removal dialog: it only logs an event and sends no request.
        AnalyticsTracker.logEvent(activity, "later_dialog_lift_withdraw");
        return false;
    }
}
