/*
 * Builds a recharge-recommendation dialog. It picks the first type-1 voucher card whose amount
 * range covers the chosen amount and shows that card's name, price, bonus and validity. The
 * constructor does all the work: it picks a layout and width from the screen size, fills the
 * views, and wires the cancel, close and confirm clicks. Each click dismisses the dialog, hands
 * the selected card to the matching callback inside a Message, and logs an analytics event whose
 * name depends on whether the card has a bonus. When no card matches, the constructor returns
 * before filling views or wiring clicks. getRechargeGuideKey maps a card's type to an event key.
 */
package com.brilaria.fastxtrend.module.funds.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.entity.VoucherCard;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.WindowUtils;
import com.brilaria.flashtrade.R;

import java.util.List;
import java.util.Objects;

/**
 * 充值推荐
 */
public class RechargeRecommendDialog {
    private List<VoucherCard> cards;
    private String chosenAmount;
    private BaseActivity activity;
    private Dialog dialog;
    VoucherCard selectedCard = null;
    private boolean hasBonus = false;

    @SuppressLint("StringFormatInvalid")
    public RechargeRecommendDialog(BaseActivity activity, List<VoucherCard> cards, String chosenAmount, final Handler.Callback cancelCallback, final Handler.Callback commitCallback) {
        this.activity = activity;
        this.cards = cards;
        this.chosenAmount = chosenAmount;

        dialog = new Dialog(activity, R.style.dialog_Translucent_NoTitle);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // getDimension returns the 400dp limit converted to pixels for the current density.
        int dialogLimitWidth = (int) activity.getResources().getDimension(R.dimen.margin_400dp);

        // Example: on a 1080px screen a 1100px limit is at least 972, so the vertical layout is
        // used at 864px. On a 1440px screen the same limit is below 1296, so the horizontal layout
        // is used at 1100px.
        if (dialogLimitWidth >= 0.9 * screenWidth) {
            // 弹窗纵向布局
            dialog.setContentView(R.layout.dialog_deposit_recommend_vertical);
            // 宽度为屏幕的0.8倍
            layoutParams.width = (int) (screenWidth * 0.8);
            TextView hintLeftBtn = dialog.findViewById(R.id.tv_cancle);
            TextView hintCenterBtn = dialog.findViewById(R.id.tv_cancle_another);
            // Both layouts contain both cancel ids. Exactly one cancel button is made visible: the
            // centred one in the vertical layout and the left one in the horizontal layout.
            hintLeftBtn.setVisibility(View.GONE);
            hintCenterBtn.setVisibility(View.VISIBLE);
        } else {
            // 弹窗横向布局
            dialog.setContentView(R.layout.dialog_deposit_recommend);
            // 宽度为margin_400dp
            layoutParams.width = dialogLimitWidth;
            TextView hintLeftBtn = dialog.findViewById(R.id.tv_cancle);
            TextView hintCenterBtn = dialog.findViewById(R.id.tv_cancle_another);
            hintLeftBtn.setVisibility(View.VISIBLE);
            hintCenterBtn.setVisibility(View.GONE);
        }

        // 高度自适应
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);
        // 相同id
        TextView cancelBtn = dialog.findViewById(R.id.tv_cancle);
        TextView cancelBtn2 = dialog.findViewById(R.id.tv_cancle_another);
        TextView commitBtn = dialog.findViewById(R.id.tv_confirm);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_title_hint_text = dialog.findViewById(R.id.tv_title_hint_text);
        TextView tv_buy_amount = dialog.findViewById(R.id.tv_buy_amount);
        TextView tv_card_amount = dialog.findViewById(R.id.tv_card_amount);
        TextView tv_return_data = dialog.findViewById(R.id.tv_return_data);
        TextView tv_desc_03 = dialog.findViewById(R.id.tv_desc_03);
        TextView tv_card_name = dialog.findViewById(R.id.tv_card_name);
        TextView tv_card_eq_amount = dialog.findViewById(R.id.tv_eq_price);
        TextView tv_give_amount = dialog.findViewById(R.id.tv_give_amount);
        LinearLayout ll_card_content = dialog.findViewById(R.id.ll_card_content);
        // 1.根据输入金额判断应该展示哪种规格的卡，如果都不满足，则不设置弹窗内容
        // 起始金额<chosenAmount<=卡金额
        double chosenAmountNumber = NumberUtils.toDouble(chosenAmount, 0.0);
        // The cards are scanned in list order and the first match wins. The range excludes its
        // start and includes its end: with start 100 and amount 500, a chosen amount of 100 does
        // not match, 100.01 and 500 match, and 500.01 does not.
        for (int i = 0; i < cards.size(); i++) {
            VoucherCard card = cards.get(i);
            if (VoucherCard.TYPE_1.equals(card.getType())) {
                double cardStartAmount = NumberUtils.toDouble(card.getStartAmount(), 0.0);
                double cardEndAmount = NumberUtils.toDouble(card.getAmount(), 0.0);
                if (chosenAmountNumber > cardStartAmount && chosenAmountNumber <= cardEndAmount) {
                    selectedCard = card;
                    break;
                }
            }
        }
        // With no match, the views keep their layout defaults and no click listeners are attached.
        if (selectedCard == null) return;
        // 2.判断推荐卡是否有赠送部分，埋点分别处理
        hasBonus = NumberUtils.toDouble(selectedCard.getGiveAmount(), 0.0) > 0;
        if (hasBonus) {
            AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_show1");
        } else {
            AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_show");
        }

