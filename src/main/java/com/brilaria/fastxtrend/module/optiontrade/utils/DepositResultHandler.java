/*
 * Shows a follow-up dialog for a recharge order and acts on the user's choice. The constructor
 * gets the activity-scoped RechargeRemindViewModel and observes its remind data. refresh() asks
 * that view model to fetch, and a successful result carrying a RechargeOrder reaches
 * showResultDialog. That method picks the dialog text and buttons from the order's status, email
 * status and buy-card guide string. The button handlers post an event, open a screen, log
 * analytics or, for status 1 or 3, call requestH5Recharge, whose callback opens the payment page
 * or routes the server's error code.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInInfoWriteAct;
import com.brilaria.fastxtrend.module.funds.activity.RechargeWebAct;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.im.OnLineHelper;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailLandscapeAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailVerticalAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.RechargeOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.optiontrade.vm.RechargeRemindViewModel;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值结果查询
 */
public final class DepositResultHandler {

    public static final String TAG = "f1";

    /**
     * Used as the context for strings, dialogs and new screens, as the lifecycle owner for the
     * observer, and as the host of the loading dialog.
     */
    private BaseActivity activity;
    /**
     * Set once in the constructor; refresh() relies on it to start a fetch.
     */
    private RechargeRemindViewModel viewModel;

    /**
     * Build the handler before calling refresh(), because the observer that shows the dialog is
     * registered here.
     */
    public DepositResultHandler(BaseActivity activity) {
        this.activity = activity;
        initViewModel();
    }

    /**
     * Sends a new H5 payment request for an existing order: same amount and method, the app's
     * current currency, and the order's recharge id as parentId.
     */
    private void requestH5Recharge(RechargeOrder order) {
        // The loading dialog opened here is dismissed first thing in the callback, whatever the
        // outcome.
        activity.showLoadingDialogDefault();
        Map<String, String> map = new HashMap<>();
        map.put("amount", order.getAmount());
        map.put("methodId", String.valueOf(order.getMethodId()));
        map.put("currency", AppSettings.getInstance().getCurrency());
        map.put("rechargeSource", "deposit_confirm_dialog");
        map.put("parentId", order.getRechargeId());
        HttpRequests.enqueue("/app/recharge/pay/h5/v2", map, new HttpCallback<PayResult>() {

            @Override
            public void handleResponse(HttpResult<PayResult> httpResponse) {
                activity.dismissLoadingDialog();
                if (null != httpResponse) {
                    if (httpResponse.isSuccess() && httpResponse.getData() != null) {
                        // Any open RechargeWebAct is finished by class name before the new payment
                        // page opens.
                        BaseActivity.finishActivitiesByName(RechargeWebAct.class.getName());
                        PayResult data = httpResponse.getData();
                        RechargeWebAct.openWithResultUrls(activity, data.getUrl(), data.getCallback(), data.getTipModel(), new ArrayList<>());
                        // The flag is set only on the success path, after the payment page has
                        // been started.
                        activity.pendingRelaunch = true;
                        return;
                    }
                    // When ApiRequestHelper reports the code as handled, nothing further is shown.
                    if (ApiRequestHelper.handleKnownError(activity, httpResponse.getErrorCode(), httpResponse.getErrorInfo())) {
                        return;
                    }
                    // 10052 opens the cash-in form, and 72000 or 72022 open AboutYouAct, both
                    // prefilled from the order. 10107 and 10108 open the bind-mobile and
                    // create-password screens. Any other code shows the server's message.
                    if ("10052".equals(httpResponse.getErrorCode())) {
                        CashInInfoWriteAct.startWithRetention(activity, order.getAmount(), order.getMethodName(), String.valueOf(order.getMethodId()), AppSettings.getInstance().getCurrency(), null, "deposit_confirm_dialog", null, true, null);
                    } else if ("72000".equals(httpResponse.getErrorCode()) || "72022".equals(httpResponse.getErrorCode())) {
                        AboutYouAct.startForRecharge(activity, order.getAmount(), order.getMethodId() + "", AppSettings.getInstance().getCurrency(), null, "deposit_confirm_dialog", null, true, null, "deposit_all_ay");
                    } else if ("10107".equals(httpResponse.getErrorCode())) {
                        BindMobileAct.start(activity);
                    } else if ("10108".equals(httpResponse.getErrorCode())) {
                        // If no user is stored, code 10108 does nothing.
                        UserInfo userInfo = UserInfoDao.getInstance().getUser();
                        if (userInfo != null) {
                            CreatePwdAct.startFromBind(activity, userInfo.getTelCode(), userInfo.getMobileNum(), true);
                        }
                    } else {
                        activity.showToast(httpResponse.getErrorInfo());
                    }
                    // Returning here means the generic toast below only appears when the response
                    // itself is null.
                    return;
                }
                // A null response shows a fixed string resource, because there is no server
                // message to show.
                activity.showToastRes(R.string.s1_25);
            }

            @Override
            protected boolean shouldCallOnMain() {
                // The callback shows toasts, dismisses dialogs and starts activities, which
                // Android allows only on the main thread; returning true asks HttpCallback to
                // deliver it there.
                return true;
            }
        });
    }

