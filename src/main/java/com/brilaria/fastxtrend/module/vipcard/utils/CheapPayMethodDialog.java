/*
 * Shows a non-cancelable dialog for paying for a card of a given type. It lists online recharge
 * channels fetched from the server and, when the server allows margin payment, one extra entry
 * that pays from the user's margin. The constructor builds the views, shows the host's loading
 * indicator and requests the channels; the dialog appears only after that request succeeds while
 * the activity is alive. Picking a row refreshes the amount, discount and tip texts. Continue
 * sends the margin entry (pay type -1) to the card buy endpoint and any other channel to an online
 * payment that opens a web recharge page.
 */
package com.brilaria.fastxtrend.module.vipcard.utils;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import events.CardPurchaseSuccessEvent;
import events.RefreshEvent;
import app.tracking.TrackingEventKeys;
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
import com.brilaria.fastxtrend.module.vipcard.adapter.CheapBuyTypeAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardBuyInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.flashtrade.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog for choosing how to pay for a card: with the margin (buy card api) or by online recharge.
 */
public class CheapPayMethodDialog {

    /**
     * Host screen: it owns the loading indicator, supplies strings, and launches follow-up
     * screens. When it is a VipCardActivity, buying a card sends the buy source and stays on that
     * screen.
     */
    BaseActivity activity;
    Dialog dialog, loadingDialog;
    TextView titleView, tipsView;
    Button closeButton, continueButton;
    ListView listView;

    /**
     * Both are built in populateList. selectedType stays null until then, but the dialog is only
     * shown after populateList runs, so the click handlers never see it null.
     */
    CheapBuyTypeAdapter adapter;
    List<RechargeChannel> rechargeTypes;
    private RechargeChannel selectedType = null;

    String title;
    /**
     * Filled from the pay-types response; currency is sent to the online payment only when
     * non-empty.
     */
    String currencySymbol;
    /**
     * The user's margin: it appears in the margin entry's name, serves as that entry's buy amount,
     * and is compared against amount to decide whether the card can be paid from margin.
     */
    String margin;
    String currency;
    String callbackUrl;
    List<String> sourceList;
    /**
     * Forwarded to the online payment and its follow-up screens when non-empty; buySource goes to
     * the buy endpoint only from a VipCardActivity.
     */
    String rechargeSource;
    String buySource;
    /**
     * Controls only the success toast after a margin purchase; defaults to true for the shorter
     * constructor.
     */
    private boolean showBuyToast = true;

    private CardBuyInfo rechargeInfo;
    private TextView payAmountView;
    private TextView cheapAmountTitleView;  // 折扣 or 优惠卡额度

    /**
     * cardType is sent to both the pay-types and buy endpoints; amount is the recharge amount for
     * online payment.
     */
    int cardType;
    String amount;
    /**
     * Views are built before loading so populateList can fill them. The loading indicator shown
     * here is dismissed by the pay-types callback whether the request succeeds or fails.
     */
    public CheapPayMethodDialog(BaseActivity activity, String title,
                                String rechargeSource, String amount, String margin, int cardType,
                                String buySource) {
        this.activity = activity;
        this.title = title;
        this.amount = amount;
        this.margin = margin;
        this.cardType = cardType;
        this.rechargeSource = rechargeSource;
        this.buySource = buySource;
        initDialog();
        activity.showLoadingDialogDefault();
        loadPayTypes();
    }

    /**
     * Same as the other constructor, but lets the caller suppress the purchase success toast.
     */
    public CheapPayMethodDialog(BaseActivity activity, String title,
                                String rechargeSource, String amount, String margin, int cardType,
                                String buySource, boolean isShowBuyCardToast) {
        this.activity = activity;
        this.title = title;
        this.amount = amount;
        this.margin = margin;
        this.cardType = cardType;
        this.rechargeSource = rechargeSource;
        this.buySource = buySource;
        this.showBuyToast = isShowBuyCardToast;
        initDialog();
        activity.showLoadingDialogDefault();
        loadPayTypes();
    }

