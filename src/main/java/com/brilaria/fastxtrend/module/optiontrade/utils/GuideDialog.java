package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.flashtrade.R;

import app.logging.PreferenceUtils;
import listener.ViewClickListener;

/**
 * The dialog at the end of the new-user trade guide. It tells where to go on trading (e-wallet
 * credit, demo funds) and offers "don't show again", saved per user under
 * OptionTradeGuide.hideGuideEndDialogKey.
 */
public class GuideDialog {

    private final Context context;
    private final Dialog dialog;

    public GuideDialog(Context context, boolean hideEWallet, boolean hideSimulation) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_trade);
        View view = View.inflate(context, R.layout.dialog_optiontrade_guide_end, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        view.findViewById(R.id.tv_guide_end_e_wallet).setVisibility(hideEWallet ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_guide_end_demo).setVisibility(hideSimulation ? View.GONE : View.VISIBLE);
        CheckBox noMoreCheck = (CheckBox) view.findViewById(R.id.cb_guide_end_no_more);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (noMoreCheck.isChecked()) {
                    PreferenceUtils.putBoolean(GuideDialog.this.context,
                            OptionTradeGuide.hideGuideEndDialogKey + UserInfoDao.getCurrentUserId(), true);
                }
                dialog.dismiss();
            }
        });
    }

    public void show(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
