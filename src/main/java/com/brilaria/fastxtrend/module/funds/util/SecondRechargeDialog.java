/*
 * Non-cancelable dialog that advertises a second-recharge offer from a RechargeActivityCard and
 * sends the deposit button to the recharge page. The constructor binds the views and, when card
 * data exists, fills the title, button, percentage and amount texts and installs the deposit
 * handler. The close handler is installed in every case. Window styling and sizing happen in show
 * around dialog.show, not at construction.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class SecondRechargeDialog {
    private BaseActivity activity;

    private final Dialog dialog;

    /**
     * 弹窗关闭按钮
     */
    private ImageView closeView;

    /**
     * 弹窗标题
     */
    private TextView titleView;

    /**
     * 充值按钮
     */
    private TextView depositView;

    /**
     * 弹窗百分比
     */
    private TextView percentageView;

    /**
     * 兑换券类型
     */
    private TextView couponTypeView;

    /**
     * 兑换券弹窗--金额
     */
    private TextView couponContentView;

    /**
     * 兑换券弹窗tv_reward
     */
    private TextView rewardView;

    /**
     * 充值兑换券
     */
    private RechargeActivityCard lossGiftData;

    public SecondRechargeDialog(BaseActivity activity, RechargeActivityCard lossGiftData) {
        this.activity = activity;
        this.lossGiftData = lossGiftData;
        dialog = new Dialog(activity, R.style.dialog_trade);
        dialog.setContentView(R.layout.dialog_second_recharge);
        // Only the close or deposit buttons end the dialog.
        dialog.setCancelable(false);
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        //初始化控件
        closeView = dialog.findViewById(R.id.iv_close);
        titleView = dialog.findViewById(R.id.tv_title);
        depositView = dialog.findViewById(R.id.tv_deposit);
        percentageView = dialog.findViewById(R.id.tv_percentage);
        couponTypeView = dialog.findViewById(R.id.tv_coupon_type);
        couponContentView = dialog.findViewById(R.id.tv_coupon_content);
        rewardView = dialog.findViewById(R.id.tv_reward);
    }

    private void setupListeners() {
        if (lossGiftData != null) {
            titleView.setText(lossGiftData.getTitleContent());
            depositView.setText(lossGiftData.getButtonName());
            percentageView.setText(lossGiftData.getStrength());
            // Amounts are formatted by DecimalUtils and placed with the app currency into the same
            // resource templates the first-recharge dialog uses.
            couponContentView.setText(activity.getString(R.string.s5_36, DecimalUtils.formatAmountByMode(lossGiftData.getRechargeAmount()), AppSettings.getInstance().getCurrency()));
            rewardView.setText(activity.getString(R.string.s5_37, DecimalUtils.formatAmountByMode(lossGiftData.getSendAmount()), AppSettings.getInstance().getCurrency()));

            depositView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the card's button protocol, its recharge source and the card itself
                    // to the router, with an empty string and null for the other two arguments.
                    ActivityRouter.openRechargePage(activity, lossGiftData.getButtonProtocol(), "", lossGiftData.getRechargeSource(), lossGiftData, null);
                    AnalyticsTracker.logEvent(activity, "deposit_dialog_second_deposit");
                    SecondRechargeDialog.this.dialog.dismiss();
                }
            });
        }
        closeView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the deposit path, closing only logs the event and dismisses; no page is
                // opened.
                AnalyticsTracker.logEvent(activity, "exit_dialog_second_deposit");
                SecondRechargeDialog.this.dialog.dismiss();
            }
        });
    }


    public void show() {
        // Nothing is shown without card data, because the texts and deposit handler depend on it.
        if (dialog != null && lossGiftData != null) {
            // Styling is applied before the dialog shows; the size is adjusted and then locked
            // once the window is showing.
            WindowUtils.applyDialogStyle(dialog.getWindow());
            dialog.show();
            WindowUtils.adjustAfterShow(dialog.getWindow());
            WindowUtils.lockWindowSize(dialog.getWindow());
        }
    }
}
