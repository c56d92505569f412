/*
 * Loss gift-pack popup built on BaseGiftPackDialog with its own layout. It splits the pack's data
 * on "|" and writes fields 1 to 9 and 11 into the title, amount, equity, security and button
 * views. Field 10 drives the effective-time row: with dataTimeOpen "1" it is an end time, reduced
 * by giftPackTime and counted down; with "2" it is shown as text; otherwise the row stays
 * invisible. The recharge button goes to the base onConfirm, and dismissDialog cancels any running
 * countdown before the base dismisses.
 */
package com.brilaria.fastxtrend.module.optiontrade.dialog;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.common.lib.language.AppButton;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.StyleTagHandler;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

public class LossGiftPackDialog extends BaseGiftPackDialog {
    private TextView titleView;
    private TextView equityTextView;
    private TextView effectiveTimeView;
    private TextView effectiveTimeTitleView;
    private TextView compensateTitleView;
    private TextView askItemTitleView;
    private TextView compensateAmountView;
    private TextView rechargeAmountView;
    private TextView amountSecurityView;
    private AppButton rechargeButton;
    /**
     * Non-null only while a countdown started by bindGiftPack may be running; dismissDialog
     * cancels it and clears it.
     */
    private CountDownHelper countDownHelper;
    private View effectiveTimeItem;

    /**
     * The order matters: the base constructor creates the dialog, initViews finds views in it, and
     * bindGiftPack needs those views before writing to them.
     */
    public LossGiftPackDialog(BaseActivity activity, GiftPackInfo giftPack) {
        super(activity, giftPack, R.layout.dialog_loss_gift_pack_01);
        initViews();
        bindGiftPack(giftPack);
        setListeners();
        // Logged once at construction under one fixed name, whatever the pack's style type.
        AnalyticsTracker.logEvent(MyApplication.instance, "loss_gift_dialog_show13");
    }

    private void initViews() {
        Dialog dialog = getDialog();
        compensateAmountView = dialog.findViewById(R.id.tv_compensate_amount);
        rechargeAmountView = dialog.findViewById(R.id.tv_recharge_amount);
        equityTextView = dialog.findViewById(R.id.tv_equity_text);
        effectiveTimeView = dialog.findViewById(R.id.tv_effective_time);
        effectiveTimeItem = dialog.findViewById(R.id.ll_effective_time_item);
        rechargeButton = dialog.findViewById(R.id.btn_recharge);
        titleView = dialog.findViewById(R.id.tv_title);
        compensateTitleView = dialog.findViewById(R.id.tv_compensate_title);
        askItemTitleView = dialog.findViewById(R.id.tv_ask_item_title);
        amountSecurityView = dialog.findViewById(R.id.tv_amount_security);
        effectiveTimeTitleView = dialog.findViewById(R.id.tv_effective_time_title);
    }

    private void bindGiftPack(GiftPackInfo giftPack) {
        // A null pack or empty data leaves every view with its layout text and the time row as
        // inflated.
        if (giftPack == null || StringUtils2.isEmpty(giftPack.getData())) {
            return;
        }
        // The pipe is escaped because split takes a regular expression. split also drops trailing
        // empty fields, which getSplitItem then reports as "".
        String[] items = StringUtils2.nullToEmpty(giftPack.getData()).split("\\|");
        // Data made only of separators, such as "|||", splits to an empty array and stops here.
        if (items.length == 0) {
            return;
        }
        titleView.setText(fromHtmlText(getSplitItem(items, 1)));
        compensateTitleView.setText(fromHtmlText(getSplitItem(items, 2)));
        askItemTitleView.setText(fromHtmlText(getSplitItem(items, 3)));
        rechargeAmountView.setText(fromHtmlText(getSplitItem(items, 4)));
        compensateAmountView.setText(fromHtmlText(getSplitItem(items, 5)));
        String bottonText1 = getSplitItem(items, 6);
        String bottonText2 = getSplitItem(items, 7);
        // The equity line is set only when both parts are present. The first part is wrapped in a
        // colored span handled by StyleTagHandler, and the second follows unstyled.
        if (StringUtils2.isNotEmpty(bottonText1) && StringUtils2.isNotEmpty(bottonText2)) {
            String html = "<span style='color:#6D778B'>" + bottonText1 + "</span>" + bottonText2;
            equityTextView.setText(Html.fromHtml(html, null, new StyleTagHandler()));
        }
        amountSecurityView.setText(fromHtmlText(getSplitItem(items, 8)));
        effectiveTimeTitleView.setText(fromHtmlText(getSplitItem(items, 9)));
        rechargeButton.setText(fromHtmlText(getSplitItem(items, 11)));
        // The row is hidden but keeps its space, and each branch below makes it visible only when
        // it has something to show.
        effectiveTimeItem.setVisibility(View.INVISIBLE);
        long endTime = 0;
        if ("1".equals(giftPack.getDataTimeOpen())) {
            // Example: a field 10 of 600000 with a giftPackTime of 120000 leaves 480000 to count
            // down in steps of 1000. A result of 0 or less keeps the row hidden and starts
            // nothing.
            endTime = NumberUtils.parseLong(getSplitItem(items, 10), 0);
            endTime -= giftPackTime;
            if (endTime > 0) {
                effectiveTimeItem.setVisibility(View.VISIBLE);
                (countDownHelper = new CountDownHelper(BaseActivity.getTopActivity(), effectiveTimeView, endTime, 1000) {
                    @Override
                    public String formatTime(int seconds) {
                        // The hour, minute and second parts are joined with colons; if fewer than
                        // three parts come back, the label is empty.
                        String[] times = TimeUtils2.splitSeconds(seconds);
                        if (times.length >= 3) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(times[0]).append(":")
                                    .append(times[1]).append(":")
                                    .append(times[2]);
                            return sb.toString();
                        }
                        return "";
                    }

                    @Override
                    public void onFinish() {
                        // After the helper's own finish handling, the label is set to zeros so it
                        // does not stay on the last ticked value.
                        super.onFinish();
                        if (effectiveTimeView != null) {
                            effectiveTimeView.setText("00:00:00");
                        }
                    }
                }).setTextColorRes(R.color.color_FF4164);
                countDownHelper.start();
            }
        } else if ("2".equals(giftPack.getDataTimeOpen())) {
            effectiveTimeItem.setVisibility(View.VISIBLE);
            effectiveTimeView.setVisibility(View.VISIBLE);
            effectiveTimeView.setText(fromHtmlText(getSplitItem(items, 10)));
        }
    }

    @Override
    public void dismissDialog() {
        // Cancelling before super stops the helper from writing to views of a closed dialog, and
        // clearing it makes a second dismiss skip this step.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        super.dismissDialog();
    }

    private void setListeners() {
        rechargeButton.setOnClickListener(rechargeClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setListeners attaches it.
     */
    private final View.OnClickListener rechargeClickListener = new ViewClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.btn_recharge) {
                onConfirm();
            }
        }
    };
}
