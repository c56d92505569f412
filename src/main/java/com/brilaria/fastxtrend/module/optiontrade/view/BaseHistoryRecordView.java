/*
 * Base layout for history-record screens that manages an empty-state block: an image, a tip line,
 * and deposit, buy and go-trade actions. setEmptyViewText looks the views up, hides every optional
 * part, then shows only the tip and the actions asked for. It also sets this view as their click
 * listener. onClick here only records the click, and showMessage shows a toast through the top
 * BaseActivity.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.rclayout.RCRelativeLayout;
import com.brilaria.flashtrade.R;

public class BaseHistoryRecordView extends RelativeLayout implements View.OnClickListener {


    protected TextView goTradeText;

    protected RCRelativeLayout goTradeLayout;

    protected RCRelativeLayout goTradeV2Layout;

    protected TextView goTradeV2Text;

    protected TextView buyText;

    protected TextView depositText;

    protected TextView tipsText;

    protected ImageView emptyImage;

    protected LinearLayout emptyLayout;

    public BaseHistoryRecordView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public BaseHistoryRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BaseHistoryRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public BaseHistoryRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }


    /**
     * Called from every constructor and empty here. An override therefore runs inside this
     * constructor, before the subclass's own field initialisers.
     */
    public void initAttributes(Context context, AttributeSet attrs) {

    }

    /**
     * Uses findViewById on this view, so the empty-state ids must already be in its hierarchy when
     * setEmptyViewText runs. Otherwise the later calls on these fields throw NullPointerException.
     */
    private void bindViews() {
        emptyLayout = findViewById(R.id.ll_empty_history);
        emptyImage = findViewById(R.id.img_empty_history);
        tipsText = findViewById(R.id.tv_tips);
        depositText = findViewById(R.id.tv_deposit);
        buyText = findViewById(R.id.tv_buy);
        goTradeLayout = findViewById(R.id.rlt_go_trade);
        goTradeText = findViewById(R.id.tv_go_trade);
        goTradeV2Layout = findViewById(R.id.rlt_go_trade_v2);
        goTradeV2Text = findViewById(R.id.tv_go_trade_v2);
    }

    public void showMessage(String msg) {
        Activity topActivity = BaseActivity.getTopActivity();
        // Does nothing when there is no valid top activity or it is not a BaseActivity; a null
        // message is shown as empty text.
        if (ActivityUtils2.isActivityValid(topActivity) && topActivity instanceof BaseActivity) {
            ((BaseActivity) topActivity).showToast(StringUtils2.nullToEmpty(msg));
        }
    }


    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }

    public void setEmptyViewText(int imageId, String tipMsg, boolean isShowDeposit, boolean isShowBuy, boolean isShowTrade) {
        // The lookups are repeated on every call rather than cached at construction.
        bindViews();
        // An imageId of 0 keeps the current image.
        if (imageId != 0)
            emptyImage.setBackground(ContextCompat.getDrawable(getContext(), imageId));
        // Everything starts hidden so a call shows only what it asks for; goTradeV2Layout stays
        // hidden because no flag shows it.
        tipsText.setVisibility(GONE);
        depositText.setVisibility(GONE);
        buyText.setVisibility(GONE);
        goTradeLayout.setVisibility(GONE);
        goTradeV2Layout.setVisibility(GONE);
        if (StringUtils2.isNotEmpty(tipMsg)) {
            tipsText.setVisibility(VISIBLE);
            tipsText.setText(tipMsg);
        }
        // Clicks on the shown actions reach onClick, which in this class only tracks them.
        if (isShowDeposit) {
            depositText.setVisibility(VISIBLE);
            depositText.setOnClickListener(this);
        }
        if (isShowBuy) {
            buyText.setVisibility(VISIBLE);
            buyText.setOnClickListener(this);
        }
        if (isShowTrade) {
            goTradeLayout.setVisibility(VISIBLE);
            goTradeLayout.setOnClickListener(this);
            // The go-trade label gets color_557FFF as its background each time the trade action is
            // shown.
            goTradeText.setBackgroundColor(getContext().getResources().getColor(R.color.color_557FFF));
        }

    }
}
