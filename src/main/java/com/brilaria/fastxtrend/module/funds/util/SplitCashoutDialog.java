/*
 * Shows a confirmation for a withdrawal that SplitResult may split across several cards, and runs
 * the caller's click listener when the user confirms. The constructor builds and shows the dialog
 * at once, so creating an instance is all a caller does. The dialog cannot be cancelled with back,
 * which leaves cancel and confirm as the ways out. With more than one split entry it lists them
 * and hides the fee, net amount and account rows; with exactly one it hides the list and shows the
 * fee, the net amount and the card.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.adapter.CashoutOrderAdapter;
import com.brilaria.fastxtrend.module.funds.entity.SplitResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawCard;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import java.util.List;

public class SplitCashoutDialog {

    BaseActivity activity;
    Dialog dialog;

    /**
     * The shown event is logged before dialog.show(), once per construction.
     */
    public SplitCashoutDialog(BaseActivity mActivity,SplitResult dataObj, View.OnClickListener clickListener){
        activity = mActivity;
        dialog = new Dialog(mActivity, R.style.dialog_trade);
        View view = View.inflate(mActivity, R.layout.dialog_4split_cashout_order, null);
        dialog.setContentView(view);
        DialogHelper.setStandardWindowWidth(dialog.getWindow());
        dialog.setCancelable(false);
        bindViews(dialog,dataObj,clickListener);
        AnalyticsTracker.logEvent(activity,"whdw_confirm_popups_show");
        dialog.show();
    }
    private void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }
    private void bindViews(Dialog dialog,SplitResult dataObj, View.OnClickListener clickListener) {
        TextView cancelView = dialog.findViewById(R.id.text_cancel);
        TextView cashoutView = dialog.findViewById(R.id.text_cashout);
        TextView withdrawalAmountView = dialog.findViewById(R.id.tv_withdrawal_amount);
        TextView commission_text = dialog.findViewById(R.id.tv_commission_text);
        TextView commission = dialog.findViewById(R.id.tv_commission);
        TextView tv_net_amount_text = dialog.findViewById(R.id.tv_net_amount_text);
        TextView tv_net_amount = dialog.findViewById(R.id.tv_net_amount);
        TextView arrival_account = dialog.findViewById(R.id.tv_arrival_account);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        List<WithdrawCard> list = dataObj.getSplitList();
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // The list grows by 40 dp per entry up to 10 entries and is capped at 400 dp beyond that:
        // 3 entries give 120 dp and 12 give 400 dp.
        if(list != null && list.size() > 1){
            if(list.size() > 10){
                params.height = ListUtils.dpToPx(activity, 400);
            }else {
                params.height = ListUtils.dpToPx(activity, (list.size() * 40));
            }
            recyclerView.setLayoutParams(params);
            recyclerView.setAdapter(new CashoutOrderAdapter(activity,list));
            commission.setVisibility(View.GONE);
            commission_text.setVisibility(View.GONE);
            tv_net_amount.setVisibility(View.GONE);
            tv_net_amount_text.setVisibility(View.GONE);
            arrival_account.setVisibility(View.GONE);
        }else if(list != null && list.size() == 1){
            recyclerView.setVisibility(View.GONE);
            // The fee and the amount are parsed with DecimalUtils, and the net figure is the
            // amount minus the fee through subtract2, each shown after the currency symbol; an
            // amount of 100 and a fee of 2 give a net value of 98 before formatting.
            commission.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain
                    (DecimalUtils.parseAmount(dataObj.getFee())));
            tv_net_amount.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain
                    (DecimalUtils.subtract2(DecimalUtils.parseAmount(dataObj.getAmount()),
                            DecimalUtils.parseAmount(dataObj.getFee()))));
            withdrawalAmountView.setText(AppSettings.getInstance().getCurrencySymbol() + dataObj.getAmount());
            // The arrival account reads as the card name followed by the card number in
            // parentheses.
            arrival_account.setText(list.get(0).getCardName() +
                    " (" + list.get(0).getCardNum() +")");
        }
        // Runs for every list size, including a null or empty list, and writes the amount after
        // the currency symbol with trailing zeros trimmed.
        withdrawalAmountView.setText(AppSettings.getInstance().getCurrencySymbol() +
                DecimalUtils.trimTrailingZeros( dataObj.getAmount()));
        cancelView.setOnClickListener(v -> onCancelClicked(dialog, v));
        // On confirm the event is logged and the caller's listener runs with the confirm view
        // before the dialog closes, so the listener runs while the dialog is still showing.
        cashoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEvent(activity,"whdw_confirm_popups_ok");
                clickListener.onClick(v);
                dialog.dismiss();
            }
        });

    }

    /**
     * Cancel closes the dialog first and then logs; the caller's listener is not called.
     */
    private void onCancelClicked(Dialog dialog, View v) {
        dialog.dismiss();
        AnalyticsTracker.logEvent(activity,"whdw_confirm_popups_no");
    }
}
