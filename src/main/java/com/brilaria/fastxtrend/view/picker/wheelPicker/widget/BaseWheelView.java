package com.brilaria.fastxtrend.view.picker.wheelPicker.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: offset items show above and below the selected one between
 * two lines; dragging turns the wheel and it settles on the nearest item, which the listener
 * hears. With cycling on, the wheel runs round from the last item to the first.
 */
public class BaseWheelView extends View {

    public interface OnWheelListener {
        void onWheeled(boolean isUserScroll, int index, Object item);
    }

    protected final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private float scrollY;
    private float lastTouchY;
    private boolean dragging;
    private ValueAnimator settle;
    private OnWheelListener onWheelListener;

    private int offset = 2;
    private int itemHeight;
    private boolean cycleDisable = true;
    private boolean lineVisible = true;
    private boolean fullWidth = true;
    private int lineWidth;
    private int lineColor = 0xFF33426C;
    private float selectedTextSize;
    private float normalTextSize;
    private int normalColor = 0xFF6D778B;
    private int selectedColor = 0xFFFFFFFF;
    private int farColor = 0xFF25304F;
    private boolean textGrey;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseWheelView(Context context) {
        this(context, null);
    }

    public BaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = dp(40);
        selectedTextSize = sp(18);
        normalTextSize = sp(16);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /** The text shown for an item. */
    protected String getItemText(Object item) {
        return item == null ? "" : item.toString();
    }

    // ---- settings ----

    public void setItems(List<?> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        scrollY = 0;
        requestLayout();
        invalidate();
        notifySelected(false);
    }

    public void setSelectedIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        scrollY = 0;
        invalidate();
        notifySelected(false);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    /** Items shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    /** Height of one item in pixels. */
    public void setViewHeightDefault(int height) {
        this.itemHeight = height;
        requestLayout();
    }

    public void setCycleDisable(boolean disable) {
        this.cycleDisable = disable;
    }

    public void setLineVisible(boolean visible) {
        this.lineVisible = visible;
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        invalidate();
    }

    /** Lines across the whole width, or (false) lineWidth pixels wide in the middle. */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        invalidate();
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
        invalidate();
    }

    /** Text size of the selected item, in sp. */
    public void setTextSize(int sp) {
        this.selectedTextSize = sp(sp);
        invalidate();
    }

    /** Text size of the other items, in sp. */
    public void setTextSizeNormal(int sp) {
        this.normalTextSize = sp(sp);
        invalidate();
    }

    public void setTextColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    /** Colours of the other items, the selected item and the outermost items. */
    public void setTextColor(int normalColor, int selectedColor, int farColor) {
        this.farColor = farColor;
        setTextColor(normalColor, selectedColor);
    }

    /** Items away from the selected one fade towards the outer colour. */
    public void setTextGrey(boolean grey) {
        this.textGrey = grey;
        invalidate();
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private int indexAt(int index) {
        int n = items.size();
        if (cycleDisable) {
            return index >= 0 && index < n ? index : -1;
        }
        return ((index % n) + n) % n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float centerY = getPaddingTop() + itemHeight * offset + itemHeight / 2f;
        float x = getWidth() / 2f;
        int shift = (int) Math.floor(scrollY / itemHeight);
        float remainder = scrollY - shift * itemHeight;
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = indexAt(selectedIndex + shift + i);
            if (index < 0) {
                continue;
            }
            float y = centerY + i * itemHeight - remainder;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean selected = distance < 0.5f;
            textPaint.setTextSize(selected ? selectedTextSize : normalTextSize);
            int color = selected ? selectedColor : normalColor;
            if (textGrey && distance >= 1.5f) {
                color = farColor;
            }
            textPaint.setColor(color);
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(getItemText(items.get(index)), x, baseline, textPaint);
        }
        if (lineVisible) {
            linePaint.setColor(lineColor);
            float left = fullWidth || lineWidth <= 0 ? 0 : (getWidth() - lineWidth) / 2f;
            float right = fullWidth || lineWidth <= 0 ? getWidth() : left + lineWidth;
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawLine(left, top, right, top, linePaint);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
    }

    // ---- turning ----

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastTouchY = event.getY();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                onScrollStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastTouchY - event.getY());
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle(true);
                return true;
            default:
                return true;
        }
    }

    /** Turns the wheel by dy pixels (positive moves to later items); stops at the ends unless cycling. */
    void scrollBy(float dy) {
        scrollY += dy;
        if (cycleDisable) {
            float min = -selectedIndex * itemHeight;
            float max = (items.size() - 1 - selectedIndex) * itemHeight;
            scrollY = Math.max(min, Math.min(max, scrollY));
        }
        invalidate();
    }

    /** Moves to the nearest item and reports it. */
    void settle(final boolean userScroll) {
        final float from = scrollY;
        final float to = Math.round(scrollY / itemHeight) * (float) itemHeight;
        settle = ValueAnimator.ofFloat(from, to);
        settle.setDuration(150);
        settle.addUpdateListener(a -> {
            scrollY = (float) a.getAnimatedValue();
            invalidate();
        });
        settle.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    commitScroll(userScroll);
                }
            }
        });
        settle.start();
    }

    private void commitScroll(boolean userScroll) {
        int steps = Math.round(scrollY / itemHeight);
        int target = selectedIndex + steps;
        selectedIndex = cycleDisable ? Math.max(0, Math.min(items.size() - 1, target)) : indexAt(target);
        scrollY = 0;
        invalidate();
        onScrollEnd();
        notifySelected(userScroll);
    }

    /** Hook: a drag started. */
    protected void onScrollStart() {
    }

    /** Hook: the wheel settled. */
    protected void onScrollEnd() {
    }

    protected void notifySelected(boolean userScroll) {
        if (onWheelListener != null && !items.isEmpty()) {
            onWheelListener.onWheeled(userScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    public boolean isDragging() {
        return dragging;
    }
}
