/*
 * Builds and shows a detail popup for one deposit record. The constructor inflates the layout,
 * sets its width, calls bindViews to fill every field from the record, logs an analytics event,
 * then hands the show step to an attach listener. Because the dialog is not cancelable, back
 * presses and outside taps do not close it, and the close icon dismisses it. The record and the
 * activity are stored before bindViews runs, since it reads both.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class DepositDetailDialog {

    private static final String TAG = "c";

    /**
     * Record shown by the popup; bindViews reads it, so it must be assigned before bindViews is
     * called.
     */
    private RechargeRecord fundInfo;
    private Dialog dialog;

    private TextView tvDetailName;
    private TextView tvLabelMoney;
    private TextView tvMoneyAmount;
    private TextView tvLabelStatus;
    private TextView tvStatusDesc;
    private TextView tvDepositTime;
    private LinearLayout llDepositReward;
    private TextView tvDepositReward;
    private TextView tvDetailNotes;

    private BaseActivity activity;

    public DepositDetailDialog(final BaseActivity activity, RechargeRecord fundInfo) {
        // 充值详情弹框
        this.activity = activity;
        this.fundInfo = fundInfo;
        this.dialog = new Dialog(activity, R.style.dialog_trade);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_fund_detail, null));
        // Width comes from the margin_340dp dimension through DialogHelper, the same size used by
        // the withdrawal cancel popup.
        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_340dp);
        // Must follow setContentView, because findViewById searches the dialog's content view, and
        // must follow the fundInfo assignment, because bindViews formats its fields.
        bindViews(dialog);
        dialog.setCancelable(false);
        AnalyticsTracker.logEvent(activity,"detail_deposit_record");
        // Showing is wrapped in a listener that the activity calls once its window is attached, so
        // the dialog is not shown against a window that is not yet attached.
        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                // The WindowUtils calls bracket show: prepare runs before it and apply then
                // restore run after it, and the order is kept.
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

    private void bindViews(final Dialog dialog) {
        this.tvDetailName = (TextView) dialog.findViewById(R.id.tv_detail_name);
        this.tvLabelMoney = (TextView) dialog.findViewById(R.id.tv_label_money);
        this.tvMoneyAmount = (TextView) dialog.findViewById(R.id.tv_money_amount);
        this.tvLabelStatus = (TextView) dialog.findViewById(R.id.tv_label_status);
        this.tvStatusDesc = (TextView) dialog.findViewById(R.id.tv_status_desc);
        this.tvDepositTime = (TextView) dialog.findViewById(R.id.tv_deposit_time);
        this.llDepositReward = (LinearLayout) dialog.findViewById(R.id.ll_deposit_reward);
        this.tvDepositReward = (TextView) dialog.findViewById(R.id.tv_deposit_reward);
        this.tvDetailNotes = (TextView) dialog.findViewById(R.id.tv_detail_notes);

        // Text is the symbol concatenated with the amount, with no separator, so a symbol "$" and
        // an amount "100" show "$100".
        tvMoneyAmount.setText(fundInfo.getCurrencySymbol()+fundInfo.getAmount());
        // Reward text is filled even when the row stays hidden, so only the row's visibility
        // decides whether it is seen.
        tvDepositReward.setText(fundInfo.getCurrencySymbol()+fundInfo.getReward());
        // Reward row starts hidden and is made visible below only when the record's reward string
        // is non-empty.
        llDepositReward.setVisibility(View.GONE);
        // Only status "3" gets color_FF4164; every other status, including null, gets white.
        if ("3".equals(fundInfo.getStatus())) {
            tvStatusDesc.setTextColor(dialog.getContext().getResources().getColor(R.color.color_FF4164));
        }else{
            tvStatusDesc.setTextColor(dialog.getContext().getResources().getColor(R.color.white));
        }

        if(!StringUtils2.isEmpty(fundInfo.getReward())){
            llDepositReward.setVisibility(View.VISIBLE);
        }

        // The remark is preferred; when it is empty the description is shown instead, and "--"
        // appears when the description is also empty.
        if(!StringUtils2.isEmpty(fundInfo.getRemark())){
            tvDetailNotes.setText(NumberUtils.defaultIfEmpty(fundInfo.getRemark(), "--"));
        }else{
            tvDetailNotes.setText(NumberUtils.defaultIfEmpty(fundInfo.getDescription(), "--"));
        }

        tvStatusDesc.setText(fundInfo.getStatusDesc());
        // Creation time is formatted by TimeUtils2 with the activity as context.
        tvDepositTime.setText(TimeUtils2.formatTime(activity,fundInfo.getCreateTime()));

        ImageView imgFundDetailClose = dialog.findViewById(R.id.img_fund_detail_close);
        imgFundDetailClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
