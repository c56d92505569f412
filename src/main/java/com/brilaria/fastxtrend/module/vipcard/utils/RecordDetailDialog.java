/*
 * Shows a detail dialog for one card purchase, built from the card's own data and its
 * unclaimed-reward summary, with a list of record entries the user can act on. The constructor
 * builds the window and binds every view at once, and show attaches an optional dismiss listener
 * and displays it. A row click on an entry with status 4 closes the dialog and posts a trade
 * event. The adapter's action callback closes the dialog and claims a reward through
 * receiveReward, whose result returns through a Handler.Callback and is shown on the top activity.
 */
package com.brilaria.fastxtrend.module.vipcard.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeBuyController;
import com.brilaria.fastxtrend.module.optiontrade.entity.AnimationFlags;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.vipcard.adapter.PurchaseRecordDetailAdapter;
import com.brilaria.fastxtrend.module.vipcard.dialog.RewardSuccessDialog;
import com.brilaria.fastxtrend.module.vipcard.entity.CardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.ClaimInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.UnclaimedCardInfo;
import com.brilaria.fastxtrend.module.vipcard.entity.UserCardRecord;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RecordDetailDialog {
    Context context;
    Dialog dialog;
    /**
     * Currency symbol from AppSettings, read when the views are bound and prefixed to every amount
     * shown.
     */
    private String currency;

    /**
     * cardInfo supplies total profit, the record list, the unclaimed amount and the return text;
     * cardInfo1 supplies card type, prices, dates and status. Being cancelable, the dialog can be
     * closed with the back key as well as the close icon.
     */
    public RecordDetailDialog(Context context, UnclaimedCardInfo cardInfo, CardInfo cardInfo1) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_trade);
        View dialogView = View.inflate(context, R.layout.dialog_record_detail, null);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        // The width comes from the 400dp dimension via DialogHelper; the attributes are then set
        // back with centered gravity.
        DialogHelper.setWindowWidth(dialogWindow, R.dimen.margin_400dp);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        bindViews(dialog, cardInfo, cardInfo1);
        dialog.setCancelable(true);

    }

    @SuppressLint("StringFormatInvalid")
    private void bindViews(Dialog dialog, UnclaimedCardInfo cardInfo, CardInfo info) {
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView text_details = dialog.findViewById(R.id.text_details);
        TextView tv_name = dialog.findViewById(R.id.tv_name);
        TextView tv_payment_amount = dialog.findViewById(R.id.tv_payment_amount);
        TextView tv_time_of_payment = dialog.findViewById(R.id.tv_time_of_payment);
        TextView tv_total_profit = dialog.findViewById(R.id.tv_total_profit);
        View ll_reason = dialog.findViewById(R.id.ll_reason);
        TextView tv_amount_to_be_claimed = dialog.findViewById(R.id.tv_amount_to_be_claimed);
        TextView tv_converted_cash = dialog.findViewById(R.id.tv_converted_cash);
        TextView tv_formula = dialog.findViewById(R.id.tv_formula);
        TextView tv_reason = dialog.findViewById(R.id.tv_reason);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);

        currency = AppSettings.getInstance().getCurrencySymbol();
        String name = "";
        // Card types 1, 2 and 11 each pick their own name string, formatted with currency,
        // equivalent price and start and end dates, and log the same show event; any other type
        // leaves the name empty and logs nothing.
        if (info.getCardType() == 1) {
            name = context.getString(R.string.s6_147, currency, info.getEqPrice(),
                    TimeUtils2.formatDate(context, info.getStarTime()),
                    TimeUtils2.formatDate(context, info.getEndTime()));
            AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_show");

        } else if (info.getCardType() == 2) {
            name = context.getString(R.string.s6_189, currency, info.getEqPrice(), TimeUtils2.formatDate(context, info.getStarTime()),
                    TimeUtils2.formatDate(context, info.getEndTime()));
            AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_show");

        } else if (info.getCardType() == 11) {
            name = context.getString(R.string.s6_290, currency, info.getEqPrice(), TimeUtils2.formatDate(context, info.getStarTime()),
                    TimeUtils2.formatDate(context, info.getEndTime()));
            AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_show");
        }
        tv_name.setText(name);
        tv_payment_amount.setText(currency + info.getAmount());
        tv_time_of_payment.setText(TimeUtils2.formatDateTime(context, info.getCreateTime()));
        tv_total_profit.setText(currency + cardInfo.getTotalProfit());
        // The adapter receives the record list and the same currency symbol, so its rows format
        // amounts like this dialog.
        PurchaseRecordDetailAdapter adapter = new PurchaseRecordDetailAdapter(context, cardInfo.getUserCardRecordModels(), currency);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Only status 3 shows the reason section. Its formula is built purely by string
        // concatenation, with no arithmetic here; for example, symbol "$", return 12.5, amount 25,
        // unclaimed 5 and price 10 read "$12.5 = $25*($5/$10)".
        switch (info.getStatus()) {
            case 3:
                ll_reason.setVisibility(View.VISIBLE);
                tv_amount_to_be_claimed.setText(context.getString(R.string.s6_155, currency, cardInfo.getUnclaimedAmt()));
                tv_converted_cash.setText(context.getString(R.string.s6_156, currency, DecimalUtils.trimTrailingZeros(info.getReturnAmt())));
                tv_formula.setText(currency + DecimalUtils.trimTrailingZeros(info.getReturnAmt()) + " = " + currency + DecimalUtils.trimTrailingZeros(info.getAmount()) + "*(" + currency + cardInfo.getUnclaimedAmt() + "/" + currency + DecimalUtils.trimTrailingZeros(info.getEqPrice()) + ")");
                tv_reason.setText(StringUtils2.nullToEmpty(cardInfo.getReturnDesc()));
                AnalyticsTracker.logEvent(context, "buy_record_detail_refund");
                break;
            default:
                ll_reason.setVisibility(View.GONE);
                break;
        }

        adapter.setOnItemClickListener(new PurchaseRecordDetailAdapter.OnDetailItemClickListener() {
            @Override
            public void onItemClick(int pos, UserCardRecord obj) {
                // Only entries with status 4 react to a row click; others do nothing.
                if (obj.getStatus() == 4) {
                    dialog.dismiss();
                    // Type 1 sets the week animation flag and type 2 the month flag on the shared
                    // static sCurrentCard; any other type leaves its previous value.
                    if (info.getCardType() == 1) {
                        OptionTradeBuyController.sCurrentCard = new AnimationFlags().setAnim(true).setWeekAnim(true);
                    } else if (info.getCardType() == 2) {
                        OptionTradeBuyController.sCurrentCard = new AnimationFlags().setAnim(true).setMonthAnim(true);
                    }
                    EventBus.getDefault().post(new OptionTradeEvent(12));
                    AnalyticsTracker.logEvent(context, "buy_record_detail_trade_click");
                    AnalyticsTracker.logEvent(MyApplication.instance, "card_detail_claim_click");
                }
            }
        });
        adapter.setCallback(new PurchaseRecordDetailAdapter.OnDetailActionListener() {
            @Override
            public void onDetailAction(UserCardRecord obj) {
                // Acts only while the dialog is showing, so an action arriving after dismissal
                // does nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // The top activity, not the dialog's context, hosts the loading indicator and
                    // result; the claim runs only when cardInfo is non-null, that activity is a
                    // BaseActivity and the user is logged in.
                    Activity topActivity = BaseActivity.getTopActivity();
                    if (cardInfo != null && topActivity instanceof BaseActivity && UserInfoDao.isLoggedIn()) {
                        BaseActivity activity = (BaseActivity) topActivity;
                        activity.showLoadingDialogDefault();
                        receiveReward(obj.getId(), "1", new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message msg) {
                                // runOnUiThread puts the UI work on the main thread whichever
                                // thread the callback arrives on, and nothing happens if the
                                // activity is no longer alive.
                                if (ActivityUtils2.isActivityAlive(activity)) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.dismissLoadingDialog();
                                            // A message object that is not an HttpResult only
                                            // dismisses the loading indicator.
                                            if (msg.obj instanceof HttpResult) {
                                                HttpResult result = (HttpResult) msg.obj;
                                                if (result.isSuccess()) {
                                                    RewardSuccessDialog rewardSuccessDialog = new RewardSuccessDialog(activity, (ClaimInfo) result.getData());
                                                    rewardSuccessDialog.show();
                                                } else {
                                                    activity.showToast(result.getErrorInfo());
                                                }
                                            }
                                        }
                                    });
                                }
                                // The return value is not used by receiveReward.
                                return false;
                            }
                        });
                    }
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the dialog closes.
                ClickTracker.trackClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when logged out, so the callback is never called then. Otherwise it sends the
     * id, with null turned into an empty string, and the type, and hands the whole HttpResult to
     * the callback as a Message's obj; with a null callback the result is dropped.
     */
    public void receiveReward(String id, String type, Handler.Callback callback) {
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", StringUtils2.nullToEmpty(id));
        params.put("type", String.valueOf(type));

        HttpRequests.enqueue("/user/ewallet/receive", params, new HttpCallback<ClaimInfo>() {
            @Override
            public void handleResponse(HttpResult<ClaimInfo> httpResponse) {

                if (callback != null) {
                    Message message = Message.obtain();
                    message.obj = httpResponse;
                    callback.handleMessage(message);
                }
            }
        });
    }

    /**
     * A null listener leaves any earlier dismiss listener in place; the window steps match
     * BuyCardDialog.showDialog.
     */
    public void show(DialogInterface.OnDismissListener dismissListener) {
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        WindowUtils.setNotFocusable(dialog.getWindow());
        dialog.show();
        WindowUtils.hideSystemUi(dialog.getWindow());
        WindowUtils.clearNotFocusable(dialog.getWindow());
    }

}