    private void initViewModel() {
        // ViewModelProviders.of(activity) returns one view model per activity, so handlers built
        // on the same activity share it, and each one adds its own observer.
        viewModel = ViewModelProviders.of(activity).get(RechargeRemindViewModel.class);
        // The activity is the lifecycle owner, so results arrive only while it is started.
        // LiveData also hands a newly added observer the latest value, so a handler built after an
        // earlier fetch shows that result's dialog as well.
        viewModel.getRemindLiveData().observe(activity, result -> onViewModelResult(result));
    }

    private void onViewModelResult(HttpResult httpResult) {
        // Failed or empty results are dropped without any message; the data is cast to
        // RechargeOrder because the raw HttpResult carries no type.
        if (httpResult.isSuccess() && httpResult.getData() != null) {
            showResultDialog((RechargeOrder) httpResult.getData());
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void showResultDialog(RechargeOrder order) {
        // A status other than 1, 2 or 3 leaves all four strings empty, and the buttons of that
        // dialog then fall through every branch and take no action.
        String title = "", desc = "", leftBtn = "", rightBtn = "";
        if (order.getStatus() == 2) {
            // The amount argument joins symbol and amount with no space, so symbol "$" and amount
            // "50" give "$50".
            title = activity.getString(R.string.s3_76, order.getSymbol() + order.getAmount());
            leftBtn = activity.getString(R.string.s2_92);

            // Status 2 has three variants: email status other than 1, or email status 1 with or
            // without a buy-card guide string. Each logs its own show event, and the button
            // handlers below log events with the same prefix.
            if (order.getEmailStatus() == 1) {
                if (StringUtils2.isEmpty(order.getBuyCardGuideStr())) {
                    desc = activity.getString(R.string.s3_78);
                    rightBtn = activity.getString(R.string.s2_1);
                    AnalyticsTracker.logEvent(activity, "success_trade_show");
                } else {
                    desc = order.getBuyCardGuideStr();
                    rightBtn = activity.getString(R.string.s2_293);
                    // Only the guide variant replaces the left button text set above.
                    leftBtn = activity.getString(R.string.s4_41);
                    AnalyticsTracker.logEvent(activity, "success_buy_credit_popup");
                }
            } else {
                desc = activity.getString(R.string.s3_77);
                rightBtn = activity.getString(R.string.s3_87);
                AnalyticsTracker.logEvent(activity, "success_add_email_popup");
            }
        } else if (order.getStatus() == 1 || order.getStatus() == 3) {
            title = activity.getString(R.string.s3_79);
            desc = activity.getString(R.string.s3_80);
            leftBtn = activity.getString(R.string.s3_81);
            rightBtn = activity.getString(R.string.s3_82, order.getSymbol() + order.getAmount());
            AnalyticsTracker.logEvent(activity, "pending_confirm_popup");
        }
        // Only a requested portrait orientation uses createTitleContentDialog and
        // AddEmailVerticalAct; every other requested value, including unspecified, takes the Lr
        // dialog and AddEmailLandscapeAct.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            DialogHelper.createTitleContentDialog(activity, false, title, desc, rightBtn, leftBtn, new DialogHelper.DialogActionCallback() {

                @Override
                public void onPositive(Object ptr) {
                    // Re-tests the same fields in the same order as the label selection above, so
                    // each button does what its label promised; change both places together.
                    if (order.getStatus() == 2) {
                        if (order.getEmailStatus() == 1) {
                            if (StringUtils2.isEmpty(order.getBuyCardGuideStr())) {
                                EventBus.getDefault().post(new OptionTradeEvent(12));//去交易
                                AnalyticsTracker.logEvent(activity, "success_trade_trade");
                            } else {
                                VipCardActivity.startByTabWithSource(activity, "", "buy_card_deposit_success");//购买折扣卡
                                AnalyticsTracker.logEvent(activity, "success_buy_credit_popup_buy");
                            }
                        } else {
                            // The entry source is set in the static holder and also sent as an
                            // intent extra, before the add-email screen starts.
                            EntrySourceHolder.EntrySource.sourcePage = "deposit_email_email";
                            Intent intent = new Intent(activity, AddEmailVerticalAct.class);
                            intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT_CONFIRM_DIALOG);
                            intent.putExtra("sourceOfEntry", "deposit_email_email");
                            activity.startActivity(intent);
                            AnalyticsTracker.logEvent(activity, "success_add_email_popup_add");
                        }
                    } else if (order.getStatus() == 1 || order.getStatus() == 3) {
                        AnalyticsTracker.logEvent(activity, "pending_confirm_popup_again");
                        // Retries payment for the same order, so the amount and method come from
                        // the order shown in the dialog.
                        requestH5Recharge(order);
                    }
                }

                @Override
                public void onNegative() {
                    // For status 2 the negative button only logs. For status 1 or 3 it opens a
                    // second dialog whose positive button opens the help page.
                    if (order.getStatus() == 2) {
                        if (order.getEmailStatus() == 1) {
                            if (StringUtils2.isEmpty(order.getBuyCardGuideStr())) {
                                AnalyticsTracker.logEvent(activity, "success_trade_x");
                            } else {
                                AnalyticsTracker.logEvent(activity, "success_buy_credit_popup_x");
                            }
                        } else {
                            AnalyticsTracker.logEvent(activity, "success_add_email_popup_x");
                        }

                    } else if (order.getStatus() == 1 || order.getStatus() == 3) {
                        AnalyticsTracker.logEvent(activity, "pending_confirm_popup_paid");
                        AnalyticsTracker.logEvent(activity, "pending_customer_popup");
                        DialogHelper.createTitleContentDialog(activity, false, activity.getString(R.string.s3_83), activity.getString(R.string.s3_84), activity.getString(R.string.s2_158), activity.getString(R.string.s2_92), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object ptr) {
                                OnLineHelper.getInstance().openHelpPageSimple(activity);
                                AnalyticsTracker.logEvent(activity, "pending_customer_do");
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(activity, "pending_customer_x");
                            }
                        }).show();
                    }
                }
            }).show();
        } else {
            // Mirror of the portrait branch, built with the Lr dialog variant; any change to one
            // branch's button logic must be copied to the other.
            DialogHelper.createTitleContentDialogLr(activity, false, title, desc, rightBtn, leftBtn, new DialogHelper.DialogActionCallback() {

                @Override
                public void onPositive(Object ptr) {
                    if (order.getStatus() == 2) {
                        if (order.getEmailStatus() == 1) {
                            if (StringUtils2.isEmpty(order.getBuyCardGuideStr())) {
                                EventBus.getDefault().post(new OptionTradeEvent(12));//去交易
                                AnalyticsTracker.logEvent(activity, "success_trade_trade");
                            } else {
                                VipCardActivity.startByTabWithSource(activity, "", "buy_card_deposit_success");//购买折扣卡
                                AnalyticsTracker.logEvent(activity, "success_buy_credit_popup_buy");
                            }
                        } else {
                            EntrySourceHolder.EntrySource.sourcePage = "deposit_email_email";
                            // The landscape branch starts AddEmailLandscapeAct with the same
                            // extras the portrait branch passes to AddEmailVerticalAct.
                            Intent intent = new Intent(activity, AddEmailLandscapeAct.class);
                            intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT_CONFIRM_DIALOG);
                            intent.putExtra("sourceOfEntry", "deposit_email_email");
                            activity.startActivity(intent);
                            AnalyticsTracker.logEvent(activity, "success_add_email_popup_add");
                        }

                    } else if (order.getStatus() == 1 || order.getStatus() == 3) {
                        AnalyticsTracker.logEvent(activity, "pending_confirm_popup_again");
                        requestH5Recharge(order);
                    }
                }

                @Override
                public void onNegative() {
                    if (order.getStatus() == 2) {
                        if (order.getEmailStatus() == 1) {
                            if (StringUtils2.isEmpty(order.getBuyCardGuideStr())) {
                                AnalyticsTracker.logEvent(activity, "success_trade_x");
                            } else {
                                AnalyticsTracker.logEvent(activity, "success_buy_credit_popup_x");
                            }
                        } else {
                            AnalyticsTracker.logEvent(activity, "success_add_email_popup_x");
                        }

                    } else if (order.getStatus() == 1 || order.getStatus() == 3) {
                        AnalyticsTracker.logEvent(activity, "pending_confirm_popup_paid");
                        AnalyticsTracker.logEvent(activity, "pending_customer_popup");
                        DialogHelper.createTitleContentDialogLr(activity, false, activity.getString(R.string.s3_83), activity.getString(R.string.s3_84), activity.getString(R.string.s2_158), activity.getString(R.string.s2_92), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object ptr) {
                                OnLineHelper.getInstance().openHelpPageSimple(activity);
                                AnalyticsTracker.logEvent(activity, "pending_customer_do");
                            }

                            @Override
                            public void onNegative() {
                                AnalyticsTracker.logEvent(activity, "pending_customer_x");
                            }
                        }).show();
                    }
                }
            }).show();
        }
    }

    /**
     * Only starts the fetch; the dialog, if any, appears later through the observer registered in
     * initViewModel.
     */
    public void refresh() {
        if (viewModel != null) {
            viewModel.fetchRemindTip();
        }
    }
}
