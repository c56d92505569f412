/*
 * Shows a deposit-credit popup with recharge and received amounts, filled from the '|'-separated
 * data string on the inherited giftPack at indexes 3 and 5 to 10. Index 4 drives the countdown.
 * With data-time-open "1" it is an end time counted down by a CountDownHelper against
 * giftPackTime, with "2" it is shown as text, and otherwise the countdown view is hidden.
 * Construction first looks up the views, hiding the countdown and the hint up front. It then binds
 * the data, wires the recharge button to onConfirm and logs a show event; dismissDialog cancels
 * the helper.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class RechargeActivity03Dialog extends BaseGiftPackDialog {

    private CountDownHelper countDownTimer;

    private TextView titleHintText;
    private TextView countDownText;
    private TextView rechargeAmountHintText;
    private TextView receivedAmountHintText;
    private TextView rechargeAmountText;
    private TextView receivedAmountText;
    private TextView rechargeHintText;
    private TextView rechargeButton;

    public RechargeActivity03Dialog(BaseActivity activity, GiftPackInfo giftPackObj) {
        super(activity, giftPackObj, R.layout.dialog_recharge_activity_03);
        initCloseButton();
        bindGiftPack();
        bindClickListener();
        AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup3_show");
    }

    private void initCloseButton() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        titleHintText = dialog.findViewById(R.id.tv_title_hint);
        countDownText = dialog.findViewById(R.id.tv_count_down);
        rechargeAmountHintText = dialog.findViewById(R.id.tv_recharge_amount_hint);
        receivedAmountHintText = dialog.findViewById(R.id.tv_received_amount_hint);
        rechargeAmountText = dialog.findViewById(R.id.tv_recharge_amount);
        receivedAmountText = dialog.findViewById(R.id.tv_received_amount);
        rechargeHintText = dialog.findViewById(R.id.tv_recharge_hint);
        rechargeButton = dialog.findViewById(R.id.btn_recharge);

        // Both start INVISIBLE, so they hold their space but stay blank if binding returns early,
        // for example when the data splits to nothing.
        countDownText.setVisibility(View.INVISIBLE);
        rechargeHintText.setVisibility(View.INVISIBLE);
    }

    private void bindGiftPack() {
        // With no dialog nothing is bound, and the views keep the state set during lookup.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // split drops trailing empty fields: "a|b|c|Title||" splits to four items, so index 4 and
        // up lie beyond the array and are read through getSplitItem.
        String[] data = StringUtils2.normalize(giftPack.getData()).split("\\|");
        // A string made only of separators splits to zero items and leaves the initial INVISIBLE
        // states in place.
        if (data.length == 0) {
            return;
        }
        // Cancels a helper from an earlier bind so that only one counts down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        titleHintText.setText(fromHtmlText(getSplitItem(data, 3)));
        rechargeAmountHintText.setText(fromHtmlText(getSplitItem(data, 5)));
        receivedAmountHintText.setText(fromHtmlText(getSplitItem(data, 6)));
        rechargeAmountText.setText(fromHtmlText(getSplitItem(data, 7)));
        receivedAmountText.setText(fromHtmlText(getSplitItem(data, 8)));
        // The hint keeps its space but is shown only when item 9 is non-empty.
        rechargeHintText.setVisibility(View.INVISIBLE);
        String rechargeHintStr = getSplitItem(data, 9);
        if (StringUtils2.isNotEmpty(rechargeHintStr)) {
            rechargeHintText.setVisibility(View.VISIBLE);
            rechargeHintText.setText(fromHtmlText(rechargeHintStr));
        }
        rechargeButton.setText(fromHtmlText(getSplitItem(data, 10)));
        // The countdown view goes from INVISIBLE to GONE here, giving up its space unless a mode
        // below shows it.
        countDownText.setVisibility(View.GONE);
        if ("1".equals(giftPack.getDataTimeOpen())) {
            // An unparsable end time becomes 0. Example: end 7200 with giftPackTime 3600 gives
            // 3600, so the view shows with a 1000 step. A result of 0 or below keeps it GONE.
            long endTime = NumberUtils.parseLongOrDefault(getSplitItem(data, 4), 0);
            long downTime = endTime - giftPackTime;
            if (downTime > 0) {
                countDownText.setVisibility(View.VISIBLE);
                (countDownTimer = new CountDownHelper(getActivity(), countDownText, downTime, 1000) {
                    @Override
                    public String formatTime(int downTime) {
                        // The first three parts from splitTime are joined with colons, so
                        // {"00","59","30"} gives "00:59:30"; with fewer parts the text is empty.
                        String[] times = TimeUtils2.splitTime(downTime);
                        if (times.length >= 3) {
                            return times[0] + ":" + times[1] + ":" + times[2];
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The base finish runs first, then the text is pinned to 00:00:00 so the
                        // view ends at zero.
                        super.onFinish();
                        //显示为00:00:00
                        if (RechargeActivity03Dialog.this.countDownText != null) {
                            RechargeActivity03Dialog.this.countDownText.setText("00:00:00");
                        }
                    }
                }).setTextColor(R.color.color_FF4164);
                // The helper is assigned and colored with color_FF4164 inside the expression
                // above, and only then started.
                countDownTimer.start();
            }
        } else if ("2".equals(giftPack.getDataTimeOpen())) {
            countDownText.setVisibility(View.VISIBLE);
            // Mode "2" shows the field at index 4 as formatted text instead of a time.
            countDownText.setText(fromHtmlText(getSplitItem(data, 4)));
        }
    }

    @Override
    public void dismissDialog() {
        // Cancels and clears the helper before the base dismissal; the null field lets a repeat
        // dismissal skip this.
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
     * Attached only to the recharge button; the id check routes its clicks to onConfirm.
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
