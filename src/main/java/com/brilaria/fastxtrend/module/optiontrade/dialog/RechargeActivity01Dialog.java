/*
 * Shows a deposit-credit popup built from the '|'-separated data string on the inherited giftPack.
 * Index 2 is the title, and index 3 is either a countdown end time or notice text. Indexes 4 to 6
 * hold the amount, the surplus-reward text and the button label, and indexes 0 and 1 are not read
 * here. Construction looks up the views, wires the button to onConfirm, binds the data and logs a
 * show event. dismissDialog cancels any countdown the binding started.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class RechargeActivity01Dialog extends BaseGiftPackDialog {

    private CountDownTimer countDownTimer;

    private TextView titleText;
    private View countDownLayout;
    private TextView rechargeAmountText;
    private TextView redundantAmountText;
    private TextView rechargeButton;
    private TextView countDownDescText;

    public RechargeActivity01Dialog(BaseActivity activity, GiftPackInfo giftPackObj) {
        super(activity, giftPackObj, R.layout.dialog_recharge_activity_01);
        initCloseButton();
        bindClickListener();
        // Binds from the inherited giftPack field, not from the constructor argument.
        bindGiftPack();
        AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup1_show");
    }

    private void initCloseButton() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        titleText = dialog.findViewById(R.id.tv_title_text);
        countDownLayout = dialog.findViewById(R.id.rlt_count_down);
        rechargeAmountText = dialog.findViewById(R.id.tv_recharge_amount);
        redundantAmountText = dialog.findViewById(R.id.tv_recharge_amount_redundant);
        rechargeButton = dialog.findViewById(R.id.btn_recharge);
        countDownDescText = dialog.findViewById(R.id.tv_count_down_desc);
    }

    private void bindGiftPack() {
        if (giftPack == null) {
            return;
        }
        // split discards trailing empty fields, so a short string leaves higher indexes past the
        // end; every read goes through getSplitItem.
        String[] data = StringUtils2.normalize(giftPack.getData()).split("\\|");
        if (data == null || data.length == 0) {
            return;
        }
        //第3个 标题文字
        titleText.setText(fromHtmlText(getSplitItem(data, 2)));
        //第4个 倒计时时间
        countDownLayout.setVisibility(View.GONE);
        // Both countdown views are hidden before the mode check, so a data-time-open value other
        // than "1" or "2" leaves neither shown.
        countDownDescText.setVisibility(View.GONE);
        if ("1".equals(giftPack.getDataTimeOpen())) {
            // An unparsable end time becomes 0. Example: end 9000 with giftPackTime 4000 gives
            // downTime 5000, so the layout shows and a timer is created with a 1000 step. A result
            // of 0 or less leaves it hidden.
            long endTime = NumberUtils.parseLongOrDefault(getSplitItem(data, 3), 0);
            long downTime = endTime - giftPackTime;
            if (downTime > 0) {
                countDownLayout.setVisibility(View.VISIBLE);
                // Stored so that dismissDialog can cancel it.
                countDownTimer = createCountDownTimer(downTime, 1000);
            }
        } else if ("2".equals(giftPack.getDataTimeOpen())) {
            countDownDescText.setVisibility(View.VISIBLE);
            // Mode "2" reuses the same field at index 3 as formatted text.
            countDownDescText.setText(fromHtmlText(getSplitItem(data, 3)));
        }
        //第5个 可充值的红利数量
        rechargeAmountText.setText(fromHtmlText(getSplitItem(data, 4)));
        //第6个 超出多少奖励提示文字
        redundantAmountText.setText(fromHtmlText(getSplitItem(data, 5)));
        //第7个 按钮文字
        rechargeButton.setText(fromHtmlText(getSplitItem(data, 6)));
    }

    @Override
    public void dismissDialog() {
        // Cancels, then drops, the timer before the base dismissal so no ticks reach the closed
        // dialog's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismissDialog();
    }

    private void bindClickListener() {
        rechargeButton.setOnClickListener(clickListener);
    }

    /**
     * Attached to rechargeButton only; other ids are ignored.
     */
    private final View.OnClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_recharge) {
                onConfirm();
            }
        }
    };
}
