/*
 * Extends AppCompatRadioButton with three pass-through constructors and no added behaviour, so it
 * acts as the base radio button; it has no four-argument constructor.
 */
package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class ActivityRadioButton extends AppCompatRadioButton {
    public ActivityRadioButton(Context context) {
        super(context);
    }

    public ActivityRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
