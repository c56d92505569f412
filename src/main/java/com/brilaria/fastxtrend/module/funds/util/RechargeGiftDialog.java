/*
 * Non-cancelable dialog that presents a recharge offer from a RechargeActivityCard with a live
 * countdown. The constructor inflates the layout, binds the views, and then fills the texts,
 * starts the countdown and installs the deposit and close handlers. Each handler invokes its
 * caller callback, cancels all countdowns and dismisses the dialog. The countdown's finish
 * callback sets countDownFinished, which the deposit handler reads to decide whether to show a
 * notice. Without card data, no texts or deposit handler are set and show does nothing.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.timer.CountDownManager;
import com.brilaria.fastxtrend.module.timer.CountDownTask;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

/**
 * 充值弹窗
 */
public class RechargeGiftDialog {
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
     * 弹窗副标题
     */
    private TextView subTitleView;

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
     * Created only when card data exists, which is also the only case in which show displays the
     * dialog, so the handlers find it set.
     */
    private CountDownManager countDownManager;

    private TextView unusedTextView;
    /**
     * 倒计时
     */
    private TextView countDownView;

    /**
     * 倒计时是否已走完
     */
    public Boolean countDownFinished = false;

    /**
     * 充值兑换券
     */
    private RechargeActivityCard rechargeGiftData;

    public RechargeGiftDialog(BaseActivity activity, RechargeActivityCard tradeRechargeGiftData, Handler.Callback callback, Handler.Callback closeCallback) {
        this.activity = activity;
        this.rechargeGiftData = tradeRechargeGiftData;
        dialog = new Dialog(activity, R.style.dialog_trade);
        dialog.setContentView(R.layout.dialog_recharge_gift);
        DialogHelper.setWindowSizeMatch(dialog.getWindow(), R.dimen.margin_327dp, true);
        // Only the close or deposit handlers end the dialog, since the back key and outside taps
        // do not.
        dialog.setCancelable(false);
        bindViews();
        setupListeners(callback, closeCallback);
    }

    private void bindViews() {
        //初始化控件
        closeView = dialog.findViewById(R.id.iv_close);
        titleView = dialog.findViewById(R.id.tv_title);
        subTitleView = dialog.findViewById(R.id.tv_sub_title);
        countDownView = dialog.findViewById(R.id.tv_count_down);
        depositView = dialog.findViewById(R.id.tv_deposit);
        percentageView = dialog.findViewById(R.id.tv_percentage);
        couponTypeView = dialog.findViewById(R.id.tv_coupon_type);
        couponContentView = dialog.findViewById(R.id.tv_coupon_content);
        rewardView = dialog.findViewById(R.id.tv_reward);
    }

    private void setupListeners(Handler.Callback callback, Handler.Callback closeCallback) {
        if (rechargeGiftData != null) {
            titleView.setText(rechargeGiftData.getTitleContent());
            subTitleView.setText(rechargeGiftData.getSubtitleContent());
            // The manager must exist before startCountDown, which skips the timer when it is null.
            countDownManager = CountDownManager.newInstance();
            // This replaces the card's subtitle set two lines above, so the resource string is
            // what appears.
            subTitleView.setText(activity.getString(R.string.s5_39));
            startCountDown(countDownView);
            depositView.setText(rechargeGiftData.getButtonName());
            percentageView.setText(rechargeGiftData.getStrength());
            // Both amounts are formatted by DecimalUtils and placed with the app currency into
            // their resource templates.
            couponContentView.setText(activity.getString(R.string.s5_36, DecimalUtils.formatAmountByMode(rechargeGiftData.getRechargeAmount()), AppSettings.getInstance().getCurrency()));
            rewardView.setText(activity.getString(R.string.s5_37, DecimalUtils.formatAmountByMode(rechargeGiftData.getSendAmount()), AppSettings.getInstance().getCurrency()));
            depositView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's callback runs first with an empty Message. A finished countdown
                    // only adds a toast; it does not block the deposit action.
                    callback.handleMessage(new Message());
                    //倒计时已结束则提示
                    if (RechargeGiftDialog.this.countDownFinished) {
                        DialogHelper.showToast(activity, activity.getString(R.string.s5_58));
                    }
                    RechargeGiftDialog.this.countDownManager.cancelAll();
                    AnalyticsTracker.logEvent(activity, "deposit_dialog_check_in_deposit_reward");
                    RechargeGiftDialog.this.dialog.dismiss();
                }
            });
        }
        closeView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the deposit path with the close callback: notify, stop every countdown,
                // log, then dismiss.
                closeCallback.handleMessage(new Message());
                RechargeGiftDialog.this.countDownManager.cancelAll();
                AnalyticsTracker.logEvent(activity, "exit_dialog_check_in_deposit_reward");
                RechargeGiftDialog.this.dialog.dismiss();
            }
        });
    }

    /**
     * 开启倒计时
     */
    private void startCountDown(final TextView textView) {
        // The end time is the current elapsed-clock time plus countdownTime in seconds; for
        // example, 90 becomes 90000 ms ahead, ticking every 1000 ms.
        if (null != countDownManager) {
            countDownManager.startCountDown(textView,
                    CountDownManager.currentElapsedTime() + rechargeGiftData.getCountdownTime() * 1000L,
                    1000L, new CountDownTask.CountDownListener() {
                        @Override
                        public void onTick2(View view, long l) {
                            // Remaining milliseconds are divided by 1000 to whole seconds before
                            // splitTime, and its first three parts are joined with colons.
                            String time[] = TimeUtils2.splitTime(l / 1000);
                            textView.setText(time[0] + ":" + time[1] + ":" + time[2]);
                        }

                        @Override
                        public void onFinish2(View view) {
                            textView.setText("00:00:00");
                            // Set on the countdown's callback, and read later when deposit is
                            // tapped.
                            countDownFinished = true;
                        }
                    });
        }
    }

    public void show() {
        // Both checks are needed: without card data, no texts or deposit handler were set up.
        if (dialog != null && rechargeGiftData != null) {
            dialog.show();
        }
    }

}
