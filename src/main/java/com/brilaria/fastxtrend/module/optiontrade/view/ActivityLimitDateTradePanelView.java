/*
 * Shows a limited-time activity card as a trade panel with sell and buy buttons. updateTradeTip
 * fills the panel from a BuyCardInfo.ActivityCardInfo. It tints the type badge and picks the
 * amount icon by whether the card type equals CARD_TYPE_1, writes the contract name and the
 * amount, and starts a per-second CountDownHelper when the card has time left. A button click
 * posts a TradeTipEvent on the default EventBus carrying the model from the last update, then
 * notifies the TradePanelCallback and records a tracking event. The callback also hears when the
 * countdown ends, and the badge is then hidden.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeTipEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeTracker;
import com.brilaria.fastxtrend.tools.CountDownHelper;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

public class ActivityLimitDateTradePanelView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private RelativeLayout typeLayout;
    private TextView productNameText;
    private TextView investText;
    private ImageView investIconTag;
    private LinearLayout sellLayout;
    private LinearLayout buyLayout;
    /**
     * Replaced on each update with a positive time; cancelCountDown stops it but keeps the
     * reference.
     */
    private CountDownHelper countDownTimer;
    private TradePanelCallback callback;
    /**
     * Set by updateTradeTip and read by onClick, so a click before the first non-null update posts
     * an event with a null model.
     */
    private BuyCardInfo.ActivityCardInfo tradeTipModel;
    private View[] childViews;
    private TextView contractNameText;

    public ActivityLimitDateTradePanelView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ActivityLimitDateTradePanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ActivityLimitDateTradePanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public ActivityLimitDateTradePanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void bindClickListeners() {
        sellLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the layout's children to this LinearLayout and
        // returns this, so rootView is the panel itself.
        rootView = inflater.inflate(R.layout.view_activity_limit_date_trade_panel, this);

        typeLayout = rootView.findViewById(R.id.rlt_activity_panel_type);
        productNameText = rootView.findViewById(R.id.tv_activity_panel_product_name);
        investText = rootView.findViewById(R.id.tv_activity_panel_invest_text);
        sellLayout = rootView.findViewById(R.id.ll_activity_panel_sell);
        buyLayout = rootView.findViewById(R.id.ll_activity_panel_buy);
        investIconTag = rootView.findViewById(R.id.tv_activity_panel_invest_icon_tag);
        contractNameText = rootView.findViewById(R.id.tv_product_name);
        // Runs after the lookups because it needs sellLayout and buyLayout to be non-null.
        bindClickListeners();

    }

    public void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public void updateTradeTip(String contractName, BuyCardInfo.ActivityCardInfo tradeTipModel, String cashTagText) {
        // A null model leaves the panel and the stored model untouched.
        if (tradeTipModel == null) return;
        this.tradeTipModel = tradeTipModel;
        // Any card type other than CARD_TYPE_1, including null, gets the second tint.
        if (BuyCardInfo.CARD_TYPE_1.equals(tradeTipModel.getCardType()))
            typeLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#66FD6709")));
        else
            typeLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6608CBD7")));

        // Shown again here because a finished countdown from an earlier update leaves the badge
        // INVISIBLE.
        typeLayout.setVisibility(VISIBLE);
        contractNameText.setText(StringUtils2.nullToEmpty(contractName));

        // Parsed with a default of 0; a time of "90" gives a 90 000 ms countdown ticking every
        // 1000 ms.
        long seconds = NumberUtils.parseLongOrDefault(tradeTipModel.getTime(), 0L);

        // Without a positive time no countdown starts, and an earlier one is not cancelled, since
        // cancelCountDown is only reached on this path.
        if (seconds > 0) {
            // Cancels the old timer before the field is overwritten, because afterwards
            // cancelCountDown could no longer reach it.
            cancelCountDown();
            (countDownTimer = new CountDownHelper(BaseActivity.getTopActivity(), productNameText, seconds * 1000, 1000) {
                // Joins the first three parts from TimeUtils2.splitDuration with colons and
                // inserts them into string resource s6_182; with fewer than three parts the text
                // is empty.
                @Override
                public String formatTime(int time) {
                    String timeDesc = "";
                    String[] times = TimeUtils2.splitDuration(time);
                    if (times.length >= 3) {
                        String time2 = times[0] + ":" + times[1] + ":" + times[2];
                        timeDesc = MyApplication.getInstance().getAppContext().getString(R.string.s6_182, time2);
                    }
                    return timeDesc;
                }
            }.setCountDownListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {


                }

                @Override
                public void onFinish() {
                    // The callback is told first, then the badge is hidden with INVISIBLE so it
                    // keeps its space in the layout.
                    if (callback != null) callback.onCountDownFinished();
                    if (typeLayout != null) {
                        typeLayout.setVisibility(INVISIBLE);
                    }
                }
            })).setTextColor(R.color.color_FFFFFF).setFinishColor(R.color.color_FFFFFF);
            countDownTimer.start();
        }
        // Sets productNameText, the same view handed to CountDownHelper above, to the card type
        // text.
        productNameText.setText(tradeTipModel.getCardTypeText());
        // Null parts become empty, so a null cash tag and amount "100" show "100".
        investText.setText(StringUtils2.nullToEmpty(cashTagText) + StringUtils2.nullToEmpty(tradeTipModel.getTradeAmt()));
        investIconTag.setBackground(ContextCompat.getDrawable(getContext(), BuyCardInfo.CARD_TYPE_1.equals(tradeTipModel.getCardType()) ? R.mipmap.icon_week_invest_tag : R.mipmap.icon_month_invest_tag_24_24));
    }


    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Sell posts type 1 and buy posts type 2; each posts before calling the callback, then
        // tracks.
        if (v.getId() == R.id.ll_activity_panel_sell) {
            EventBus.getDefault().post(new TradeTipEvent().setTradeTipModels(tradeTipModel).setType(1));
            if (callback != null) callback.onTradeClicked();
            OptionTradeTracker.trackCardOpenSell();
        } else if (v.getId() == R.id.ll_activity_panel_buy) {
            EventBus.getDefault().post(new TradeTipEvent().setTradeTipModels(tradeTipModel).setType(2));
            if (callback != null) callback.onTradeClicked();
            OptionTradeTracker.trackCardOpenBuy();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Mirrors the visibility onto each non-null entry of childViews; when the array is null or
        // empty only this view changes.
        if (childViews != null && childViews.length > 0) {
            for (View childView : childViews) {
                if (childView != null) childView.setVisibility(visibility);
            }
        }
    }

    public ActivityLimitDateTradePanelView setCallback(TradePanelCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * onCountDownFinished fires from the countdown's onFinish; onTradeClicked fires after either
     * button posts its event.
     */
    public interface TradePanelCallback {

        void onCountDownFinished();

        void onTradeClicked();
    }
}
