/*
 * A SwipeRefreshLayout that takes vertical drags away from its child when a ScrollChecker allows
 * it. ACTION_DOWN records the start point. A move past the touch slop asks canScrollUp when the
 * finger moved up and canScrollDown when it moved down, and a yes intercepts the gesture. Without
 * a checker it behaves like a plain SwipeRefreshLayout.
 */
package com.landaria.echatsdk.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 自定义SwipeRefreshLayout 解决滑动冲突问题
 *
 */

public class MapSwipeRefreshLayout extends SwipeRefreshLayout {
    public static final String TAG = "EChat_UI";
    public int touchSlop;
    public float moveY;
    public float moveX;
    public float downY;
    public float downX;
    public boolean isDragging;
    public ScrollChecker scrollChecker;

    public MapSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
        initTouchSlop();
    }

    public MapSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    /**
     * Scaled touch slop is the smallest distance in pixels a finger must move before the move
     * counts as a drag.
     */
    public final void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollChecker != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    moveX = ev.getX();
                    moveY = ev.getY();
                    // Positive when the finger moved up. With slop 24 and a down at y=500, a move
                    // to 470 gives 30 and asks canScrollUp, a move to 530 gives -30 and asks
                    // canScrollDown, and a move to 490 decides nothing yet.
                    float diffY = downY - moveY;
                    if (!isDragging) {
                        if (diffY > touchSlop) {
                            if (scrollChecker != null) {
                                boolean canUp = scrollChecker.canScrollUp();
                                if (canUp) {
                                    // Returning true takes the gesture from the child. isDragging
                                    // skips further checks until ACTION_UP or ACTION_CANCEL.
                                    isDragging = true;
                                    return true;
                                }
                            }
                        } else if (diffY < -touchSlop) {
                            if (scrollChecker != null) {
                                boolean canDown = scrollChecker.canScrollDown();
                                if (canDown) {
                                    isDragging = true;
                                    return true;
                                }
                            }
                        }
                    }
                    break;
                }
                // After interception, UP or CANCEL is delivered to onTouchEvent instead of here, so
                // both places reset isDragging.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    break;
            }
        }
        // When this layout does not claim the gesture, SwipeRefreshLayout still decides on its own
        // pull-to-refresh interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isDragging = false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Passing null turns the custom interception off.
     */
    public void setCallback(MapSwipeRefreshLayout.ScrollChecker callback) {
        this.scrollChecker = callback;
    }

    public interface ScrollChecker {
        boolean canScrollDown();

        boolean canScrollUp();
    }
}
