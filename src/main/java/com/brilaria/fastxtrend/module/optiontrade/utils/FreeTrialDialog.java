/*
 * Builds a free-trial dialog that shows a formatted amount and cannot be cancelled. Its close and
 * trade buttons each dismiss it and log an analytics event. The constructor inflates and binds the
 * content and prepares the window. show then attaches the caller's dismiss listener and displays
 * the dialog, so the listener runs after either button.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;

public class FreeTrialDialog {
    Dialog dialog;
    BaseActivity activity;

    /**
     * The amount is formatted into the views during construction, so a different amount needs a
     * new instance.
     */
    public FreeTrialDialog(BaseActivity activity, String amount) {
        this.activity = activity;
        DebugLog.error("OptionTradeRegRewardVoucherUtil", "进来了几次");

        dialog = new Dialog(activity, R.style.dialog_trade);//创建dialog
        View rewardContextView = View.inflate(activity, R.layout.dialog_option_trade_test, null);//加载布局文件
        dialog.setContentView(rewardContextView);
        Window rewardDialogWindow = dialog.getWindow();
        // Width and height are set to WRAP_CONTENT on the window's attributes before the
        // WindowUtils calls run on the same window.
        WindowManager.LayoutParams layoutParams = rewardDialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bindContent(dialog,amount);
        // Back press and outside touch cannot cancel the dialog; only the two buttons dismiss it.
        dialog.setCancelable(false);
        WindowUtils.prepareWindow(dialog.getWindow());
        WindowUtils.adjustWindow(dialog.getWindow());
        WindowUtils.decorateWindow(dialog.getWindow());
    }
    /**
     * Replaces any earlier dismiss listener on this dialog before showing it.
     */
    public void show(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
    /**
     * The same text, currency symbol plus formatAmountByMode(amount), appears twice: inside the
     * HTML subtitle template and alone in the amount field.
     */
    private void bindContent(Dialog rewardDialog,String amount) {
        ImageView  topClose = rewardDialog.findViewById(R.id.iv_close);
        TextView innerText = rewardDialog.findViewById(R.id.tv_subtitle);
        TextView moneyText = rewardDialog.findViewById(R.id.tv_amount);
        TextView tradeBtn = rewardDialog.findViewById(R.id.tv_trade);
        innerText.setText(Html.fromHtml(activity.getString(R.string.s7_12, AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(amount))));
        moneyText.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(amount));

        topClose.setOnClickListener(v -> onCloseClick(rewardDialog, v));
        tradeBtn.setOnClickListener(v -> onTradeClick(rewardDialog, v));

    }
    private void onCloseClick(Dialog rewardDialog, View v) {
        rewardDialog.dismiss();
        AnalyticsTracker.logEvent(activity, "exit_free_trial_quick_mode_trade");
    }
    private void onTradeClick(Dialog rewardDialog, View v) {
        rewardDialog.dismiss();
        AnalyticsTracker.logEvent(activity, "");
    }
}