    /**
     * Pays for the card from the user's margin. The server picks the amount from cardType alone.
     */
    private void buyCard() {
        Map<String, String> params = new HashMap<>();
        params.put("cardType", cardType + "");
        if (activity instanceof VipCardActivity) {
            params.put("buySource", buySource);
        }

        // The callback dismisses the host loading indicator even though this method does not show
        // one itself.
        HttpRequests.enqueue("/user/card/buy/v2", params, new HttpCallback<RechargeInfo>() {
            @Override
            public void handleResponse(HttpResult<RechargeInfo> response) {
                activity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    // The dialog closes only on success; on any error code it stays open so
                    // another choice can be made.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();       // close dialog
                    }
                    if (showBuyToast) {
                        activity.showToast(activity.getString(R.string.s6_162));
                    }
                    // Other screens refresh and card-type UI is re-enabled through the event bus
                    // before navigating.
                    EventBus.getDefault().post(new RefreshEvent());
                    EventBus.getDefault().post(new CardTypeEvent().setEnable(true));
                    // Inside VipCardActivity, switch to its mall tab and announce the purchase.
                    // From anywhere else, open VipCardActivity on the to-be-used tab.
                    if (activity instanceof VipCardActivity) {
                        ((VipCardActivity) activity).shoppingMallRadio.setChecked(true);
                        EventBus.getDefault().post(new CardPurchaseSuccessEvent());
                    } else {
                        VipCardActivity.startByTab(activity, "TAB_TAG_TO_BE_USED");
                    }
                } else if ("10107".equals(response.getErrorCode())) {
                    // 未绑定手机号
                    BindMobileAct.start(activity);
                } else if ("10108".equals(response.getErrorCode())) {
                    // 未设置交易密码
                    UserInfo user = UserInfoDao.getInstance().getUser();
                    if (user != null) {
                        CreatePwdAct.startFromBind(activity, user.getTelCode(), user.getMobileNum(), true);
                    }
                } else {
                    // Any other error only shows the server message.
                    activity.showToast(response.getErrorInfo());
                }
            }

            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }
        });
    }

    /**
     * Requests an H5 payment page for the selected channel; methodId is the channel's pay type.
     */
    private void payOnline() {
        activity.showLoadingDialogDefault();

        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("methodId", String.valueOf(selectedType.getPayType()));
        if (!StringUtils2.isEmpty(currency)) {
            params.put("currency", currency);
        }
        if (StringUtils2.isNotEmpty(rechargeSource)) {
            params.put("rechargeSource", rechargeSource);
        }
        if (StringUtils2.isNotEmpty(buySource)) {
            params.put("buySource", buySource);
        }

        HttpRequests.enqueue("/app/recharge/pay/h5/v2", params, new HttpCallback<PayResult>() {
            @Override
            public void handleResponse(HttpResult<PayResult> httpResponse) {
                // Unlike buyCard, the dialog is closed on every response, so error flows below
                // leave it dismissed.
                activity.dismissLoadingDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (httpResponse != null) {
                    if (httpResponse.isSuccess() && httpResponse.getData() != null) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        PayResult data = httpResponse.getData();
                        // The web page gets the pay URL, its result callback, the tip model and
                        // sourceList.
                        RechargeWebAct.openWithResultUrls(activity, httpResponse.getData().getUrl(), httpResponse.getData().getCallback(), httpResponse.getData().getTipModel(), sourceList);
                    } else if ("10107".equals(httpResponse.getErrorCode())) {
                        // 未绑定手机号
                        BindMobileAct.start(activity);
                    } else if ("10108".equals(httpResponse.getErrorCode())) {
                        // 未设置交易密码
                        UserInfo user = UserInfoDao.getInstance().getUser();
                        if (user != null) {
                            CreatePwdAct.startFromBind(activity, user.getTelCode(), user.getMobileNum(), true);
                        }
                    } else if ("72010".equals(httpResponse.getErrorCode())) {
                        // An email is required before depositing: a tracking source is recorded
                        // and the email screen is opened from the top activity. Its portrait or
                        // landscape variant follows this activity's requested orientation.
                        TrackingEventKeys.sourcePage = "deposit_email_email";

                        Intent intent;
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            intent = new Intent(BaseActivity.getTopActivity(), AddEmailVerticalAct.class);
                        } else {
                            intent = new Intent(BaseActivity.getTopActivity(), AddEmailLandscapeAct.class);
                        }
                        intent.putExtra("source", AddEmailAct.SOURCE_DEPOSIT);
                        intent.putExtra("sourceOfEntry", "deposit_email_email");
                        BaseActivity.getTopActivity().startActivity(intent);
                    } else {
                        // Codes handled generically by ApiRequestHelper end processing here; only
                        // the remaining codes reach the specific checks below.
                        if (ApiRequestHelper.handleKnownError(activity, httpResponse.getErrorCode(),
                                httpResponse.getErrorInfo())) {
                            return;
                        }

                        // 10052 leads to a form for missing personal info, and 72000 or 72022 to
                        // the questionnaire. Both receive the same payment details so the recharge
                        // can resume afterwards.
                        if ("10052".equals(httpResponse.getErrorCode())) {
                            // 需要补全信息才可以充值
                            CashInInfoWriteAct.startWithGeneralMessages(activity, amount, selectedType.getPayName(), String.valueOf(selectedType.getPayType()), currency, null, rechargeSource, buySource, null, null, true, null);
                        } else if ("72000".equals(httpResponse.getErrorCode()) || "72022".equals(httpResponse.getErrorCode())) {
                            //需要补充财务评估问卷才能充值
                            AboutYouAct.startForRecharge(activity, amount, "" + selectedType.getPayType(), currency, null, rechargeSource, buySource, true, null, "deposit_all_ay");
                        } else {
                            activity.showToast(httpResponse.getErrorInfo());
                        }
                    }
                } else {
                    // A null response gets a generic message instead of server text.
                    activity.showToastRes(R.string.s1_25);
                }
            }

            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }
        });
    }

    private void initDialog() {
        // Non-cancelable, so back presses do not close it; only the close button or a payment
        // outcome does.
        dialog = new Dialog(activity, R.style.dialog_trade);
        dialog.setContentView(R.layout.dialog_choose_cheap_pay_method);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width starts at the 400dp dimension and shrinks to 75% of the screen when it would
            // take 90% or more. With a 480px screen and a 600px dimension: 600 ≥ 432, so the width
            // becomes 360px.
            int dialogW = (int) activity.getResources().getDimension(R.dimen.margin_400dp);
            if (ActivityUtils2.isActivityAlive(activity)) {
                double screenW = ListUtils.getScreenWidth(activity);
                if (dialogW >= 0.9 * screenW) {
                    dialogW = (int) (0.75 * screenW);
                }
            }
            params.width = dialogW;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        closeButton = dialog.findViewById(R.id.btn_close);
        titleView = dialog.findViewById(R.id.tv_title);
        tipsView = dialog.findViewById(R.id.tv_tips);
        listView = dialog.findViewById(R.id.listView);
        continueButton = dialog.findViewById(R.id.btn_continue);
        payAmountView = dialog.findViewById(R.id.tv_pay_amount);
        cheapAmountTitleView = dialog.findViewById(R.id.tv_cheap_amount_title);

        titleView.setText(StringUtils2.nullToEmpty(title));
        closeButton.setOnClickListener(this::onCloseClick);
        continueButton.setOnClickListener(this::onContinueClick);
    }

    private void onContinueClick(View v) {
        // The synthetic margin entry carries pay type -1; every server channel is paid online.
        if (selectedType.getPayType() == -1) {
            // 优惠卡支付
            buyCard();
        } else {
            payOnline();
        }
    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    /**
     * 加载支付方式
     */
    private void loadPayTypes() {
        Map<String, String> params = new HashMap<>();
        // versionNo comes from CashInNewAct so the server returns channels for that recharge
        // version.
        params.put("versionNo", String.valueOf(CashInNewAct.VERSION_NO));
        params.put("cardType", String.valueOf(cardType));

        HttpRequests.enqueue("/app/recharge/types/v2", params, new HttpCallback<CardBuyInfo>() {
            @Override
            public void handleResponse(HttpResult<CardBuyInfo> response) {
                activity.dismissLoadingDialog();
                if (response.isSuccess() && response.getData() != null) {
                    rechargeInfo = response.getData();

                    // A missing list becomes an empty mutable list, since populateList may append
                    // the margin entry.
                    rechargeTypes = rechargeInfo.getList() == null ? new ArrayList<>() : rechargeInfo.getList();
                    currency = rechargeInfo.getCurrency();
                    currencySymbol = rechargeInfo.getSymbol();
                    populateList();
                    //加载好支付方式后显示 dialog
                    if (ActivityUtils2.isActivityAlive(activity)) {
                        showDialog();
                    }
                } else {
                    // On failure the dialog is never shown and the instance does nothing more.
                    activity.showToast(response.getErrorInfo());
                }
            }

            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }
        });
    }

    /**
     * 更新订单金额
     *
     * @param rechargeType
     */
    private void updatePayAmount(RechargeChannel rechargeType) {
        // Rows whose amounts are absent, unparseable or not positive hide their text views. Both
        // views are hidden first so a value from the previous selection never lingers.
        if (rechargeType == null) {
            return;
        }
        String symbolStr = StringUtils2.nullToEmpty(currencySymbol);
        payAmountView.setVisibility(View.GONE);

        if (NumberUtils.parseDouble(rechargeType.getBuyAmount(), 0.0) > 0) {
            payAmountView.setVisibility(View.VISIBLE);
            payAmountView.setText(symbolStr + DecimalUtils.trimTrailingZeros(rechargeType.getBuyAmount()));
        }

        cheapAmountTitleView.setVisibility(View.GONE);
        if (NumberUtils.parseDouble(rechargeType.getDiscountAmount(), 0.0) > 0) {
            cheapAmountTitleView.setVisibility(View.VISIBLE);
            cheapAmountTitleView.setText(activity.getResources().getString(R.string.s6_313,
                    symbolStr + DecimalUtils.trimTrailingZeros(rechargeType.getDiscountAmount())));
        }

        // Reads selectedType rather than the argument; every shown caller passes selectedType, so
        // they agree.
        if (selectedType.getPayType() == -1) {
            // 选了优惠卡支付
            tipsView.setText(activity.getString(R.string.s6_171));
        } else {
            tipsView.setText(activity.getString(R.string.s6_194));
        }
    }

    /**
     * 选择支付方式
     *
     * @param forceChange
     * @param view
     * @param position
     */
    private void selectPayType(boolean forceChange, View view, int position) {
        // A user tap counts only on an enabled row view. A forced change needs no view and always
        // applies.
        if (forceChange || (view != null && view.isEnabled())) {
            adapter.setSelectedPosition(position);
            selectedType = adapter.getSelectedItem();
            adapter.notifyDataSetChanged();
            updatePayAmount(selectedType);
        }
    }

    /**
     * listView填充支付方式
     */
    public void populateList() {
        // The margin entry is appended after the server channels, so it is never at index 0 unless
        // the server list is empty.
        if (rechargeInfo != null && rechargeInfo.isMarginPay()) {
            RechargeChannel rechargeType = new RechargeChannel();
            rechargeType.setPayType(-1);
            rechargeType.setPayName(activity.getString(R.string.s6_146,
                    currencySymbol, margin));
            rechargeType.setBuyAmount(margin);
            rechargeTypes.add(rechargeType);
        }
        // 所需最大保证金 大于 用户保证金, 表示买不了对应的优惠卡
        boolean enableCheapCard = true;
        // If the required amount exceeds the margin, the adapter is told the margin entry is
        // unusable. Example: amount "120" and margin "100" give 120 > 100, so enableCheapCard is
        // false.
        if (DecimalUtils.parseAmount(amount) > DecimalUtils.parseAmount(margin)) {
            // 金额大于保证金 , 只能走充值
            enableCheapCard = false;
        }
        adapter = new CheapBuyTypeAdapter(activity, 0, rechargeTypes, enableCheapCard);
        adapter.setSymbol(currencySymbol);
        listView.setAdapter(adapter);

        // Outside portrait, the list is capped at three visible rows to fit the shorter screen.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ListUtils.setMaxVisibleItems(activity, listView, 3);
        }

        // A provisional default with online-payment tips. selectPayType below replaces it.
        selectedType = rechargeTypes.get(0);
        tipsView.setText(activity.getString(R.string.s6_194));
        listView.setOnItemClickListener(this::onItemClick);

        int selectedIndex = 0;
        // Preselects the first channel with a positive discount, else index 0. Discounts [0, 5, 3]
        // select index 1.
        for (int i = 0; i < rechargeTypes.size(); ++i) {
            if (NumberUtils.parseDouble(rechargeTypes.get(i).getDiscountAmount(), 0.0) > 0) {
                // 选择有折扣的项
                selectedIndex = i;
                break;
            }
        }
        // No view exists here, so forceChange bypasses the enabled check.
        selectPayType(true, null, selectedIndex);
    }

    /**
     * Taps go through the enabled check, so disabled rows cannot be selected.
     */
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectPayType(false, view, position);
    }

    public void showDialog() {
        // The WindowUtils calls run in a fixed order around show(): one before it, two after it.
        if (dialog.getWindow() != null) {
            WindowUtils.beforeShow(dialog.getWindow());
        }
        dialog.show();

        WindowUtils.afterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
    }

    /**
     * The URL is only stored here; no shown method reads it.
     */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
