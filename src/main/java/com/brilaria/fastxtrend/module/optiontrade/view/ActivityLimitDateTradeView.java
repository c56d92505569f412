/*
 * Shows a compact limited-time card with an amount, a type text, a countdown and a trade button.
 * The text colour starts as attribute index 0 of TradeActivityLimitDateView, defaulting to
 * color_FD6709. updateData fills the texts and, when the card has time left, starts a per-second
 * CountDownHelper. The same timer is also stored as the countdown view's tag, so the next update
 * can find and cancel it. Clicks on the whole card or on the button both go to the single
 * TradeClickListener.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;


public class ActivityLimitDateTradeView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView amountText;
    private TextView typeText;
    private TextView countDownText;
    private View tradeButton;
    /**
     * Applied once in initView; updateData may replace the colours per card type.
     */
    private int tintColor;
    private TradeClickListener listener;
    private RelativeLayout rootLayout;
    private CountDownHelper countDownTimer;

    public ActivityLimitDateTradeView(Context context) {
        super(context);
        initView(context, null);
    }

    public ActivityLimitDateTradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ActivityLimitDateTradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ActivityLimitDateTradeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TradeActivityLimitDateView);
            // Falls back to the default when the attribute is absent; recycle releases the
            // TypedArray and must come after the read.
            tintColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.color_FD6709));
            typedArray.recycle();
        } else {
            tintColor = ContextCompat.getColor(context, R.color.color_FD6709);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_activity_limit_date_trade, this);
        amountText = rootView.findViewById(R.id.tv_card_amount);
        typeText = rootView.findViewById(R.id.tv_card_type);
        rootLayout = rootView.findViewById(R.id.rlt_rootView);
        countDownText = rootView.findViewById(R.id.tv_count_down_date);
        tradeButton = rootView.findViewById(R.id.btn_trade);

        amountText.setTextColor(tintColor);
        typeText.setTextColor(tintColor);

        // The card background and the button both lead to the same onTradeClick.
        rootLayout.setOnClickListener(this);
        tradeButton.setOnClickListener(this);


    }

    /**
     * Nulls the field after cancelling so a repeat call does nothing; the tag on countDownText
     * still holds the timer.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public void updateData(String cashTagText, BuyCardInfo.ActivityCardInfo tradeTipModel) {
        if (tradeTipModel == null) return;
        // Null parts become empty; a null cash tag with amount "50" shows "50".
        amountText.setText(StringUtils2.nullToEmpty(cashTagText) + StringUtils2.nullToEmpty(tradeTipModel.getTradeAmt()));
        typeText.setText(tradeTipModel.getCardTypeText());
        // Parsed with a default of 0; "3600" gives a 3 600 000 ms countdown ticking every 1000 ms.
        long seconds = NumberUtils.parseLongOrDefault(tradeTipModel.getTime(), 0L);
        // Cancels the timer the last update stored in the tag whether or not a new one starts. A
        // zero or unparsed time therefore only stops the old countdown and leaves countDownText's
        // visibility as it was.
        if (countDownText.getTag() != null && countDownText.getTag() instanceof CountDownHelper) {
            ((CountDownHelper) countDownText.getTag()).cancel();
        }
        if (seconds > 0) {
            (countDownTimer = new CountDownHelper(BaseActivity.getTopActivity(), countDownText, seconds * 1000, 1000) {
                // Joins the first three parts from TimeUtils2.splitDuration with colons; fewer
                // than three parts give empty text.
                @Override
                public String formatTime(int time) {
                    String timeDesc = "";
                    String[] times = TimeUtils2.splitDuration(time);
                    if (times.length >= 3) {
                        timeDesc = times[0] + ":" + times[1] + ":" + times[2];
                    }
                    return timeDesc;
                }
            }.setCountDownListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {


                }

                @Override
                public void onFinish() {
                    // Made INVISIBLE so it keeps its space; the next update with a positive time
                    // shows it again.
                    if (countDownText != null) {
                        countDownText.setVisibility(INVISIBLE);
                    }
                }
            })).setTextColor(R.color.color_FFFFFF).setFinishColor(R.color.color_FFFFFF);
            // Shown before start because an earlier finish may have hidden it.
            countDownText.setVisibility(VISIBLE);
            countDownTimer.start();
            // Stored after start so the next updateData can cancel it through the tag.
            countDownText.setTag(countDownTimer);

            // Colours change only on this positive-time path: CARD_TYPE_1 uses color_FD6709,
            // CARD_TYPE_2 uses color_08cbd7, and any other type keeps the current colours.
            if (BuyCardInfo.CARD_TYPE_1.equals(tradeTipModel.getCardType())) {
                amountText.setTextColor(getContext().getResources().getColor(R.color.color_FD6709));
                typeText.setTextColor(getContext().getResources().getColor(R.color.color_FD6709));
            } else if (BuyCardInfo.CARD_TYPE_2.equals(tradeTipModel.getCardType())) {
                amountText.setTextColor(getContext().getResources().getColor(R.color.color_08cbd7));
                typeText.setTextColor(getContext().getResources().getColor(R.color.color_08cbd7));
            }
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Both ids go to the same listener call; with no listener set the click is only tracked.
        if (v.getId() == R.id.rlt_rootView || v.getId() == R.id.btn_trade) {
            if (listener != null) listener.onTradeClick();
        }

    }

    public ActivityLimitDateTradeView setListener(TradeClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface TradeClickListener {
        void onTradeClick();
    }
}
