package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.common.lib.tint.utils.ThemeUtils;

/**
 * Applied to every view an activity inflates: in night mode the text colour of plain text views
 * is mapped to its night colour (the Tint* views do this themselves).
 */
public class ViewCreatorUtils {

    public static View decorateView(View view, String name, Context context, AttributeSet attrs) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int color = textView.getCurrentTextColor();
            int mapped = ThemeUtils.replaceColor(context, color);
            if (mapped != color) {
                textView.setTextColor(mapped);
            }
        }
        return view;
    }
}
