/*
 * Builds the check-in rule dialog, stretches it to the full window width, and makes it
 * non-cancelable so that only the close icon dismisses it. It logs an analytics event when the
 * dialog is built and another when it is closed. Showing is wrapped in the WindowUtils pre-show,
 * post-show and finish steps. For a BaseActivity, the show is handed to its attach listeners
 * instead of running at once, so the returned dialog may not be visible yet.
 */
package com.brilaria.fastxtrend.module.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class CheckInRuleDialog {

    public static Dialog showRuleDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        dialog.setContentView(R.layout.app_dialog_check_in_rule);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full width and content height; setAttributes below is needed to apply the modified
        // params to the window.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        // Back presses and outside taps do not close it.
        dialog.setCancelable(false);


        // Logged when the dialog is built, even if the actual show is deferred.
        AnalyticsTracker.logEvent(activity, "show_dlg_rule_new_checkin");

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.logEvent(activity, "close_dlg_rule_new_checkin");
            }
        });

        BaseActivity.OnAttachedListener listener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                // The WindowUtils steps bracket show in this order: preShow before it, then
                // postShow and finishShow after it.
                WindowUtils.preShow(dialog.getWindow());
                dialog.show();
                WindowUtils.postShow(dialog.getWindow());
                WindowUtils.finishShow(dialog.getWindow());
            }
        };
        // A BaseActivity receives the show step as an attach listener; any other activity shows
        // the dialog immediately.
        if (activity instanceof BaseActivity) {
            ViewHelper.getBaseActivity(activity).addAttachListener(listener);
        } else {
            listener.onAttachedToWindow();
        }

        // Returned at once so callers can hold or dismiss it, whether or not it has been shown.
        return dialog;
    }

}
