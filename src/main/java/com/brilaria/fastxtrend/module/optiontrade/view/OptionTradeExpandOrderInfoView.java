/*
 * Shows the details of one option order in an inflated layout: which of two order-type branches
 * applies, the fixed captions, the create price, the amount, the stop-profit price and amount, the
 * create time and whether the test row is visible. Every constructor calls initViews, which
 * inflates the layout and caches the child views, so setOrderInfo can run on any instance.
 * setOrderInfo overwrites every field it touches on each call, so one instance can be refilled for
 * another order. Two values on the order choose branches: buy type "2" against any other value,
 * and test flag 2 against any other value.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

/**
 * Built only in code or from XML through the three constructors. Each one runs initViews before
 * the view can be filled.
 */
public class OptionTradeExpandOrderInfoView extends LinearLayout {
    ImageView orderTypeImage;
    TextView nearInvestmentText;
    TextView nearTakeProfitText;
    TextView nearExpectedProfitText;
    TextView nearOpeningTimeText;
    TextView orderTypeText;
    TextView createPriceText;
    TextView orderAmountText;
    TextView orderSpPriceText;
    TextView orderTypeLabel;
    TextView orderSpText;
    TextView createTimeText;
    /**
     * Row that setOrderInfo shows only when the order's test flag equals 2, and hides otherwise.
     */
    LinearLayout testLineLayout;
    TextView extraInfoText;

    private ImageView cardTypeImage;

    public OptionTradeExpandOrderInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_optiontrade_expandorder_info, this);
        orderTypeImage = findViewById(R.id.img_ordertype);
        nearInvestmentText = findViewById(R.id.tv_near_investment);
        nearTakeProfitText = findViewById(R.id.tv_near_take_profit);
        nearExpectedProfitText = findViewById(R.id.tv_near_expected_profit);
        nearOpeningTimeText = findViewById(R.id.tv_near_opening_time);
        orderTypeText = findViewById(R.id.text_ordertype);
        createPriceText = findViewById(R.id.text_createprice);
        orderAmountText = findViewById(R.id.text_orderamount);
        orderSpPriceText = findViewById(R.id.text_order_spprice);
        orderTypeLabel = findViewById(R.id.text_order_type);
        orderSpText = findViewById(R.id.text_order_sp);
        createTimeText = findViewById(R.id.text_createtime);
        testLineLayout = findViewById(R.id.line_is_test);
        extraInfoText = findViewById(R.id.text_extrainfo);
        cardTypeImage = findViewById(R.id.iv_card_type);
    }

    /**
     * Sets every field on each call, including both branches of each flag, so no value from an
     * earlier order is left behind.
     */
    public void setOrderInfo(OptionOrder optionTradeOrderObj) {
        // The constant is on the left, so a null buy type takes the else branch and does not
        // throw.
        if ("2".equals(optionTradeOrderObj.getBuyType())) {
            orderTypeImage.setImageResource(R.mipmap.optiontrade_order_buy);
            orderTypeText.setTextColor(getContext().getResources().getColor(R.color.color_opt_gt));
            orderTypeText.setText(getContext().getResources().getString(R.string.s2_11));
        } else {
            orderTypeImage.setImageResource(R.mipmap.optiontrade_order_sell);
            orderTypeText.setTextColor(getContext().getResources().getColor(R.color.color_opt_lt));
            orderTypeText.setText(getContext().getResources().getString(R.string.s2_12));
        }
        // The four captions come from fixed string resources and do not depend on the order.
        nearInvestmentText.setText(getContext().getString(R.string.s2_54));
        nearTakeProfitText.setText(getContext().getString(R.string.s2_107));
        nearExpectedProfitText.setText(getContext().getString(R.string.s2_108));
        nearOpeningTimeText.setText(getContext().getString(R.string.s2_62));
        createPriceText.setText(optionTradeOrderObj.getCreatePrice());
        // The amount is formatted to two decimals and passed with the app-wide currency unit as
        // the two format arguments of s2_9.
        orderAmountText.setText(getContext().getResources().getString(R.string.s2_9, DecimalUtils.formatAmountTwoDecimals(optionTradeOrderObj.getAmount()), AppSettings.getInstance().getCurrencyUnit()));
        orderSpPriceText.setText(optionTradeOrderObj.getStopProfitPrice());
        // Test flag 2 picks the s2_22 label. Any other value, 0 included, picks s2_21.
        if (optionTradeOrderObj.getIsTest() == 2) {
            orderTypeLabel.setText(getContext().getResources().getString(R.string.s2_22));
        } else {
            orderTypeLabel.setText(getContext().getResources().getString(R.string.s2_21));
        }
        // Same two-argument pattern as the amount line: formatted stop-profit amount, then
        // currency unit.
        orderSpText.setText(getContext().getResources().getString(R.string.s5_37, DecimalUtils.formatAmountTwoDecimals(optionTradeOrderObj.getStopProfitAmount()), AppSettings.getInstance().getCurrencyUnit()));
        createTimeText.setText(TimeUtils2.formatTime(getContext(), optionTradeOrderObj.getCreateTime()));

        // Tests the same flag again to set the row's visibility. GONE also removes the row's space
        // from the layout.
        if (optionTradeOrderObj.getIsTest() == 2) {
            testLineLayout.setVisibility(View.VISIBLE);
        } else {
            testLineLayout.setVisibility(View.GONE);
        }
    }

    public OptionTradeExpandOrderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OptionTradeExpandOrderInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
