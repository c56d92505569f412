/*
 * Shows a non-cancelable notice. When it is given a positive duration, its title is driven by a
 * CountDownHelper with a 1000L interval and formatted through s6_293. The constructor builds the
 * dialog, starts the countdown and logs the show event, so the countdown runs from construction,
 * not from show. The confirm button only dismisses the dialog and logs the tap.
 */
package com.brilaria.fastxtrend.module.vipcard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

public class RewardAbnormalDialog {
    private Activity activity;
    private Dialog dialog;
    /**
     * Duration handed straight to CountDownHelper; only its sign is checked here.
     */
    private long countDownMillis;

    public RewardAbnormalDialog(Activity activity, long countDownTimer) {
        this.activity = activity;
        this.countDownMillis = countDownTimer;

        dialog = new Dialog(activity, R.style.dialog_trade);
        View contentView = View.inflate(activity, R.layout.dialog_receive_reward_abnormal, null);
        dialog.setContentView(contentView);
        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_400dp);
        dialog.setCancelable(false);
        initViews();
        AnalyticsTracker.logEvent(MyApplication.instance, "card_countdown_dialog_show");
    }

    private void initViews() {
        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        TextView tvTitle = dialog.findViewById(R.id.tv_title_text);
        ViewClickListener onClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (v.getId() == R.id.tv_confirm) {
                    dialog.dismiss();
                    AnalyticsTracker.logEvent(MyApplication.instance, "card_countdown_dialog_ok");
                }
            }
        };

        // A zero or negative duration keeps the layout's own title and starts no countdown.
        if (countDownMillis > 0) {
            CountDownHelper countDownHelper = new CountDownHelper(activity, tvTitle, countDownMillis,
                    1000L) {
                @Override
                public String formatTime(int time) {
                    String[] timeSplit = TimeUtils2.splitDuration(time);
                    String formatTime = "";
                    // Fewer than three parts leave an empty time inside the formatted title. With
                    // parts 01, 05 and 09 the time reads 01:05:09.
                    if (timeSplit.length >= 3) {
                        formatTime = timeSplit[0] + ":" + timeSplit[1] + ":" + timeSplit[2];
                    }
                    return RewardAbnormalDialog.this.activity.getString(R.string.s6_293, formatTime);
                }
            };
            countDownHelper.setTickColor(R.color.color_FFFFFF).setFinishColor(R.color.color_FFFFFF);
            // Started here, during construction, before the dialog is shown.
            countDownHelper.start();
        }
        tvConfirm.setOnClickListener(onClickListener);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
