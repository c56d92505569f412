/*
 * Shows a loss gift-pack dialog whose texts come from one '|'-separated data string in the
 * GiftPackInfo, and sends its single button to the base dialog's onConfirm. The constructor runs
 * in a fixed order: it looks up the views, fills them from the split fields, wires the click
 * listener, then logs a show event. The data-time-open flag decides how the field at index 2 is
 * used. With "1" it is an end time counted down against giftPackTime, with "2" it is shown as
 * formatted text, and with any other value both countdown views stay hidden. The timer field is
 * shared by binding and dismissDialog, which cancels it.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.common.lib.language.AppButton;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class LossGiftPack02Dialog extends BaseGiftPackDialog {

    private CountDownTimer countDownTimer;

    private TextView titleText;
    private View countDownLayout;
    private TextView countDownHourText;
    private TextView amountText;
    private AppButton rechargeButton;
    private TextView limitTimeText;
    private TextView amountDescText;
    private TextView countDownDescText;

    public LossGiftPack02Dialog(BaseActivity activity, GiftPackInfo giftPackObj) {
        super(activity, giftPackObj, R.layout.dialog_loss_gift_pack_02);
        // The view lookup must come first, because binding and listener wiring both dereference
        // the fields it fills.
        initCloseButton();
        bindGiftPack(giftPackObj);
        bindClickListener();
        AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_show2");
    }

    private void initCloseButton() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        titleText = dialog.findViewById(R.id.tv_recharge_title);
        countDownLayout = dialog.findViewById(R.id.rlt_count_down);
        countDownHourText = dialog.findViewById(R.id.tv_count_down_hour);
        amountText = dialog.findViewById(R.id.tv_recharge_amount);
        rechargeButton = dialog.findViewById(R.id.btn_recharge);
        limitTimeText = dialog.findViewById(R.id.tv_gift_pack_limit_time);
        amountDescText = dialog.findViewById(R.id.tv_recharge_amount_desc);
        countDownDescText = dialog.findViewById(R.id.tv_count_down_desc);
    }

    private void bindGiftPack(GiftPackInfo giftPackObj) {
        if (giftPackObj == null) {
            return;
        }
        // Java's split drops trailing empty fields, so "a|b||" yields two items and higher indexes
        // can lie past the array end; every read goes through getSplitItem.
        String[] data = StringUtils2.normalize(giftPackObj.getData()).split("\\|");
        // split returns zero items only for a non-empty string made solely of separators, such as
        // "||"; then nothing is bound and the layout's own texts stay.
        if (data.length == 0) {
            return;
        }
        //第2个 标题文字
        titleText.setText(fromHtmlText(getSplitItem(data, 1)));
        //第3个 倒计时时间
        if (countDownTimer != null) {
            // Cancels a timer from an earlier bind so that a rebind never leaves two running.
            countDownTimer.cancel();
        }
        // Both countdown views start hidden and only the matching mode shows one, so a flag other
        // than "1" or "2" leaves both hidden.
        countDownLayout.setVisibility(View.GONE);
        countDownDescText.setVisibility(View.GONE);
        if ("1".equals(giftPackObj.getDataTimeOpen())) {
            // An unparsable end time falls back to 1000, which with a non-negative giftPackTime
            // never passes the threshold below. Example: end 5000 with giftPackTime 2000 gives
            // 3000, so the countdown shows. End 1500 with giftPackTime 600 gives 900, so the
            // layout stays hidden.
            long endTime = NumberUtils.parseLongOrDefault(getSplitItem(data, 2), 1000);
            long downTime = endTime - giftPackTime;
            if (downTime > 1000) {
                countDownLayout.setVisibility(View.VISIBLE);
                // Stored so that dismissDialog or a later bind can cancel it.
                countDownTimer = createCountDownTimer(downTime, 1000);
            }
        } else if ("2".equals(giftPackObj.getDataTimeOpen())) {
            countDownDescText.setVisibility(View.VISIBLE);
            // In mode "2" the same field carries display text instead of a time.
            countDownDescText.setText(fromHtmlText(getSplitItem(data, 2)));
        }

        //第4个 权益金数据
        String giveAmount = getSplitItem(data, 3);
        // The amount is set only when its field is non-empty; otherwise the layout's text remains.
        // Html.fromHtml hands StyleTagHandler any tags it does not itself recognize, which the
        // other fields' fromHtmlText path does not do.
        if (StringUtils2.isNotEmpty(giveAmount)) {
            amountText.setText(Html.fromHtml(giveAmount, null, new StyleTagHandler()));
        }
        //第6个 权益金描述
        amountDescText.setText(fromHtmlText(getSplitItem(data, 5)));
        //第5个 限时提示
        limitTimeText.setText(fromHtmlText(getSplitItem(data, 4)));
        //第7个 领取按钮文字
        rechargeButton.setText(fromHtmlText(getSplitItem(data, 6)));
    }

    @Override
    public void dismissDialog() {
        // Stops the timer before the base dismissal so no further ticks reach the views; nulling
        // the field makes a repeat dismissal skip this step.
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
     * Only the recharge button is registered, so only its id reaches onConfirm.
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
