package com.brilaria.fastxtrend.view.picker.wheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;

/** A wheel of recharge channels, shown by their payment names. */
public class MorePaymentWheelView extends BaseWheelView {

    public MorePaymentWheelView(Context context) {
        super(context);
    }

    public MorePaymentWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(Object item) {
        if (item instanceof RechargeChannel) {
            String name = ((RechargeChannel) item).getPayName();
            return name == null ? "" : name;
        }
        return super.getItemText(item);
    }
}
