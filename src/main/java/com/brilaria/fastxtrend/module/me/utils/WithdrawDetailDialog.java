/*
 * Builds and shows a detail popup for one withdrawal record, filling the amount, status, actual
 * amount, time, account, order id and remark. Unlike the deposit popup, it sizes its window from
 * the screen width and fixes its height. When the record allows it, a cancel button opens
 * WithdrawCancelDialog and passes this dialog along, so that a successful cancel closes both.
 * Showing is deferred to the activity's attach listener.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.entity.CashOutRecord;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class WithdrawDetailDialog {
    private static final String TAG = "f";

    private CashOutRecord drawalObj;
    private Dialog dialog;

    private TextView tvDetailName;
    private TextView tvLabelMoney;
    private TextView tvMoneyAmount;
    private TextView tvLabelStatus;
    private TextView tvStatusDesc;
    private TextView tvDepositAccount;
    private TextView tvDepositTime;
    private TextView tvArriveAccount;
    private TextView tvOrderId;
    private TextView tvDetailNotes;
    private TextView tvCancelWithdrawal;
    private View llOrderId;

    private BaseActivity activity;

    public WithdrawDetailDialog(final BaseActivity activity, CashOutRecord drawalObj) {

        // 提现详情弹框
        this.activity = activity;
        this.drawalObj = drawalObj;
        this.dialog = new Dialog(activity, R.style.dialog_trade);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_fund_withdrawal_detail, null));
        // These window attributes are edited in place before show, so the width and height set
        // below take effect when the window is first shown.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int screenWidth = 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        int targetWidth = (int) activity.getResources().getDimension(R.dimen.margin_340dp);
        // If the target width is at least 90% of the screen, 75% of the screen is used instead.
        // For example, on a 1080px screen with a 1020px target, 1020 ≥ 972, so the width becomes
        // 810. On a 1440px screen, 1020 < 1296, so the width stays 1020.
        if (targetWidth >= screenWidth * 0.9) {
            lp.width = (int) (screenWidth * 0.75);
        } else {
            lp.width = targetWidth;
        }
        // Height is fixed at margin_300dp regardless of screen size.
        lp.height = (int) activity.getResources().getDimension(R.dimen.margin_300dp);

        bindViews(dialog);
        dialog.setCancelable(false);
        AnalyticsTracker.logEvent(activity,"detail_withdraw_record");
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                WindowUtils.prepareBeforeShow(dialog.getWindow());
                dialog.show();
                WindowUtils.applyAfterShow(dialog.getWindow());
                WindowUtils.restoreAfterShow(dialog.getWindow());
            }
        };
        // Showing always goes through the activity's attach listener; there is no direct show path
        // here.
        ViewHelper.getBaseActivity(activity).addAttachListener(listener);
    }

    private void bindViews(final Dialog dialog) {
        this.tvDetailName = (TextView) dialog.findViewById(R.id.tv_detail_name);
        this.tvLabelMoney = (TextView) dialog.findViewById(R.id.tv_label_money);
        this.tvMoneyAmount = (TextView) dialog.findViewById(R.id.tv_money_amount);
        this.tvLabelStatus = (TextView) dialog.findViewById(R.id.tv_label_status);
        this.tvStatusDesc = (TextView) dialog.findViewById(R.id.tv_status_desc);
        this.tvDetailNotes = (TextView) dialog.findViewById(R.id.tv_detail_notes);

        this.tvArriveAccount = (TextView) dialog.findViewById(R.id.tv_arrive_account);
        this.llOrderId = dialog.findViewById(R.id.ll_order_id);
        this.tvOrderId = (TextView) dialog.findViewById(R.id.tv_order_id);
        this.tvDepositAccount = (TextView) dialog.findViewById(R.id.tv_deposit_account);
        this.tvDepositTime = (TextView) dialog.findViewById(R.id.tv_deposit_time);
        this.tvCancelWithdrawal = (TextView) dialog.findViewById(R.id.text_cancle_withdrawal);

        // The cancel button is made visible only when cancelStatus is 1; otherwise it keeps the
        // visibility set in the layout.
        if (drawalObj.getCancelStatus() == 1) {
            tvCancelWithdrawal.setVisibility(View.VISIBLE);
        }
        // Each tap creates a new cancel popup that is given this dialog as preDialog, so a
        // successful cancel also dismisses this detail view.
        tvCancelWithdrawal.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsTracker.logEvent(activity, "revoke_withdraw");
                new WithdrawCancelDialog(activity,drawalObj,dialog);
            }
        });

        tvMoneyAmount.setText(drawalObj.getCurrencySymbol() + drawalObj.getAmount());
        // Only status "3" gets color_FF4164; every other status gets white.
        if ("3".equals(drawalObj.getStatus())) {
            tvStatusDesc.setTextColor(dialog.getContext().getResources().getColor(R.color.color_FF4164));
        } else {
            tvStatusDesc.setTextColor(dialog.getContext().getResources().getColor(R.color.white));
        }
        tvStatusDesc.setText(drawalObj.getStatusDesc());
        // This field shows the actual amount with the currency symbol, while the money field above
        // shows the requested amount.
        tvDepositAccount.setText(drawalObj.getCurrencySymbol() + drawalObj.getActualAmount());
        tvDepositTime.setText(TimeUtils2.formatTime(activity,drawalObj.getApplyTime()));
        tvArriveAccount.setText(drawalObj.getArriveAccount());

        tvOrderId.setText(drawalObj.getOrderId());
        // The remark shows "--" when it is empty.
        tvDetailNotes.setText(NumberUtils.defaultIfEmpty(drawalObj.getRemark(), "--"));

        ImageView imgFundDetailClose = dialog.findViewById(R.id.img_fund_detail_close);
        // The close icon only dismisses the dialog, without logging an analytics event.
        imgFundDetailClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
