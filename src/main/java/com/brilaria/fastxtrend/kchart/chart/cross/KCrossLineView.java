package com.brilaria.fastxtrend.kchart.chart.cross;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cross line of the option-trade K-line; it draws like the beautychart one.
 */
public class KCrossLineView extends com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.cross.KCrossLineView {

    public KCrossLineView(Context context) {
        super(context);
    }

    public KCrossLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KCrossLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
