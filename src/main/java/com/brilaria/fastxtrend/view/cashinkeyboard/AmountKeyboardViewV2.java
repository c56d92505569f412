package com.brilaria.fastxtrend.view.cashinkeyboard;

import android.content.Context;
import android.util.AttributeSet;

/** The amount keypad of the second deposit screen. */
public class AmountKeyboardViewV2 extends NumberKeyboardView {

    public AmountKeyboardViewV2(Context context) {
        super(context);
    }

    public AmountKeyboardViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
