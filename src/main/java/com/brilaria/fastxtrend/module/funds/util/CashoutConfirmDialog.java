/*
 * Builds a confirmation dialog for a cash-out that shows the requested amount, the fee, the amount
 * that arrives after the fee is subtracted, and the bank account, or the bank name when the
 * account is empty. The constructor stores its inputs. Only when the activity is non-null and not
 * finishing does it create the dialog and call setupViews, so dismiss and show do nothing
 * otherwise. setupViews fills the texts and wires both buttons to dismiss before notifying the
 * callback. It defers showing until the BaseActivity reports it is attached to a window.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.ViewHelper;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

public class CashoutConfirmDialog {
    private BaseActivity activity;
    private Dialog dialog;
    private WithdrawDetail.BankAccount bankInfo;
    private double money;
    private String fee;
    private DialogHelper.DialogActionCallback callback;

    public CashoutConfirmDialog(BaseActivity baseActivity, WithdrawDetail.BankAccount bankInfo, double money, String fee, DialogHelper.DialogActionCallback callBack) {
        activity = baseActivity;
        this.bankInfo = bankInfo;
        this.money = money;
        this.fee = fee;
        callback = callBack;

        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.dialog_trade);
            dialog.setContentView(R.layout.dialog_cashout_confirm);
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // The dialog is not cancelable, so back presses and outside taps do nothing; only the
            // two buttons close it.
            dialog.setCancelable(false);

            setupViews();
        }
    }

    private void setupViews() {
        DialogHelper.setStandardWindowWidth(dialog.getWindow());

        // base views
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        Button commitButton = dialog.findViewById(R.id.btn_commit);
        dialog.findViewById(R.id.view_line);

        TextView amount_txt = dialog.findViewById(R.id.tv_cashout_amount);
        TextView fee_txt = dialog.findViewById(R.id.tv_cashout_fee);
        TextView arrivalfee_txt = dialog.findViewById(R.id.tv_cashout_arrival_amount);
        TextView bankid_txt = dialog.findViewById(R.id.tv_cashout_bankid);

        amount_txt.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain(money));
        // The fee string is shown as given with a leading minus, so it is expected to already
        // carry the currency symbol.
        fee_txt.setText("-" + fee);

        // 去掉币种符号后解析手续费，到账金额 = 提现金额 - 手续费
        String feeVal = fee.replace(AppSettings.getInstance().getCurrencySymbol(), "");
        double curFee = 0d;
        if (DecimalUtils.isNumericOrScientific(feeVal)) {
            curFee = DecimalUtils.parseAmount(feeVal);
        }

        arrivalfee_txt.setText(AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatPlain(DecimalUtils.subtract2(money, curFee)));
        // Falls back to the bank name when the account string is empty.
        if (StringUtils2.isEmpty(bankInfo.getBankAccount())) {
            bankid_txt.setText( bankInfo.getBankName());
        } else {
            bankid_txt.setText( bankInfo.getBankAccount());
        }



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before invoking the callback, so the callback runs with the dialog
                // already closed.
                dialog.dismiss();
                if (callback != null) {
                    callback.onNegative();
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    // onPositive receives a new plain Object, not any value from the dialog.
                    callback.onPositive(new Object());
                }
            }
        });
        dialog.setCancelable(false);

        // Showing happens inside this listener so that the window helpers and show run only once
        // the activity's window is attached. The calls must keep the order prepare, show, apply,
        // finish around show.
        BaseActivity.OnAttachedListener attachListener = new BaseActivity.OnAttachedListener() {
            @Override
            public void onAttachedToWindow() {
                WindowUtils.prepareBeforeShow(dialog.getWindow());
                dialog.show();
                WindowUtils.applyAfterShow(dialog.getWindow());
                WindowUtils.finishAfterShow(dialog.getWindow());
            }
        };

        // activity is declared as BaseActivity and is non-null here, because setupViews runs only
        // after the constructor's null check. The listener is therefore registered rather than run
        // at once.
        if (activity instanceof BaseActivity) {
            ViewHelper.getBaseActivity(activity).addAttachListener(attachListener);
        } else {
            attachListener.onAttachedToWindow();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
