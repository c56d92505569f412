/*
 * Builds a retention dialog meant to hold the user in the deposit flow, showing one of two panels
 * depending on whether the user has deposited before. The first-time panel shows the gift amount;
 * the returning-user panel shows the recharge count and profit rate. The dialog width is computed
 * from a fixed dimension capped against the screen width. Close and deposit only dismiss the
 * dialog and log an event, while refuse also finishes the host activity.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.language.AppButton;
import com.common.lib.language.AppTextView;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class DepositDetainDialog {
    /**
     * Built once in the constructor; show only displays it.
     */
    private Dialog dialog;

    /**
     * Only giveAmount is used when isDepositedUser is false; only rechargeNum and profitRate are
     * used when it is true.
     */
    public DepositDetainDialog(Activity activity, boolean isDepositedUser, String rechargeNum, String profitRate, String giveAmount){
        dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_web_recharge_detain);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int maxWindow = (int) (activity.getResources().getDimension(R.dimen.margin_327dp));

        // If 327dp resolves to 981px, a 1080px screen gives 981 >= 972, so the width is 810px; a
        // 1440px screen gives 981 < 1296, so it stays 981px.
        if(maxWindow >= widthPixels * 0.9){
            lp.width = (int) (widthPixels*0.75);
        }else{
            lp.width = maxWindow;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View imageClose = dialog.findViewById(R.id.img_close);
        View layoutDepositUser = dialog.findViewById(R.id.ll_deposit_user);
        TextView tvDepositUserTitle = (TextView) dialog.findViewById(R.id.tv_deposit_user_title);
        TextView tvDepositUserPer = (TextView) dialog.findViewById(R.id.tv_deposit_user_per);
        TextView tvDepositUserContent = (TextView) dialog.findViewById(R.id.tv_deposit_user_content);
        View layoutNotDepositUser = dialog.findViewById(R.id.ll_not_deposit_user);
        ImageView imgTop = (ImageView) dialog.findViewById(R.id.img_top);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);

        // First-time depositor: the gift amount fills the title and the second argument of s3_39,
        // whose first argument is an empty string.
        if(!isDepositedUser){
            layoutDepositUser.setVisibility(View.GONE);
            layoutNotDepositUser.setVisibility(View.VISIBLE);
            imgTop.setImageResource(R.mipmap.icon_web_recharge_detain_top);
            tvTitle.setText(giveAmount);
            tvContent.setText(activity.getString(R.string.s3_39, "", giveAmount));
        }else{
            layoutDepositUser.setVisibility(View.VISIBLE);
            layoutNotDepositUser.setVisibility(View.GONE);
            tvDepositUserTitle.setText(activity.getString(R.string.s3_40, rechargeNum + " "));
            tvDepositUserPer.setText(profitRate);
            tvDepositUserContent.setText(activity.getString(R.string.s3_42));
        }

        AppButton btnDeposit = (AppButton) dialog.findViewById(R.id.btn_deposit);
        AppTextView btnRefuse = (AppTextView) dialog.findViewById(R.id.btn_refuse);

        imageClose.setOnClickListener(new ViewClickListener() {
                                          @Override
                                          public void onViewClick(View v) {
                                              dialog.dismiss();
                                              AnalyticsTracker.logEvent(activity, "exit_third_party_deposit_dialog");
                                          }
                                      }

        );
        // Continuing to deposit only closes the dialog, leaving the user on the host activity.
        btnDeposit.setOnClickListener(new ViewClickListener() {
                                          @Override
                                          public void onViewClick(View v) {
                                              dialog.dismiss();
                                              AnalyticsTracker.logEvent(activity, "third_party_deposit_dialog");
                                          }
                                      }
        );
        // Logging happens first, then the dialog is dismissed before the host activity is
        // finished, so the user leaves that screen.
        btnRefuse.setOnClickListener(new ViewClickListener() {
                                         @Override
                                         public void onViewClick(View v) {
                                             AnalyticsTracker.logEvent(activity, "reject_third_party_deposit_dialog");
                                             dialog.dismiss();
                                             activity.finish();
                                         }
                                     }
        );
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }
}
