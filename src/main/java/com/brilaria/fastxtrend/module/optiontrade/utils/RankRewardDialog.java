/*
 * Builds a non-cancelable dialog from the rank reward layout, with its width taken from a
 * dimension resource through DialogHelper. The constructor does not show it, so a caller holding
 * the instance decides when it appears.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.view.View;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.flashtrade.R;

public class RankRewardDialog {
    Dialog dialog ;
    BaseActivity activity ;
    public RankRewardDialog(BaseActivity myActivity){
        activity = myActivity ;
        dialog = new Dialog(activity ,R.style.dialog_trade);
        View view = View.inflate(activity, R.layout.dialog_optiontrade_rankreward, null);
        dialog.setContentView(view);
        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_350dp) ;
        initDialog(dialog) ;
        dialog.setCancelable(false);

    }
    private void initDialog(Dialog dialog){

    }
}
