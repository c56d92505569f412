/*
 * Prepares a non-cancelable recall gift dialog whose button label, bonus strength, and recharge
 * and reward texts come from a recharge activity card. The constructor only lays it out; show
 * displays it with an optional dismiss listener. The deposit button routes through ActivityRouter
 * with the card's protocol and recharge source, logs, and dismisses. The close icon logs and
 * dismisses.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class RecallGiftDialog{
    Dialog dialog ;
    BaseActivity activity ;
    /**
     * May be null. Then the texts keep their layout defaults and the deposit button gets no
     * handler, leaving the close icon as the only exit.
     */
    RechargeActivityCard recallGift;

    public RecallGiftDialog(BaseActivity activity, RechargeActivityCard recallGift) {
        this.activity = activity;
        this.recallGift = recallGift;
        dialog = new Dialog(activity,R.style.dialog_trade);

        View view = View.inflate(activity, R.layout.dialog_option_recall, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // Only the width is set, from a dimension resource; the height follows the layout.
        DialogHelper.setWindowWidth(dialog.getWindow(),R.dimen.margin_440dp);
        setupContent(dialog);
    }

    private void setupContent(final Dialog dialog) {
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView ivDeposit = (TextView) dialog.findViewById(R.id.tv_deposit);
        TextView tvCouponContent = (TextView) dialog.findViewById(R.id.tv_coupon_content);
        TextView tvReward = (TextView) dialog.findViewById(R.id.tv_reward);
        TextView tvPercentage = (TextView) dialog.findViewById(R.id.tv_percentage);

        if (recallGift != null) {
            ivDeposit.setText(recallGift.getButtonName());
            tvPercentage.setText(recallGift.getStrength());
            // Both formats take the amount first and the currency symbol second, so the s5_36 and
            // s5_37 resources must place two arguments in that order.
            tvCouponContent.setText(activity.getString(R.string.s5_36,recallGift.getRechargeAmount(), AppSettings.getInstance().getCurrencySymbol()));
            tvReward.setText(activity.getString(R.string.s5_37,recallGift.getSendAmount(),AppSettings.getInstance().getCurrencySymbol()));
            ivDeposit.setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole card is passed to the router along with its protocol and recharge
                    // source; the empty string and null fill the remaining parameters.
                    ActivityRouter.openProtocol(activity,recallGift.getButtonProtocol(),"",recallGift.getRechargeSource(),recallGift,null) ;
                    AnalyticsTracker.logEvent(activity,"deposit_dialog_recall");
                    // Dismissal comes after routing and logging, so a dismiss listener set in show
                    // runs once navigation has been requested.
                    dismiss();
                }
            });
        }

        ivClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEvent(activity,"exit_dialog_recall");
                dismiss();
            }
        });
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * A null listener leaves any earlier listener in place; otherwise it is attached before show
     * so every dismissal is reported.
     */
    public void show(final DialogInterface.OnDismissListener listener){
        if(listener != null) {
            //消失监听
            dialog.setOnDismissListener(listener);
        }
        // Keep the WindowUtils calls around dialog.show in this order, matching the other dialogs
        // here.
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.afterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
    }
}
