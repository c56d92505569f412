/*
 * Builds a non-cancelable check-in success dialog whose content is sized to the full display. It
 * fills in the rewarded amount, an optional percentage-reduction row, and the next amount, and the
 * got-it button dismisses it. The reference to the newest dialog is kept in the dialog field.
 * Showing uses the same WindowUtils steps as the other check-in dialogs and waits for a
 * BaseActivity to attach before running. Otherwise it shows at once, so the returned dialog may
 * not be visible yet.
 */
package com.brilaria.fastxtrend.module.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInResult;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class CheckInSuccessDialog {

    /**
     * Overwritten on each showSuccess call; the got-it listener dismisses the dialog created by
     * that same call.
     */
    Dialog dialog;
    public Dialog showSuccess(final Activity activity, CheckInResult data) {
        // The field and the local point to the same new dialog; the listeners capture the local,
        // so a later call cannot redirect them.
        final Dialog dialog = this.dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.app_dialog_check_in_successed, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int wm = displayMetrics.widthPixels;
        int hm = displayMetrics.heightPixels;
        // Content spans the whole display in pixels, e.g. 1080 by 2340.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(wm, hm);
        dialog.setContentView(view, layoutParams);
        // Back presses do not close it; only the got-it button does.
        dialog.setCancelable(false);


        TextView tv_amount = dialog.findViewById(R.id.tv_amount);
        ImageView iv_add = dialog.findViewById(R.id.iv_add);
        LinearLayout ll_percentage_reduction = dialog.findViewById(R.id.ll_percentage_reduction);
        TextView tv_percentage_reduction = dialog.findViewById(R.id.tv_percentage_reduction);
        TextView tv_next_amount = dialog.findViewById(R.id.tv_next_amount);
        TextView tv_got_it = dialog.findViewById(R.id.tv_got_it);

        // The prefix is written directly before the amount, with no separator.
        tv_amount.setText(data.getAmountPrefix() + data.getAmount());

        // An empty reduction hides both the plus icon and its row; otherwise both are shown with
        // the reduction text.
        if (StringUtils2.isEmpty(data.getPercentageReduction())) {
            iv_add.setVisibility(View.GONE);
            ll_percentage_reduction.setVisibility(View.GONE);
        } else {
            iv_add.setVisibility(View.VISIBLE);
            ll_percentage_reduction.setVisibility(View.VISIBLE);
            tv_percentage_reduction.setText(data.getPercentageReduction());
        }
        // The prefixed next amount is the single argument to the s5_66 format string.
        tv_next_amount.setText(activity.getString(R.string.s5_66, data.getAmountPrefix() + data.getNextAmount()));

        tv_got_it.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
            }
        });

        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                WindowUtils.preShow(dialog.getWindow());
                dialog.show();
                WindowUtils.postShow(dialog.getWindow());
                WindowUtils.finishShow(dialog.getWindow());
            }
        };
        // As in the rule dialog, a BaseActivity receives the show step as an attach listener;
        // other activities show immediately.
        if (activity instanceof BaseActivity) {
            ViewHelper.getBaseActivity(activity).addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }

        // Returned even if showing is still pending, so the caller can dismiss it early.
        return dialog;
    }

}
