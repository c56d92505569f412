/*
 * Shows a loss gift-pack dialog from one '|'-separated data string. The field at index 1 drives a
 * countdown or a notice, and indexes 2 to 8 fill six plain text views and the button label. The
 * constructor looks up the views, wires the recharge button to the base onConfirm, binds the data,
 * then logs a show event. The data-time-open flag selects one of three modes. With "1" it counts
 * down to the end time in index 1, measured from giftPackTime; with "2" it shows that field as
 * formatted text; with anything else it shows neither. The timer lives in a field that binding
 * replaces and dismissDialog cancels.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.common.lib.language.AppButton;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class LossGiftPack04Dialog extends BaseGiftPackDialog {

    private CountDownTimer countDownTimer;

    private TextView giveAmountText;
    private View countDownLayout;
    private TextView giveRechargeAmountText;
    private TextView getAmountText;
    private TextView amountPercentText;
    private AppButton rechargeButton;
    private TextView rechargeHintText;
    private TextView getAmountHintText;
    private TextView countDownDescText;

    public LossGiftPack04Dialog(BaseActivity activity, GiftPackInfo giftPackObj) {
        super(activity, giftPackObj, R.layout.dialog_loss_gift_pack_04);
        // The view lookup must run before listener wiring and binding, since both dereference the
        // fields it sets.
        initCloseButton();
        bindClickListener();
        bindGiftPack(giftPackObj);
        AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_show4");
    }

    private void initCloseButton() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        giveAmountText = dialog.findViewById(R.id.tv_give_amount);
        countDownLayout = dialog.findViewById(R.id.rlt_count_down);
        giveRechargeAmountText = dialog.findViewById(R.id.tv_give_recharge_amount);
        getAmountText = dialog.findViewById(R.id.tv_get_amount);
        amountPercentText = dialog.findViewById(R.id.tv_amount_percent);
        rechargeButton = dialog.findViewById(R.id.btn_recharge);
        rechargeHintText = dialog.findViewById(R.id.tv_recharge_hint);
        getAmountHintText = dialog.findViewById(R.id.tv_get_amount_hint);
        countDownDescText = dialog.findViewById(R.id.tv_count_down_desc);
    }

    private void bindGiftPack(GiftPackInfo giftPackObj) {
        if (giftPackObj == null) {
            return;
        }
        // split drops trailing empty fields, so "x|1000|||" gives two items and higher indexes lie
        // beyond the array; reads go through getSplitItem.
        String[] data = StringUtils2.normalize(giftPackObj.getData()).split("\\|");
        // Only a string made solely of separators splits to zero items; then every view keeps its
        // layout text.
        if (data.length == 0) {
            return;
        }
        //第2个 倒计时时间
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Both countdown views are hidden first, and at most one is shown below.
        countDownLayout.setVisibility(View.GONE);
        countDownDescText.setVisibility(View.GONE);
        if ("1".equals(giftPackObj.getDataTimeOpen())) {
            // Here the fallback is 0 and any positive remainder shows the countdown. End 1500 with
            // giftPackTime 600 gives 900, so the timer starts. Unparsable input gives 0 minus
            // giftPackTime, which keeps the layout hidden when giftPackTime is not negative.
            long endTime = NumberUtils.parseLongOrDefault(getSplitItem(data, 1), 0);
            long downTime = endTime - giftPackTime;
            if (downTime > 0) {
                countDownLayout.setVisibility(View.VISIBLE);
                // Kept in the field so that a later bind or dismissDialog can cancel it.
                countDownTimer = createCountDownTimer(downTime, 1000);
            }
        } else if ("2".equals(giftPackObj.getDataTimeOpen())) {
            countDownDescText.setVisibility(View.VISIBLE);
            countDownDescText.setText(fromHtmlText(getSplitItem(data, 1)));
        }

        // These seven fields are set directly, without going through fromHtmlText.
        giveAmountText.setText(getSplitItem(data, 2));
        giveRechargeAmountText.setText(getSplitItem(data, 3));
        getAmountText.setText(getSplitItem(data, 4));
        amountPercentText.setText(getSplitItem(data, 5));
        rechargeHintText.setText(getSplitItem(data, 6));
        getAmountHintText.setText(getSplitItem(data, 7));
        rechargeButton.setText(getSplitItem(data, 8));
    }

    @Override
    public void dismissDialog() {
        // Cancelling before the base dismissal stops ticks reaching the views; clearing the field
        // lets repeat dismissals skip this.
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
     * Only the recharge button carries this listener, and the id check sends its clicks to
     * onConfirm.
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
