/*
 * Confirmation popup for cancelling a withdrawal. The constructor inflates and sizes the dialog,
 * wires two buttons and defers showing to the activity's attach listener. The return button logs
 * an event and closes the popup. The confirm button posts a cancel request whose endpoint and
 * parameters depend on the record's payType. On success, the popup and the dialog that opened it
 * are dismissed, a custom toast is shown and a WithdrawCancelEvent is posted on EventBus. On
 * failure, only the server's error text is toasted, and both dialogs stay open.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.module.me.event.WithdrawCancelEvent;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class WithdrawCancelDialog {

    private Dialog dialog;
    private BaseActivity activity;
    private CashOutRecord drawalObj;
    /**
     * The dialog that opened this one, which may be null; it is dismissed only after a successful
     * cancel.
     */
    private Dialog preDialog;

    public WithdrawCancelDialog(BaseActivity activity, CashOutRecord obj, Dialog preDialog) {
        // 取消提现弹框
        this.activity = activity;
        this.drawalObj = obj;
        this.preDialog = preDialog;
        this.dialog = new Dialog(activity, R.style.dialog_trade);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_funds_withdrawal_cancle, null));

        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_340dp);
        // Must follow setContentView, because the buttons are found in the dialog's content view.
        initButtons(dialog);
        dialog.setCancelable(false);
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                WindowUtils.prepareBeforeShow(dialog.getWindow());
                dialog.show();
                WindowUtils.applyAfterShow(dialog.getWindow());
                WindowUtils.restoreAfterShow(dialog.getWindow());
            }
        };
        if (activity instanceof BaseActivity) {
            ViewHelper.getBaseActivity(activity).addAttachListener(listener);
        }else{
            listener.onAttachedToWindow();
        }
    }

    TextView tvCancel, tvSubmit;

    private void initButtons(final Dialog dialog) {
        tvCancel = dialog.findViewById(R.id.text_cancle);
        tvSubmit = dialog.findViewById(R.id.text_submit);

        tvCancel.setOnClickListener((v) -> {
            onCancelClick(dialog, v);
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded by ClickTracker before the analytics event and the
                // request.
                ClickTracker.trackClick(v);
                AnalyticsTracker.logEvent(activity, "withdraw_dialog_define");
                submitCancel();
            }
        });
    }

    private void onCancelClick(Dialog dialog, View view) {
        AnalyticsTracker.logEvent(activity, "withdraw_dialog_return");
        dialog.dismiss();
    }

    private void submitCancel() {
        HashMap<String, String> params = new HashMap<>();
        String url = "";
        // Pay types 6 and 7 use the generic cancel endpoint, with a one-element JSON array string
        // in splitOrders; for id "A1" and type 6 the value is [{"orderId":"A1","payType":"6"}],
        // with payType sent as a string.
        if (drawalObj.getPayType() == 6 || drawalObj.getPayType() == 7) {
            url = "/app/cashOut/cancel";
            JsonArray ary = new JsonArray();
            JsonObject obj = new JsonObject();
            obj.addProperty("orderId", drawalObj.getId());
            obj.addProperty("payType", String.valueOf(drawalObj.getPayType()));
            ary.add(obj);
            params.put("splitOrders", ary.toString());
        } else {
            // Every other pay type uses the transfer cancel endpoint, with the record id sent as
            // cashOutId.
            url = "/app/cashOut/india/transfer/cancel";
            params.put("cashOutId", drawalObj.getId());
        }


        HttpRequests.enqueue(url, params, new HttpCallback<Object>() {

            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }

            @Override
            public void handleResponse(HttpResult<Object> response) {
                // On success the opening dialog is dismissed before this one, so both close
                // together.
                if (response.isSuccess()) {
                    if (preDialog != null) {
                        preDialog.dismiss();
                    }
                    dialog.dismiss();
                    DialogHelper.showCustomToast(activity, activity.getString(R.string.s4_67),
                            activity.getResources().getDrawable(R.mipmap.img_withdraw_canclesuccess));
                    // The event is posted after the dialogs close and the toast is shown, so
                    // subscribers react after the cancel is confirmed.
                    EventBus.getDefault().post(new WithdrawCancelEvent());
                } else {
                    // On failure nothing is dismissed, so the user can retry or go back.
                    activity.showToast(response.getErrorInfo());
                }

            }
        });
    }

}
