package com.brilaria.fastxtrend.view.picker.wheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel of strings with a string listener and a listener for its scroll and selection states.
 */
public class SingleWheelView extends BaseWheelView {

    public interface OnWheelListener {
        void onWheelChanged(boolean isUserScroll, int index, String item);
    }

    public interface SelectedListener {
        void onSelected(View view);

        void onUnselected(View view);

        void onScrollStart(View view);

        void onScrollEnd(View view);
    }

    private OnWheelListener wheelListener;
    private SelectedListener selectedListener;

    public SingleWheelView(Context context) {
        super(context);
    }

    public SingleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.wheelListener = listener;
    }

    public void setSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Selects the first item with that text; unknown text leaves the selection. */
    public void setSelectedItem(String text) {
        int index = items.indexOf(text);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    @Override
    protected void onScrollStart() {
        if (selectedListener != null) {
            selectedListener.onUnselected(this);
            selectedListener.onScrollStart(this);
        }
    }

    @Override
    protected void onScrollEnd() {
        if (selectedListener != null) {
            selectedListener.onScrollEnd(this);
            selectedListener.onSelected(this);
        }
    }

    @Override
    protected void notifySelected(boolean userScroll) {
        super.notifySelected(userScroll);
        if (wheelListener != null && !items.isEmpty()) {
            wheelListener.onWheelChanged(userScroll, getSelectedIndex(), getItemText(getSelectedItem()));
        }
    }
}
