/*
 * Shows a deposit-credit reward popup from the '|'-separated data string on the inherited
 * giftPack. It fills the title, the reward texts, the amount, the detail, the button label and a
 * user-count line from indexes 3 and 5 to 10. Index 4 is either a countdown end time or notice
 * text, depending on the data-time-open flag. The countdown uses a CountDownHelper that is given
 * the text view, overrides formatTime to render three colon-joined parts, and is started
 * explicitly. Construction looks up views, wires the receive button to onConfirm, binds the data
 * and logs a show event; dismissDialog cancels the helper.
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

public class RechargeActivity02Dialog extends BaseGiftPackDialog {

    /**
     * Despite its name this holds a CountDownHelper, not an Android CountDownTimer.
     */
    private CountDownHelper countDownTimer;

    private TextView titleText;
    private TextView countDownText;
    private TextView rewardText;
    private TextView rechargeDescText;
    private TextView rewardAmountText;
    private TextView rechargeDetailText;
    private TextView receiveRewardButton;
    private TextView receiveRewardUserCountText;

    public RechargeActivity02Dialog(BaseActivity activity, GiftPackInfo giftPackObj) {
        super(activity, giftPackObj, R.layout.dialog_recharge_activity_02);
        initCloseButton();
        bindClickListener();
        bindGiftPack();
        AnalyticsTracker.logEvent(MyApplication.instance, "deposit_credit_popup2_show");
    }

    private void initCloseButton() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        titleText = dialog.findViewById(R.id.tv_title_text);
        countDownText = dialog.findViewById(R.id.tv_count_down);
        rewardText = dialog.findViewById(R.id.tv_reward_text);
        rechargeDescText = dialog.findViewById(R.id.tv_recharge_desc_text);
        rewardAmountText = dialog.findViewById(R.id.tv_reward_amount);
        rechargeDetailText = dialog.findViewById(R.id.tv_recharge_detail);
        receiveRewardButton = dialog.findViewById(R.id.tv_receive_reward);
        receiveRewardUserCountText = dialog.findViewById(R.id.tv_receive_reward_user_count);
    }

    private void bindGiftPack() {
        if (giftPack == null) {
            return;
        }
        // split drops trailing empty fields, so higher indexes may lie beyond the array; reads go
        // through getSplitItem.
        String[] data = StringUtils2.normalize(giftPack.getData()).split("\\|");
        if (data.length == 0) {
            return;
        }
        // Cancels a helper from an earlier bind before a new one may be created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        titleText.setText(fromHtmlText(getSplitItem(data, 3)));
        rewardText.setText(fromHtmlText(getSplitItem(data, 5)));
        rechargeDescText.setText(fromHtmlText(getSplitItem(data, 6)));
        rewardAmountText.setText(fromHtmlText(getSplitItem(data, 7)));
        rechargeDetailText.setText(fromHtmlText(getSplitItem(data, 8)));
        receiveRewardButton.setText(fromHtmlText(getSplitItem(data, 9)));
        // The user count is set directly, not through fromHtmlText.
        receiveRewardUserCountText.setText(getSplitItem(data, 10));

        //第5个 倒计时时间
        countDownText.setVisibility(View.GONE);
        // Mode "1" counts down to the end time at index 4, and mode "2" shows that field as text.
        // Any other value keeps the view hidden.
        if ("1".equals(giftPack.getDataTimeOpen())) {
            // An unparsable end time becomes 0. Example: end 10000 with giftPackTime 4000 gives
            // 6000, so the view shows and the helper gets 6000 with a 1000 step. A result of 0 or
            // below keeps it hidden.
            long endTime = NumberUtils.parseLongOrDefault(getSplitItem(data, 4), 0);
            long downTime = endTime - giftPackTime;
            if (downTime > 0) {
                countDownText.setVisibility(View.VISIBLE);
                (countDownTimer = new CountDownHelper(getActivity(), countDownText, downTime, 1000) {
                    @Override
                    public String formatTime(int downTime) {
                        // The first three parts from splitTime are joined with colons, so
                        // {"01","05","09"} becomes "01:05:09"; fewer than three parts render as an
                        // empty string.
                        String[] times = TimeUtils2.splitTime(downTime);
                        if (times.length >= 3) {
                            return times[0] + ":" + times[1] + ":" + times[2];
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public void onFinish() {
                        // After the base finish handling, the text is forced to 00:00:00 so the
                        // view ends at zero rather than at whatever the last update wrote.
                        super.onFinish();
                        //显示为00:00:00
                        if (RechargeActivity02Dialog.this.countDownText != null) {
                            RechargeActivity02Dialog.this.countDownText.setText("00:00:00");
                        }
                    }
                }).setTextColor(R.color.white);
                // The parenthesized assignment stores the helper first and then sets the color on
                // it; start runs only after that.
                countDownTimer.start();
            }
        } else if ("2".equals(giftPack.getDataTimeOpen())) {
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(fromHtmlText(getSplitItem(data, 4)));
        }
    }

    @Override
    public void dismissDialog() {
        // Cancels and drops the helper before the base dismissal; the cleared field lets a repeat
        // dismissal skip this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismissDialog();
    }

    private void bindClickListener() {
        receiveRewardButton.setOnClickListener(clickListener);
    }

    /**
     * Only the receive-reward view uses this listener, so its id is the only one that reaches
     * onConfirm.
     */
    private final View.OnClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_receive_reward) {
                onConfirm();
            }
        }
    };
}
