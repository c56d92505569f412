/*
 * A banner confirming that an order was opened. bindOrder fills in the direction icon, contract,
 * amount and creation price from an OptionOrder, and can hide the banner three seconds later. Only
 * the newest timer counts, because each bind cancels the pending hide before it creates a new
 * handler. bindOrder never makes the view visible; showing it is left to the caller.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.flashtrade.R;

public class OptionTradeCreateSuccView extends LinearLayout {

    View lineRoot;

    ImageView orderTypeImage;
    TextView openSuccessText, contractText, amountText, createPriceText;
    private ImageView cardTypeImage;
    /**
     * Handler from the latest bind, kept so the next bind can cancel its pending hide.
     */
    private Handler pendingHideHandler;

    public OptionTradeCreateSuccView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_optiontrade_createsucc, this);
        lineRoot = findViewById(R.id.line_root);

        openSuccessText = findViewById(R.id.tv_open_success);
        orderTypeImage = findViewById(R.id.img_ordertype);
        contractText = findViewById(R.id.text_contract);
        amountText = findViewById(R.id.text_amout);
        createPriceText = findViewById(R.id.text_createprice);
        cardTypeImage = findViewById(R.id.iv_card_type);
    }

    public OptionTradeCreateSuccView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OptionTradeCreateSuccView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getLineRootWidth() {
        // Returns 0 until lineRoot has been laid out.
        return lineRoot.getWidth();
    }

    public void bindOrder(OptionOrder optionOrder, boolean autoHide) {

        openSuccessText.setText(getContext().getString(R.string.s2_112));

        // The constant is on the left, so a null buyType takes the sell branch instead of
        // throwing.
        if ("2".equals(optionOrder.getBuyType())) {//2-买入（做多），其他为卖出
            Drawable drawable = ImageUtils2.tintDrawableIdWithColorRes(getContext(), R.mipmap.ic_option_buy, R.color.color_opt_gt);
            orderTypeImage.setImageDrawable(drawable);
        } else {
            Drawable drawable = ImageUtils2.tintDrawableIdWithColorRes(getContext(), R.mipmap.ic_option_sell, R.color.color_opt_lt);
            orderTypeImage.setImageDrawable(drawable);
        }

        contractText.setText(optionOrder.getContract());
        // The amount is formatted by DecimalUtils.formatAmountByMode and placed with the currency
        // unit into s2_9.
        amountText.setText(getContext().getResources().getString(R.string.s2_9, DecimalUtils.formatAmountByMode(optionOrder.getAmount()), AppSettings.getInstance().getCurrencyUnit()));
        createPriceText.setText(optionOrder.getCreatePrice());


        if (pendingHideHandler != null) {
            // Without this cancel, the timer from an earlier bind could hide the banner soon after
            // a newer order was shown.
            pendingHideHandler.removeCallbacksAndMessages(null);
        }

        // Bound to the main looper, so the hide runs on the UI thread whichever thread called
        // bindOrder.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                OptionTradeCreateSuccView.this.setVisibility(GONE);
            }
        };

        pendingHideHandler = mHandler;

        // Example: binds at 0s and at 2s, both with autoHide, hide the banner at 5s. With autoHide
        // false there is no timer, and the banner stays until something else hides it.
        if (autoHide) {
            mHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

}
