/*
 * Shows at once a non-cancelable dialog that explains a profit-ranking rule: four labels filled
 * from HTML string resources, plus a close icon and a confirm button. Creating an instance logs a
 * view event. Each button then logs its own event and dismisses the dialog, and no other state is
 * kept.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class RankExplainDialog {
    BaseActivity activity ;
    Dialog dialog ;
    public RankExplainDialog(BaseActivity myActivity){
        activity = myActivity ;
        dialog = new Dialog(activity, R.style.dialog_trade);
        // The view event is logged as soon as the object is constructed, before the layout is
        // inflated or the dialog is shown.
        AnalyticsTracker.logEvent(myActivity, "rule_profit_ranking_quick_mode");
        View view = View.inflate(activity, R.layout.dialog_optiontrade_rankexplain, null);
        dialog.setContentView(view);
        // Only the width is set, from a dimension resource through DialogHelper; the height
        // follows the layout.
        DialogHelper.setWindowWidth(dialog.getWindow(), R.dimen.margin_410dp) ;
        setupContent(dialog) ;
        // The dialog is not cancelable, so the back key and outside taps do nothing; the close
        // icon and the confirm button are the only ways to close it.
        dialog.setCancelable(false);
        dialog.show();

    }

    private void setupContent(final Dialog dialog){
        View ivClose = dialog.findViewById(R.id.iv_close);
        TextView lab1 = (TextView) dialog.findViewById(R.id.text_lab_1);
        TextView lab2 = (TextView) dialog.findViewById(R.id.text_lab_2);
        TextView lab3 = (TextView) dialog.findViewById(R.id.text_lab_3);
        TextView lab4 = (TextView) dialog.findViewById(R.id.text_lab_4);

        // Html.fromHtml renders markup inside each resource string, so tags there become styling
        // rather than literal text.
        lab1.setText(Html.fromHtml(activity.getResources().getString(R.string.s10_39)));
        lab2.setText(Html.fromHtml(activity.getResources().getString(R.string.s10_40)));
        lab3.setText(Html.fromHtml(activity.getResources().getString(R.string.s10_41)));
        lab4.setText(Html.fromHtml(activity.getResources().getString(R.string.s10_42)));
        //绑定点击事件
        ivClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEvent(activity, "exit_rule_profit_ranking_quick_mode");
                //关闭弹框
                dialog.dismiss();
            }
        });
        // The confirm view is looked up inline because it only needs a listener. Its event name
        // differs from the close icon's, which lets analytics tell the two exits apart.
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsTracker.logEvent(activity, "got_it_rule_profit_ranking_quick_mode");
                dialog.dismiss();

            }
        });

    }
}
