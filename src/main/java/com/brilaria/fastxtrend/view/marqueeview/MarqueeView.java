package com.brilaria.fastxtrend.view.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Shows the rows of a MarqueeAdapter one after another, each sliding up out of view.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL_MILLIS = 3000;
    private static final int ANIMATION_MILLIS = 500;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL_MILLIS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIMATION_MILLIS);
        return a;
    }

    /** Shows the adapter's rows; more than one row starts the rolling. */
    public void setAdapter(MarqueeAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.createView(this, i);
            if (view != null) {
                addView(view);
            }
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
