package com.brilaria.fastxtrend.view.cashinkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Map;

/** The deposit screen's amount keypad. */
public class AmountKeyboardView extends NumberKeyboardView {

    public AmountKeyboardView(Context context) {
        super(context);
    }

    public AmountKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<Map<String, String>> getKeyItems() {
        return getKeyList();
    }

    public ArrayList<Map<String, String>> getMoneyList() {
        return getKeyList();
    }

    public GridView getKeyboardGrid() {
        return getGridView();
    }
}
