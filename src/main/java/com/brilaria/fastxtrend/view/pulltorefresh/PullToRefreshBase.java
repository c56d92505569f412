package com.brilaria.fastxtrend.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilaria.fastxtrend.view.AppPullLoadingLayout;

/**
 * A list-like view that refreshes when pulled down at its top and loads more when pulled up at
 * its end. A pull past the threshold keeps the spinner shown and calls the listener; the owner
 * hides it again with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull is damped: the spinner moves half as far as the finger. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final AppPullLoadingLayout headerLayout;
    private final AppPullLoadingLayout footerLayout;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private float lastY = -1;
    private float downY;
    private boolean pulling;
    private boolean pullingDown;
    private CharSequence lastUpdatedLabel;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (56 * context.getResources().getDisplayMetrics().density);
        headerLayout = new AppPullLoadingLayout(context);
        footerLayout = new AppPullLoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The content is scrolled to its top. */
    protected boolean isReadyForPullDown() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    /** The content is scrolled to its end. */
    protected boolean isReadyForPullUp() {
        return !getRefreshableView().canScrollVertically(1);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        this.pullLoadEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    public boolean isPullLoading() {
        return pullLoading;
    }

    /** The text of the last refresh time, shown as the header's description. */
    public void setLastUpdatedLabel(CharSequence label) {
        this.lastUpdatedLabel = label;
        headerLayout.setContentDescription(label);
    }

    /** Stamps the header with the current time as the last refresh time. */
    public void setLastUpdatedLabel() {
        setLastUpdatedLabel(java.text.DateFormat.getDateTimeInstance().format(new java.util.Date()));
    }

    public CharSequence getLastUpdatedLabel() {
        return lastUpdatedLabel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && !pullRefreshing && !pullLoading) {
                    if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
                        pulling = true;
                        pullingDown = true;
                    } else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
                        pulling = true;
                        pullingDown = false;
                    }
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float distance = Math.max(0f, (pullingDown ? ev.getY() - downY : downY - ev.getY()) / FRICTION);
                AppPullLoadingLayout layout = pullingDown ? headerLayout : footerLayout;
                setLayoutHeight(layout, (int) distance);
                layout.setProgress(Math.min(1f, distance / threshold));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pullingDown) {
                    if (headerLayout.getLayoutParams().height >= threshold) {
                        startRefreshing();
                    } else {
                        setLayoutHeight(headerLayout, 0);
                    }
                } else {
                    if (footerLayout.getLayoutParams().height >= threshold) {
                        startLoading();
                    } else {
                        setLayoutHeight(footerLayout, 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private void startRefreshing() {
        pullRefreshing = true;
        setLayoutHeight(headerLayout, threshold);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        pullLoading = true;
        setLayoutHeight(footerLayout, threshold);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /** Starts a refresh from code, as if the list had been pulled down, after delayMillis. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pullRefreshing) {
                    startRefreshing();
                }
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        pullRefreshing = false;
        setLayoutHeight(headerLayout, 0);
    }

    public void onPullUpRefreshComplete() {
        pullLoading = false;
        setLayoutHeight(footerLayout, 0);
    }

    public void finishRefresh() {
        onPullDownRefreshComplete();
    }

    public void finishLoadMore() {
        onPullUpRefreshComplete();
    }
}
