/*
 * Shows a modal pay-method chooser for buying a card and sends the user's choice to one of two
 * server calls. Construction builds the dialog, shows a loading indicator and requests the pay
 * channels. The response fills the list, adds a synthetic balance entry with pay type -1 when the
 * server allows it, and only then shows the dialog. Confirming with the -1 entry calls buyCard,
 * which buys the card directly; any other entry calls recharge, which requests a hosted payment
 * page and opens it. The context must be a BaseActivity, because every step casts it to one.
 */
package com.brilaria.fastxtrend.module.vipcard.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInInfoWriteAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.RechargeWebAct;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailLandscapeAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailVerticalAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.CardTypeEvent;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.module.vipcard.adapter.ChooseBuyTypeAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardOrderInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import events.CardPurchaseSuccessEvent;
import events.RefreshEvent;
import app.tracking.TrackingEventKeys;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyCardDialog {
    /**
     * Server response stored by loadPayTypes; setupPayList reads its margin-pay flag, and it stays
     * null until that request succeeds.
     */
    private CardOrderInfo cardTypesInfo;
    /**
     * Channels shown in the list: the server's list, or a new empty list when the response has
     * none, so setupPayList can always append the balance entry to it.
     */
    List<RechargeChannel> payMethods;
    ChooseBuyTypeAdapter payMethodAdapter;
    /**
     * Starts null and is set to the first list entry by setupPayList; the click handlers read its
     * pay type, so they depend on the list having been set up.
     */
    private RechargeChannel selectedMethod = null;
    /**
     * Read only by buyCard, to decide whether a success toast is shown; the eight-argument
     * constructor can turn it off.
     */
    private boolean showToast = true;

    Dialog payDialog;
    Context context;

    //控件
    Button closeButton;
    TextView titleView;
    TextView tipsView;
    ListView payListView;
    Button continueButton;

    /**
     * Filled from the pay-types response; recharge sends it only when it is non-empty.
     */
    String currency;
    /**
     * Holds the response's symbol value, which is formatted with margin into the balance entry's
     * label.
     */
    String balance;
    String callback;
    String title;
    /**
     * Price as a decimal string; it is the recharge amount and is compared with margin to decide
     * whether the balance entry is enabled.
     */
    String amount;
    String margin;
    int cardType;
    String rechargeSource;
    String buySource;
    List<String> paySources;

    /**
     * @param context    上下文
     * @param title      标题
     * @param amount     金额
     * @param margin     保证金
     * @param cardType   卡的类型
     * @param buySource  现金券使用购买来源
     */
    public BuyCardDialog(Context context, String title, String rechargeSource, String amount,
                         String margin, int cardType, String buySource) {
        this.context = context;

        this.title = title;
        this.amount = amount;
        this.margin = margin;
        this.cardType = cardType;
        this.rechargeSource = rechargeSource;
        this.buySource = buySource;
        // initDialog must run before loadPayTypes, because the response handler fills payListView
        // and tipsView; the loading indicator shown next is dismissed by that handler.
        initDialog();
        ((BaseActivity) context).showLoadingDialogDefault();
        loadPayTypes();
    }

    private void buyCard(){
        Map<String, String> params = new HashMap<>();
        params.put("cardType", "" + cardType);
        // The buy source is sent only when the dialog was opened from VipCardActivity; the card
        // type is always sent.
        if(context instanceof VipCardActivity) {
            params.put("buySource", buySource);
        }

        // shouldCallOnMain returns true, so this handler runs on the main thread and can touch
        // views and start activities directly.
        HttpRequests.enqueue("/user/card/buy/v2", params, new HttpCallback<RechargeInfo>() {
            @Override
            public void handleResponse(HttpResult<RechargeInfo> response) {
                ((BaseActivity) context).dismissLoadingDialog();
                if (response.isSuccess()) {
                    // On success the pay dialog is closed only if it is still showing; on failure
                    // it stays open so another method can be picked.
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    if (showToast) {
                        ((BaseActivity) context).showToast(context.getString(R.string.s6_162));
                    }
                    // 提示购买成功后跳转至现金券页，更新现金券列表
                    EventBus.getDefault().post(new RefreshEvent());
                    EventBus.getDefault().post(new CardTypeEvent().setEnable(true));
                    // Inside VipCardActivity it checks that activity's shopping-mall radio and
                    // posts a purchase-success event; from any other screen it opens
                    // VipCardActivity on a named tab.
                    if(context instanceof VipCardActivity){
                        ((VipCardActivity)context).shoppingMallRadio.setChecked(true);
                        EventBus.getDefault().post(new CardPurchaseSuccessEvent());
                    }else{
                        VipCardActivity.startByTab(context, "TAB_TAG_TO_BE_USED");
                    }
                } else if ("10107".equals(response.getErrorCode())) {
                    BindMobileAct.start(context);
                } else if ("10108".equals(response.getErrorCode())) {
                    UserInfo userInfo = UserInfoDao.getInstance().getUser();
                    if (userInfo != null) {
                        CreatePwdAct.startFromBind(context, userInfo.getTelCode(), userInfo.getMobileNum(), true);
                    }
                } else {
                    ((BaseActivity) context).showToast(response.getErrorInfo());
                }
            }

            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }
        });
    }

    /**
     * Optional dialog set by the caller; recharge dismisses it only after a successful pay-link
     * response, so it stays open after failures.
     */
    Dialog cashInDialog;
    public void setCashInDialog(Dialog cashInDialog) {
        this.cashInDialog = cashInDialog;
    }

    /**
     * Requests a hosted payment page for the selected channel. Amount and methodId are always
     * sent, currency and both sources only when non-empty. For example, amount "50", pay type 3
     * and an empty currency give just amount=50 and methodId=3 plus any sources.
     */
    private void recharge() {
        ((BaseActivity) context).showLoadingDialogDefault();

        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("methodId", "" + selectedMethod.getPayType());
        if (!StringUtils2.isEmpty(currency)) {
            params.put("currency", currency);
        }
        if(StringUtils2.isNotEmpty(rechargeSource)) {
            params.put("rechargeSource", rechargeSource);
        }
        if(StringUtils2.isNotEmpty(buySource)) {
            params.put("buySource", buySource);
        }
        HttpRequests.enqueue("/app/recharge/pay/h5/v2", params, new HttpCallback<PayResult>() {
            @Override
            public void handleResponse(HttpResult<PayResult> httpResponse) {
                ((BaseActivity) context).dismissLoadingDialog();

                // Unlike buyCard, the pay dialog is closed on every response, success or failure.
                if(payDialog != null){
                    payDialog.dismiss();
                }

                // A null response shows a generic error string; an unsuccessful one, or one with
                // no data, goes through the error-code branches.
                if (httpResponse != null) {
                    if (!httpResponse.isSuccess() || httpResponse.getData() == null) {
                        if ("10107".equals(httpResponse.getErrorCode())) {
                            BindMobileAct.start(context);
                        } else if ("10108".equals(httpResponse.getErrorCode())) {
                            UserInfo userInfo = UserInfoDao.getInstance().getUser();
                            if (userInfo != null) {
                                CreatePwdAct.startFromBind(context, userInfo.getTelCode(), userInfo.getMobileNum(), true);
                            }
                        }  else if ("72010".equals(httpResponse.getErrorCode())) {
                            TrackingEventKeys.sourcePage = "deposit_email_email";
                            Intent intent;
                            // The context's requested orientation picks the portrait or landscape
                            // email screen, but the intent is built and started from the current
                            // top activity.
                            if (((BaseActivity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                intent = new Intent(BaseActivity.getTopActivity(), AddEmailVerticalAct.class);
                            } else {
                                intent = new Intent(BaseActivity.getTopActivity(), AddEmailLandscapeAct.class);
                            }
                            intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT);
                            intent.putExtra("sourceOfEntry", "deposit_email_email");
                            BaseActivity.getTopActivity().startActivity(intent);
                        } else if (ApiRequestHelper.handleKnownError((BaseActivity) context, httpResponse.getErrorCode(), httpResponse.getErrorInfo())) {
                            return;
                        } else if("10052".equals(httpResponse.getErrorCode())){
                            CashInInfoWriteAct.startWithGeneralMessages((BaseActivity) context,
                                    amount,
                                    selectedMethod.getPayName(),
                                    String.valueOf(selectedMethod.getPayType()),
                                    currency,
                                    null,
                                    rechargeSource,
                                    buySource,
                                    null,
                                    null,
                                    true,
                                    null);
                        }else if("72000".equals(httpResponse.getErrorCode()) || "72022".equals(httpResponse.getErrorCode())){
                            AboutYouAct.startForRecharge((BaseActivity) context,
                                    amount,
                                    selectedMethod.getPayType() + "",
                                    currency, null, rechargeSource, buySource, true, null, "deposit_all_ay");
                        } else {
                            ((BaseActivity) context).showToast(httpResponse.getErrorInfo());
                        }
                    } else {
                        // Success path: the caller's cash-in dialog is closed before leaving for
                        // the payment page.
                        if(cashInDialog != null && cashInDialog.isShowing()) {
                            cashInDialog.dismiss();
                        }

                        PayResult rechargeResult = httpResponse.getData();
                        ((BaseActivity) context).pendingRelaunch = true;
                        // URL, callback and tip model all come from the response data; paySources
                        // is passed through as held by this object.
                        RechargeWebAct.openWithResultUrls(((BaseActivity) context),
                                httpResponse.getData().getUrl(),
                                httpResponse.getData().getCallback(),
                                httpResponse.getData().getTipModel(),
                                paySources);
                    }
                } else {
                    ((BaseActivity) context).showToastRes(R.string.s1_25);
                }
            }

            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }
        });
    }
    /**
     * Builds the dialog and wires its buttons but does not show it; showDialog does that after the
     * pay types load. Being non-cancelable, it closes only through code such as the close button.
     */
    private void initDialog() {
        payDialog = new Dialog(context, R.style.dialog_trade);
        payDialog.setContentView(R.layout.dialog_choosepay_method);
        payDialog.setCancelable(false);

        Window dialogWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) context.getResources().getDimension(R.dimen.margin_400dp);
        dialogWindow.setGravity(Gravity.CENTER);
        // Width starts at the 400dp dimension. If that reaches 90% of the screen width, it shrinks
        // to 75% and stays centered; otherwise it keeps 400dp and is pinned to the top with an 8%
        // vertical margin. Example: on a 1000px-wide screen, 800px is below 900, so it stays 800px
        // at the top; 1000px would become 750px, centered.
        if (lp.width >= (ListUtils.getScreenWidth((BaseActivity) context) * 0.9)) {
            lp.width = (int) (ListUtils.getScreenWidth((BaseActivity) context) * 0.75);
        } else {
            lp.verticalMargin = 0.08f;
            dialogWindow.setGravity(Gravity.TOP);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        closeButton = payDialog.findViewById(R.id.btn_close);
        titleView = payDialog.findViewById(R.id.tv_title);
        tipsView = payDialog.findViewById(R.id.tv_tips);
        payListView = payDialog.findViewById(R.id.listView);
        continueButton = payDialog.findViewById(R.id.btn_continue);
        titleView.setText(title);

        AnalyticsTracker.logEvent(context, "buy_dialog_show");

        // Both buttons route through method references into the handlers below.
        closeButton.setOnClickListener(this::onCancelClick);
        continueButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Dismisses first, then logs one of two cancel events depending on whether the balance entry
     * (pay type -1) was selected.
     */
    private void onCancelClick(View view) {
        payDialog.dismiss();
        if (selectedMethod.getPayType() == -1) {
            AnalyticsTracker.logEvent(context, "buy_dialog_available_cancel");
        } else {
            AnalyticsTracker.logEvent(context, "buy_dialog_3_cancel");
        }
    }

    /**
     * Pay type -1 marks the balance entry added by setupPayList and leads to buyCard; any other
     * channel goes through recharge. The general ok event is logged in both cases, after the
     * specific one.
     */
    private void onConfirmClick(View view) {
        if (selectedMethod.getPayType() == -1) {
            buyCard();
            AnalyticsTracker.logEvent(context, "buy_dialog_available_ok");
        } else {
            recharge();
            AnalyticsTracker.logEvent(context, "buy_dialog_3_ok");
        }
        AnalyticsTracker.logEvent(context, "buy_dialog_ok");
    }

    /**
     * Clicks on rows whose view is disabled are ignored, so the selection and tip text stay
     * unchanged.
     */
    private void onPayMethodSelected(AdapterView adapterView, View view, int position, long id) {
        if (view.isEnabled()) {
            // The adapter holds the selected position; the item is read back from it and the list
            // redrawn so the new selection shows.
            payMethodAdapter.setSelectedPosition(position);
            selectedMethod = payMethodAdapter.getSelectedItem();
            payMethodAdapter.notifyDataSetChanged();
            if (selectedMethod.getPayType() == -1) {
                tipsView.setText(context.getString(R.string.s6_171));
            } else {
                tipsView.setText(context.getString(R.string.s6_194));
            }
        }
    }

    /**
     * Fetches the pay channels, sending CashInNewAct's version number. On success it stores the
     * response, currency and symbol and builds the list, and shows the dialog only if the context
     * is still alive, as the response can arrive after the activity has gone. On failure a toast
     * appears and the dialog is never shown.
     */
    private void loadPayTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("versionNo", String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/recharge/types/v2", params, new HttpCallback<CardOrderInfo>() {
            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }

            @Override
            public void handleResponse(HttpResult<CardOrderInfo> response) {
                ((BaseActivity) context).dismissLoadingDialog();

                if (response.isSuccess() && response.getData() != null) {
                    cardTypesInfo = response.getData();
                    payMethods = (cardTypesInfo.getList() == null) ? new ArrayList<>() : cardTypesInfo.getList();
                    currency = cardTypesInfo.getCurrency();
                    balance = cardTypesInfo.getSymbol();
                    setupPayList();
                    if(ActivityUtils2.isContextAlive(context)) {
                        showDialog();
                    }
                } else {
                    ((BaseActivity) context).showToast(response.getErrorInfo());
                }
            }
        });
    }

    /**
     * The balance entry is appended after the server channels, so it is always last, and its label
     * is formatted from balance and margin.
     */
    public void setupPayList() {
        if (cardTypesInfo != null && cardTypesInfo.isMarginPay()) {
            RechargeChannel balanceMethod = new RechargeChannel();
            balanceMethod.setPayType(-1);
            balanceMethod.setPayName(context.getString(R.string.s6_146, balance, margin));
            payMethods.add(balanceMethod);
        }

        // The balance entry is enabled unless amount is greater than margin, both parsed as
        // decimals. Example: amount "30" with margin "20" gives 30 > 20, so it is disabled; equal
        // values keep it enabled.
        boolean enableAvailableBalance = !(DecimalUtils.parseAmount(amount) > DecimalUtils.parseAmount(margin));
        payMethodAdapter = new ChooseBuyTypeAdapter(context, 0, payMethods, enableAvailableBalance);
        payListView.setAdapter(payMethodAdapter);
        // In any orientation other than portrait, the list height is limited through ListUtils
        // with a count of 3.
        if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ListUtils.setListViewHeight(context, payListView, 3);
        }

        // Preselects the first entry and sets the tip string used for non-balance channels.
        selectedMethod = payMethods.get(0);
        tipsView.setText(context.getString(R.string.s6_194));

        payListView.setOnItemClickListener((adapterView, view, position, id) -> onPayMethodSelected(adapterView, view, position, id));
    }

    /**
     * The window is made non-focusable before show() and the system UI is hidden on it before
     * focusability is restored; these calls keep this order around show().
     */
    public void showDialog() {
        WindowUtils.setNotFocusable(payDialog.getWindow());
        payDialog.show();
        WindowUtils.hideSystemUi(payDialog.getWindow());
        WindowUtils.clearNotFocusable(payDialog.getWindow());
    }


    public void setCallback(String callback) {
        this.callback = callback;
    }


    /**
     * Same setup and order as the first constructor, plus the showToast flag that lets callers
     * suppress buyCard's success toast.
     */
    public BuyCardDialog(Context context, String title, String rechargeSource, String amount, String margin, int cardType, String buySource, boolean showToast) {
        this.context = context;
        this.title = title;
        this.amount = amount;
        this.margin = margin;
        this.cardType = cardType;
        this.rechargeSource = rechargeSource;
        this.buySource = buySource;
        this.showToast = showToast;
        initDialog();
        ((BaseActivity) context).showLoadingDialogDefault();
        loadPayTypes();
    }
}
