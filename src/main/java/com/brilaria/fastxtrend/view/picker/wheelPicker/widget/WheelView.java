package com.brilaria.fastxtrend.view.picker.wheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A wheel of text items (declared in layouts). */
public class WheelView extends BaseWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
