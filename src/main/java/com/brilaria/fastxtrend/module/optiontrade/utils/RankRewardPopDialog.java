/*
 * Shows, on construction, a non-cancelable dialog presenting a ranking reward: a headline, left
 * and right labels, a daily profit figure and a service fee figure, all read from a popup info
 * object. The close icon and the confirm button each log a distinct analytics event and then
 * dismiss the dialog. It inflates the same layout as the other rank reward dialog in this package.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.RechargePopupInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.flashtrade.R;

public class RankRewardPopDialog {
    Dialog dialog ;
    BaseActivity activity ;
    /**
     * Must not be null: setupContent reads it without a check, so a null value throws during
     * construction.
     */
    RechargePopupInfo rankPopObj ;

    public RankRewardPopDialog(BaseActivity myActivity, RechargePopupInfo optionTradeRankPopObj){
        activity = myActivity ;
        rankPopObj = optionTradeRankPopObj ;
        dialog = new Dialog(activity,R.style.dialog_trade) ;
        View view = View.inflate(activity,R.layout.dialog_optiontrade_rankreward,null) ;
        dialog.setContentView(view);
        DialogHelper.setWindowWidth(dialog.getWindow(),R.dimen.margin_350dp) ;
        // Content is bound before show, so the figures are in place on first display.
        setupContent(dialog) ;
        dialog.setCancelable(false);
        dialog.show();
    }

    private void setupContent(final Dialog dialog) {
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView leftLab = (TextView) dialog.findViewById(R.id.text_left_lab);
        TextView rightLab = (TextView) dialog.findViewById(R.id.text_right_lab);
        TextView dailybalance = (TextView) dialog.findViewById(R.id.tv_daily_profit);
        TextView activity_server_fee = (TextView) dialog.findViewById(R.id.tv_service_fee);
        TextView confirm =(TextView) dialog.findViewById(R.id.tv_confirm) ;

        content.setText(rankPopObj.getBodyTitle());
        leftLab.setText(rankPopObj.getBodyLeft());
        rightLab.setText(rankPopObj.getBodyRight());
        // Both figures use format s2_48, with the value as the first argument and the currency
        // symbol as the second; the resource decides their order on screen, so changing it changes
        // both lines.
        dailybalance.setText(activity.getResources().getString(R.string.s2_48, rankPopObj.getProfit(),AppSettings.getInstance().getCurrencySymbol()));// 每日盈利
        activity_server_fee.setText(activity.getResources().getString(R.string.s2_48, rankPopObj.getGiveVoucher(),AppSettings.getInstance().getCurrencySymbol())); // 活动服务费

        // Both handlers close the dialog passed in; they differ only in the event name they log.
        ivClose.setOnClickListener(view -> onCloseClick(dialog,view));
        confirm.setOnClickListener(view -> onConfirmClick(dialog,view));
    }

    private void onCloseClick(final Dialog dialog,final View view){
        AnalyticsTracker.logEvent(activity,"exit_dialog_notice_ranking_quick_mode");
        dialog.dismiss() ;
    }

    private void onConfirmClick(final Dialog dialog ,final View view){
        AnalyticsTracker.logEvent(activity,"got_it_dialog_notice_ranking_quick_mode");
        dialog.dismiss() ;
    }
}
