/*
 * Fills an activity-card layout from a BuyTipInfo and then shrinks it away. showTradeTipCard
 * clears the given container and inflates the card into it, filling amounts, type labels and a
 * date range. It then runs a 600 ms scale animation toward the activity tab's position. When the
 * animation ends, the card is hidden, the optional callback is notified, the guide overlay is
 * hidden and the container is cleared.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.lib.tint.TintRelativeLayout;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

/**
 * 交易提示卡片动画
 */
public class TradeTipCardAnimator {

    public static void showTradeTipCard(Activity activity, ViewGroup viewGroup, BuyCardInfo.BuyTipInfo buyTipModel, String symbol, int index, Handler.Callback callback) {
        // Returns without touching the container when there is no tip data or the activity is not
        // alive.
        if (buyTipModel == null || !ActivityUtils2.isAlive(activity)) {
            return;
        }
        viewGroup.removeAllViews();
        // With attachToRoot set to true, inflate returns the container itself, so the lookups
        // below search the whole container.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_vip_card_activity_anim, viewGroup, true);
        FrameLayout contentFrameLayout = view.findViewById(R.id.view_content_region);
        String bounsAmount = StringUtils2.nullToEmpty(symbol) + StringUtils2.nullToEmpty(buyTipModel.getReturnAmt());
        String buyAmount = StringUtils2.nullToEmpty(symbol) + StringUtils2.nullToEmpty(buyTipModel.getAmount());
        // Both ends of the date range are read as longs, with the current time passed as the
        // second argument to NumberUtils.toLong, and then joined with " ~ ".
        String time = TimeUtils2.formatDate(activity, NumberUtils.toLong(buyTipModel.getStartTime(), System.currentTimeMillis())) + " ~ " + TimeUtils2.formatDate(activity, NumberUtils.toLong(buyTipModel.getEndTime(), System.currentTimeMillis()));
        TintRelativeLayout tintRelativeLayout = contentFrameLayout.findViewById(R.id.rlt_activity_card_head);
        TextView tvAmount = contentFrameLayout.findViewById(R.id.tv_activity_card_amount);
        TextView tvType1 = contentFrameLayout.findViewById(R.id.tv_activity_card_type_01);
        TextView tvType2 = contentFrameLayout.findViewById(R.id.tv_activity_card_type_02);
        TextView tvTime = contentFrameLayout.findViewById(R.id.tv_activity_card_date);
        ConstraintLayout llRootView = (ConstraintLayout) view.findViewById(R.id.ll_root_view);
        // Looked up on the whole activity rather than the card, because its pivot values place the
        // animation's pivot.
        View llActivityLayout = activity.findViewById(R.id.rb_tab_activity);
        TextView tvBuy = contentFrameLayout.findViewById(R.id.tv_activity_card_buy);// 去使用
        View lltBuy = contentFrameLayout.findViewById(R.id.view_activity_card_buy);// 去使用父类
        LinearLayout lltBuy01 = contentFrameLayout.findViewById(R.id.view_single_activity_card_buy);// 单个去使用
        TextView tvTotal = contentFrameLayout.findViewById(R.id.tv_activity_cards_amount);//卡总积分
        TextView tvBuyAmount = contentFrameLayout.findViewById(R.id.tv_activity_card_buy_amount);

        tvAmount.setText(buyAmount);
        tvTotal.setText(buyAmount);//当前总积分
        tvBuyAmount.setText(bounsAmount);
        // For a multi-card tip, both type labels show the same card-type string, and only
        // CARD_TYPE_2 also tints the header. A card type that matches none of the three leaves the
        // labels as the layout sets them.
        if (buyTipModel.getMore() == 1) {
            if (BuyCardInfo.CARD_TYPE_1.equals(buyTipModel.getCardType())) {
                tvType1.setText(activity.getString(R.string.s6_124));
                tvType2.setText(activity.getString(R.string.s6_124));
            } else if (BuyCardInfo.CARD_TYPE_11.equals(buyTipModel.getCardType())) {
                tvType1.setText(activity.getString(R.string.s6_237));
                tvType2.setText(activity.getString(R.string.s6_237));
            } else if (BuyCardInfo.CARD_TYPE_2.equals(buyTipModel.getCardType())) {
                tvType1.setText(activity.getString(R.string.s6_125));
                tvType2.setText(activity.getString(R.string.s6_125));
                tintRelativeLayout.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.color_08cbd7)));
            }
        }
        // The single layout (getMore() not 1) puts the amount into the type2 label through a
        // format string and swaps the time, buy group, type1 and amount views for the single buy
        // view and the total.
        if (buyTipModel.getMore() != 1) {
            tvType2.setText(activity.getString(R.string.s6_265, buyAmount));//单个积分
            tvTime.setVisibility(View.GONE);
            lltBuy.setVisibility(View.GONE);
            lltBuy01.setVisibility(View.VISIBLE);
            tvTotal.setVisibility(View.VISIBLE);
            tvType1.setVisibility(View.GONE);
            tvAmount.setVisibility(View.GONE);
        } else {
            tvTime.setText(time);
            tvTime.setVisibility(View.VISIBLE);
            lltBuy.setVisibility(View.VISIBLE);
            lltBuy01.setVisibility(View.GONE);
            tvTotal.setVisibility(View.GONE);
            tvType1.setVisibility(View.VISIBLE);
            tvAmount.setVisibility(View.VISIBLE);
        }
        tvBuy.setText(activity.getResources().getString(R.string.s6_126));//去使用

        // 缩小并移向活动标签所在位置
        Animation oritotionAnim = new ScaleAnimation(1f, 0.01f, 1f, 0.01f, -llActivityLayout.getPivotX(), -llActivityLayout.getPivotY() + 28.0f);
        // The pivot uses absolute pixels taken from the tab view's own pivot, negated. Fill-after
        // keeps the card at 0.01 scale once it ends, so it does not snap back before its root view
        // is hidden.
        oritotionAnim.setFillAfter(true);
        oritotionAnim.setFillEnabled(true);
        oritotionAnim.setDuration(600L);
        oritotionAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The steps run only when the animation ends. The callback receives an empty pooled
            // Message, and clearing the container last removes the card the root view belongs to.
            public void onAnimationEnd(Animation animation) {
                if (null != llRootView) {
                    llRootView.setVisibility(View.GONE);
                }
                if (null != callback) {
                    callback.handleMessage(Message.obtain());
                }
                TradeGuideHelper.hideGuideOverlay();
                viewGroup.removeAllViews();
            }
        });
        // Clears any running animation on the content before this one starts, so a repeated call
        // starts from full size.
        contentFrameLayout.clearAnimation();
        contentFrameLayout.startAnimation(oritotionAnim);
    }

}
