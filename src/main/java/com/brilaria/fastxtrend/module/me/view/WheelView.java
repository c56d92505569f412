package com.brilaria.fastxtrend.module.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brilaria.fastxtrend.view.picker.wheelPicker.widget.SingleWheelView;

import java.util.List;

import c2.OnWheelChangedListener;

/** The single-column wheel with the listener of the me screens: scroll state, scroll end, selection. */
public class WheelView extends SingleWheelView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data, int selectedIndex) {
        setItems(data, selectedIndex);
    }

    public void setOnWheelChangedListener(final OnWheelChangedListener listener) {
        setSelectedListener(new SelectedListener() {
            @Override
            public void onSelected(View view) {
            }

            @Override
            public void onUnselected(View view) {
            }

            @Override
            public void onScrollStart(View view) {
                listener.onScrollStateChanged(WheelView.this, SCROLL_STATE_DRAGGING);
            }

            @Override
            public void onScrollEnd(View view) {
                listener.onScrollStateChanged(WheelView.this, SCROLL_STATE_IDLE);
                listener.onScrollFinished(WheelView.this);
            }
        });
        setOnWheelListener(new OnWheelListener() {
            @Override
            public void onWheelChanged(boolean isUserScroll, int index, String item) {
                listener.onSelected(WheelView.this, index);
            }
        });
    }
}