        // 奖励卡片背景色
        if (Objects.equals(selectedCard.getCardType(), VoucherCard.TYPE_2)) {
            ll_card_content.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.color_08cbd7)));
        }

        // 卡片类型
        if (selectedCard.getCardType() == 1) {
            tv_title_hint_text.setText(activity.getString(R.string.s6_266, activity.getString(R.string.s6_124)));
            tv_card_name.setText(activity.getString(R.string.s6_124));
        } else if (selectedCard.getCardType() == 2) {
            tv_title_hint_text.setText(activity.getString(R.string.s6_266, activity.getString(R.string.s6_125)));
            tv_card_name.setText(activity.getString(R.string.s6_125));
        } else if (selectedCard.getCardType() == 11) {
            tv_title_hint_text.setText(activity.getString(R.string.s6_266, activity.getString(R.string.s6_237)));
            tv_card_name.setText(activity.getString(R.string.s6_237));
        }

        String symbol = AppSettings.getInstance().getCurrencySymbol();

        tv_buy_amount.setText(symbol + DecimalUtils.trimTrailingZeros(selectedCard.getAmount()));

        // 价格，有赠送时追加赠送金额
        String amoutDesc = symbol + DecimalUtils.trimTrailingZeros(selectedCard.getEqPrice());
        tv_card_eq_amount.setText(amoutDesc);
        // With a bonus, the card amount text becomes the price followed by "+", the symbol and the
        // trimmed give amount. The separate give-amount view is filled only in this case.
        if (hasBonus) {
            amoutDesc += "+" + symbol + DecimalUtils.trimTrailingZeros(selectedCard.getGiveAmount());
            tv_give_amount.setText("+" + symbol + DecimalUtils.trimTrailingZeros(selectedCard.getGiveAmount()));
        }
        tv_card_amount.setText(amoutDesc);

        // 有效期
        String timeDesc = "";
        // Start and end dates are epoch strings parsed with Long.parseLong. A start alone gives
        // "start", an end alone gives " ~ end", both give "start ~ end", and neither gives an
        // empty string passed to toDisplayText.
        if (StringUtils2.isNotEmpty(selectedCard.getStartDate())) {
            timeDesc += TimeUtils2.formatDate(activity, Long.parseLong(selectedCard.getStartDate()));
        }
        if (StringUtils2.isNotEmpty(selectedCard.getEndDate())) {
            timeDesc += " ~ " + TimeUtils2.formatDate(activity, Long.parseLong(selectedCard.getEndDate()));
        }
        tv_return_data.setText(StringUtils2.toDisplayText(timeDesc));

        // 描述：奖励金额
        tv_desc_03.setVisibility(View.GONE);
        if (hasBonus) {
            tv_desc_03.setVisibility(View.VISIBLE);
            tv_desc_03.setText(activity.getString(R.string.s6_272, symbol + selectedCard.getGiveAmount()));
        }
        // A single Message carrying the selected card is shared by the cancel, close and confirm
        // paths.
        Message message = Message.obtain();
        message.obj = selectedCard;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The two cancel buttons and the close icon all dismiss the dialog and notify
                // cancelCallback. They log different events: cancel logs "giveup" and close logs
                // "x".
                if (v.getId() == R.id.tv_cancle || v.getId() == R.id.tv_cancle_another || v.getId() == R.id.iv_close) {
                    dialog.dismiss();
                    if (null != cancelCallback) {
                        cancelCallback.handleMessage(message);
                    }
                    if (v.getId() == R.id.tv_cancle || v.getId() == R.id.tv_cancle_another) {
                        if (hasBonus) {
                            AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_giveup1");
                        } else {
                            AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_giveup");
                        }
                    } else if (v.getId() == R.id.iv_close) {
                        if (hasBonus) {
                            AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_x1");
                        } else {
                            AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_x");
                        }
                    }
                }
            }
        };

        cancelBtn.setOnClickListener(listener);
        cancelBtn2.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The dialog is dismissed first, then commitCallback receives the card, then the
                // buy event is logged.
                dialog.dismiss();
                if (null != commitCallback) {
                    commitCallback.handleMessage(message);
                }
                if (hasBonus) {
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_buy1");
                } else {
                    AnalyticsTracker.logEvent(MyApplication.instance, "deposit_card_dialog_buy");
                }
            }
        });
    }

    public static String getRechargeGuideKey(VoucherCard checkRechargeGuideModelObj) {
        String actionTail = "";
        // Returns an empty string for a null card or for any card type other than 1, 2 and 11.
        if (checkRechargeGuideModelObj == null) return actionTail;
        if (checkRechargeGuideModelObj.getCardType() == 1) {
            actionTail = "deposit_weekly_card4";
        } else if (checkRechargeGuideModelObj.getCardType() == 2) {
            actionTail = "deposit_monthly_card4";
        } else if (checkRechargeGuideModelObj.getCardType() == 11) {
            actionTail = "deposit_sweekly_card4";
        }
        return actionTail;
    }

    public void show() {
        // The dialog is always created by the constructor, even when no card matched, so this
        // shows it in that case too.
        if (dialog != null) {
            WindowUtils.prepareBeforeShow(dialog.getWindow());
            dialog.show();
            WindowUtils.applyAfterShow(dialog.getWindow());
            WindowUtils.finishAfterShow(dialog.getWindow());
        }
    }
}
