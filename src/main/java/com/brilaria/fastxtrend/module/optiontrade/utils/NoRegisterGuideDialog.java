/*
 * Builds and at once shows a non-cancelable dialog that asks a user without an account to sign up,
 * showing an amount prefixed with the app's currency symbol. The constructor inflates the layout,
 * sizes the window, binds the texts and buttons, then shows it. The skip button logs an event and
 * closes the dialog. The register button opens signup, logs, and closes the dialog.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

public class NoRegisterGuideDialog {

    BaseActivity activity;
    Dialog dialog;

    public NoRegisterGuideDialog(BaseActivity activity, String amount) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_option_trade_noreg_guide, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sizes come from dimension resources and are rounded to whole pixels by
        // getDimensionPixelOffset.
        lp.width = activity.getResources().getDimensionPixelOffset(R.dimen.margin_340dp);
        lp.height = activity.getResources().getDimensionPixelOffset(R.dimen.margin_273dp);
        // Texts and listeners are bound before show, so the first frame already carries the amount
        // and working buttons.
        bindViews(dialog, amount);
        dialog.setCancelable(false);
        // Keep this beforeShow, show, afterShow, finishShow order on the same window; every dialog
        // in this package that calls WindowUtils uses this sequence.
        WindowUtils.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtils.afterShow(dialog.getWindow()) ;
        WindowUtils.finishShow(dialog.getWindow()) ;
    }


    private void bindViews(final Dialog dialog, String amount) {
        TextView tvSubtitle = (TextView) dialog.findViewById(R.id.tv_subtitle);
        TextView tvAmount = (TextView) dialog.findViewById(R.id.tv_amount);
        // One formatted amount string fills both places: it is the format argument of the HTML
        // subtitle template, and it is also the whole text of the amount view.
        tvSubtitle.setText(Html.fromHtml(activity.getString(R.string.s7_10, AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(amount))));
        tvAmount.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(amount));

        TextView btnCancel = (TextView) dialog.findViewById(R.id.tv_skip);
        TextView btnRegister = (TextView) dialog.findViewById(R.id.tv_register);


        // onCancelRegister is static because it needs only the dialog and the clicked view's
        // context, not this object.
        btnCancel.setOnClickListener(view -> onCancelRegister(dialog, view));
        btnRegister.setOnClickListener(view -> onRegisterClick(dialog, view));

    }

    private static void onCancelRegister(final Dialog dialog, final View view) {
        AnalyticsTracker.logEvent(view.getContext(), "cancel_register");
        dialog.dismiss();
    }


    /**
     * Signup is started from the activity held since construction, before the analytics call and
     * the dismissal.
     */
    private void onRegisterClick(Dialog dialog,final View view) {
        LoginActivity.startSignup(activity);
        AnalyticsTracker.logEvent(view.getContext(), "confirm_register");
        dialog.dismiss();
    }
}
