package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that snaps one item per page, like a ViewPager, and reports the pages
 * to an OnPageChangeListener2.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface OnPageChangeListener2 {
        /** The page shown after a swipe settles; isBottom for the last page. */
        void onPageSelected(int position, boolean isBottom);

        /** The first page has been laid out. */
        default void onInitComplete() {
        }

        /** A page left the screen; isNext when the swipe went forward. */
        default void onPageRelease(boolean isNext, int position) {
        }

        /** A swipe is moving; isNext when it goes forward. */
        default void onPageScrolled(boolean isNext, int position) {
        }

        /** The list has no pages. */
        default void onPageEmpty() {
        }
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangeListener2 listener;
    private int drift;
    private boolean initReported;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                if (listener != null && !initReported && getChildCount() == 1) {
                    initReported = true;
                    listener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    listener.onPageRelease(drift >= 0, getPosition(child));
                }
            }
        };
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (listener != null && state.getItemCount() == 0 && !state.isPreLayout()) {
            listener.onPageEmpty();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View snapped = snapHelper.findSnapView(this);
            if (snapped != null) {
                int position = getPosition(snapped);
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        reportScroll(dx);
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        reportScroll(dy);
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private void reportScroll(int delta) {
        if (listener != null && getChildCount() > 0) {
            View first = getChildAt(0);
            listener.onPageScrolled(delta >= 0, first == null ? 0 : getPosition(first));
        }
    }
}
