package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a screen's content is moved into (BaseActivity.setContentViewWrapped), so the
 * content can be laid out apart from the rest of the decor view.
 */
public class ContentRootView extends FrameLayout {

    public ContentRootView(Context context) {
        super(context);
    }

    public ContentRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
