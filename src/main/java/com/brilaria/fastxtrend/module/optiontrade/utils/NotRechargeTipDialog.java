/*
 * Builds a fixed-size, non-cancelable dialog whose title and body text come from a tip object,
 * with a deposit button and a close icon. The constructor only prepares the window. Callers must
 * call show, optionally passing a dismiss listener, and may later use isShowing or dismiss. Both
 * buttons end in dismiss, so a listener given to show runs after either one.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeTipInfo2;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

/**
 * Tip shown to a user who has no deposit. Title and content come from the TradeTipInfo2 passed in,
 * and the dialog is only shown when show() is called.
 */
public class NotRechargeTipDialog {

    Dialog dialog;
    BaseActivity activity;

    /**
     * May be null. In that case the title and content keep their layout defaults and the deposit
     * button gets no click handler.
     */
    TradeTipInfo2 notRechargeTip;

    public NotRechargeTipDialog(BaseActivity activity, TradeTipInfo2 notRechargeTip) {
        this.activity = activity;
        this.notRechargeTip = notRechargeTip;
        dialog = new Dialog(activity, R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_not_recharge_tip, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        // getDimension returns a float, and the cast truncates it toward zero; for example 350.7
        // px becomes 350.
        lp.width = (int) activity.getResources().getDimension(R.dimen.margin_350dp);
        lp.height = (int) activity.getResources().getDimension(R.dimen.margin_275dp);
        setupContent(dialog);

    }

    private void setupContent(Dialog dialog) {

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvDeposit = (TextView) dialog.findViewById(R.id.tv_deposit);

        // With no tip, only the close icon is wired, so closing is the only action the dialog
        // offers.
        if (notRechargeTip != null) {
            tvTitle.setText(notRechargeTip.getTitle());
            tvContent.setText(notRechargeTip.getContent());

            tvDeposit.setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View view) {
                    // The source tag passed to the deposit screen and the analytics event name are
                    // separate literals, so a change to one does not change the other.
                    CashInNewAct.start(activity, "undeposit_guide_deposit");
                    AnalyticsTracker.logEvent(activity, "undeposit_guide2_deposit");
                    dismiss();
                }
            });
        }

        ivClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Goes through the same path as the buttons, so any dismiss listener set in show also fires
     * when callers close the dialog this way.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
    /**
     * Returns false when no dialog exists rather than throwing.
     */
    public boolean isShowing() {
        if(dialog != null){
            return dialog.isShowing();
        }
        return false ;
    }
    /**
     * A null listener leaves any listener set by an earlier call in place. The listener is
     * attached before show so the first dismissal is reported.
     */
    public void show(final DialogInterface.OnDismissListener listener){
        if(listener != null) {
            //消失监听
            dialog.setOnDismissListener(listener);
        }
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.afterShow(dialog.getWindow());
        WindowUtils.finishShow(dialog.getWindow());
    }
}
