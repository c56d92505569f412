package com.brilaria.fastxtrend.view.leverageKeyBoard;

import android.content.Context;
import android.util.AttributeSet;

import com.brilaria.fastxtrend.view.cashinkeyboard.NumberKeyboardView;

/** The leverage order's amount keypad. */
public class LeverageKeyboardView extends NumberKeyboardView {

    public LeverageKeyboardView(Context context) {
        super(context);
    }

    public LeverageKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
