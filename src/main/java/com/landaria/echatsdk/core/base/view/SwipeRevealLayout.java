package com.landaria.echatsdk.core.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides left to show the actions behind it: the first child holds the actions (at the
 * right edge), the second is the row itself. A swipe past half the actions' width opens it.
 */
public class SwipeRevealLayout extends FrameLayout {

    /** Told when the row opens (so others can close) and closes. */
    public interface OnOpenListener {
        void onOpened(SwipeRevealLayout layout);

        void onClosed(SwipeRevealLayout layout);
    }

    private final int touchSlop;
    private float downX;
    private float startOffset;
    private boolean dragging;
    private boolean open;
    private OnOpenListener openListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public boolean isOpened() {
        return open;
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void open(boolean animate) {
        moveTo(-revealWidth(), animate);
        open = true;
        if (openListener != null) {
            openListener.onOpened(this);
        }
    }

    public void close(boolean animate) {
        moveTo(0, animate);
        open = false;
        if (openListener != null) {
            openListener.onClosed(this);
        }
    }

    private void moveTo(float x, boolean animate) {
        View main = mainView();
        if (main == null) {
            return;
        }
        if (animate) {
            main.animate().translationX(x).setDuration(200).start();
        } else {
            main.setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startOffset = mainView() == null ? 0 : mainView().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = mainView();
        if (main == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = Math.max(-revealWidth(), Math.min(0, startOffset + event.getX() - downX));
                main.setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-main.getTranslationX() > revealWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
