package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.view.View;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.flashtrade.R;

public class CashoutLimitDialog {
    BaseActivity activity;
    Dialog dialog;

    public CashoutLimitDialog(BaseActivity baseActivity) {
        activity = baseActivity;

        dialog = new Dialog(baseActivity, R.style.dialog_trade);
        View mainView = View.inflate(baseActivity, R.layout.dialog_cashout_limitexplain, null);
        dialog.setContentView(mainView);
        DialogHelper.setStandardWindowWidth(dialog.getWindow());

        bindKnowButton(dialog);

        // With cancel disabled, the bound button is the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.show();

        AnalyticsTracker.logEvent(baseActivity, "whdw_detail_limit_show");
    }

    private void onKnowClicked(Dialog dialog, View view) {
        dialog.dismiss();
        AnalyticsTracker.logEvent(activity, "whdw_detail_limit_know");
    }

    private void bindKnowButton(Dialog dialog) {
        // The dialog is passed through to the handler so that the click dismisses the same
        // instance that was built in the constructor.
        dialog.findViewById(R.id.text_iknow).setOnClickListener(view -> onKnowClicked(dialog, view));
    }
}
