/*
 * An overlay for a KLineView that marks the latest price with a dot and plays queued incoming
 * candles onto the chart one at a time. animateNext dequeues the head of latesList. An update with
 * the same OHLC as the last candle is skipped, and a new candle on a candle or American-line chart
 * is appended at once. Otherwise the close is animated from the old value to the new one through
 * the pointX/pointY properties, and setPointX rewrites the last candle with the interpolated close
 * each frame. When the animation ends, the candle replaces or is appended to the data list and the
 * next queued item starts. setkLineView must be called before animateNext; the animating and
 * cancelled flags gate overlapping runs.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle.KLineView;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.type.ChartType;

import java.util.ArrayList;
import java.util.List;

import app.logging.DebugLog;
import kline.KCandle;

public class LatesView extends View {
    public static final String TAG = "LatesView";

    /**
     * Run together; the x animator's ticks drive redraws and the data update, while the y animator
     * carries the interpolated close.
     */
    ObjectAnimator pointXAnimator, pointYAnimator;
    /**
     * True from just before start until end or cancel; animateNext refuses to start while it is
     * set.
     */
    boolean animating;
    LatesDrawer drawer;
    /**
     * Candle being animated; null between animations and after a cancel.
     */
    public KCandle currentLates;

    KLineView kLineView;
    public final int maxRadius = DensityUtil.dpToPx(getContext(), 2.5f);
    public long duration = 800;
    public long moveDuration = 500;

    List<KCandle> latesList = new ArrayList<>();
    int centerRadius = DensityUtil.dpToPx(getContext(), 2.5f);
    int centerColor = Color.parseColor("#ffffff");
    /**
     * Extra halo radius, driven by radiusAnimator through setRadius; at 0 the halo coincides with
     * the dot.
     */
    int ringWidth = DensityUtil.dpToPx(getContext(), 0);
    int ringColor = Color.parseColor("#3fffffff");

    public LatesView(Context context) {
        super(context);
    }

    public LatesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LatesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    PointF point = new PointF(-1, -1);
    /**
     * Set before a deliberate cancel so the end callback discards the in-flight candle instead of
     * committing it.
     */
    boolean cancelled = false;

    /**
     * Cancels a running price animation rather than starting one. cancelled is set first because
     * cancel() fires onAnimationCancel and then onAnimationEnd, and the end handler checks the
     * flag. Both animators are always created together, so pointYAnimator is non-null here.
     */
    public void startPointAnimation() {
        if (pointXAnimator != null
                && pointXAnimator.isRunning()
        ) {
            DebugLog.logError(TAG, "pointXanimator.isRunning()");
            DebugLog.logError(TAG, "pointXanimator.cancel()");
            cancelled = true;
            pointXAnimator.cancel();
            pointYAnimator.cancel();

        }
    }

    /**
     * Drops every queued and in-flight candle and stops any running animation.
     */
    public void reset() {
        latesList.clear();
        currentLates = null;
        startPointAnimation();
    }

    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (kLineView == null) {
            return;
        }
        if (kLineView.getDataList() == null || kLineView.getDataList().size() == 0) {
            return;
        }
        if (point == null || point.x == -1 || point.y == -1) {
            return;
        }
        // keep the point horizontally centered on the last item
        if (kLineView.getChartType() == ChartType.CANDLE) {
            float startX = kLineView.getItemX(kLineView.getDataList().size() - 1);
            float xValue = startX
                    + (kLineView.getItemWidth() * 0.7F) / 2;
            point.x = xValue;
        }
        else if (kLineView.getChartType() == ChartType.AMERICAN_LINE) {
            float startX = kLineView.getItemX(kLineView.getDataList().size() - 1)
                    + (kLineView.getItemWidth() * 0.25F);
            float xValue = startX
                    + (kLineView.getItemWidth() * 0.2F) / 2;
            point.x = xValue;
        }
        Paint paint = createPaint();
        paint.setColor(centerColor);
        canvas.drawCircle(point.x, point.y, centerRadius, paint);
        paint.setColor(ringColor);
        // Translucent ring drawn over the dot at centerRadius + ringWidth.
        canvas.drawCircle(point.x, point.y, centerRadius + ringWidth, paint);
    }

    public void animateNext() {
        if (kLineView.getDataList() == null || kLineView.getDataList().size() == 0) {
            return;
        }
        DebugLog.logError(TAG, "latesList.size()=" + latesList.size());
        // Empty queue: nothing to play.
        if (latesList.size() == 0) {
            return;
        }
        // Busy: the end callback calls animateNext again once the current item finishes.
        if (animating) {
            return;
        }

        KCandle original = kLineView.getDataList()
                .get(kLineView.getDataList().size() - 1);
        // Dequeues the head and makes it the current candle.
        KCandle next = currentLates = latesList.get(0);
        latesList.remove(next);
        // Uses exact comparison of all four prices; an identical update is dropped and the next
        // item is tried by recursion, once per skipped item.
        if (currentLates.isUpdate()) {
            if (currentLates.getClose() == original.getClose()
                    && currentLates.getOpen() == original.getOpen()
                    && currentLates.getHigh() == original.getHigh()
                    && currentLates.getLow() == original.getLow()) {
                currentLates = null;
                DebugLog.debug(TAG, "price is same next ani");
                animateNext();
                return;
            }
        }

        // Y runs from the chart's last close to the incoming close.
        final float sValue = (float) original.getClose();
        final float eValue = (float) currentLates.getClose();
        // For updates x animates 0→0, so the x animator only supplies frame ticks; new candles on
        // a line chart animate 0→1.
        float eXValue = 1f;
        if (currentLates.isUpdate()) {
            eXValue = 0;
        } else {
            // New candles on candle and American-line charts are appended immediately as clones,
            // after prepareAppend, with no animation. If that throws, execution falls through to
            // the animated path.
            if (kLineView.getChartType() != ChartType.LINE_PATH) {
                try {
                    KCandle addLates = currentLates.clone();
                    kLineView.prepareAppend();
                    kLineView.getDataList().add(addLates);
                    currentLates = null;
                    kLineView.postInvalidate();
                    if (latesList.size() > 0) {
                        animateNext();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        final float sXValue = 0;
        // Properties are resolved by name to setPointX/setPointY via reflection, so renaming those
        // setters breaks the animation.
        pointXAnimator = ObjectAnimator.ofFloat(this, "pointX", sXValue, eXValue);
        pointYAnimator = ObjectAnimator.ofFloat(this, "pointY", sValue, eValue);

        pointXAnimator.setDuration(moveDuration);
        pointYAnimator.setDuration(moveDuration);
        kLineView.getSymbolId();
        // The listener sits only on the x animator; both animators share moveDuration, so its
        // callbacks stand for the pair.
        pointXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLog.logError(TAG, "onAnimationStart");
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLog.logError(TAG, "onAnimationEnd");
                // After a deliberate cancel nothing is committed and the queue is not resumed.
                if (cancelled) {
                    cancelled = false;
                    animating = false;
                    currentLates = null;
                    return;
                }
                if (kLineView.getDataList() == null || kLineView.getDataList().size() == 0) {
                    cancelled = false;
                    animating = false;
                    currentLates = null;
                    return;
                }
                // An update replaces the last candle with the final incoming candle, overwriting
                // the interpolated clone; a new candle is cloned and appended after prepareAppend.
                if (currentLates.isUpdate()) {
                    KCandle copied = kLineView.getDataList().get(kLineView.getDataList().size() - 1);
                    kLineView.getDataList().set(kLineView.getDataList().size() - 1, currentLates);
                } else {
                    kLineView.prepareAppend();
                    try {
                        KCandle addLates = currentLates.clone();
                        currentLates = null;
                        kLineView.getDataList().add(addLates);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                KCandle finalKCandle = kLineView.getDataList().get(kLineView.getDataList().size() - 1);

                kLineView.postInvalidate();
                cancelled = false;
                animating = false;
                currentLates = null;
                // Chains to the next queued item, so a burst of candles plays back in order.
                if (latesList.size() > 0) {
                    animateNext();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLog.debug(TAG, "onAnimationCancel");
                // Marks the run as cancelled so the end callback that follows exits early.
                cancelled = true;
                animating = false;
                currentLates = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(pointXAnimator).with(pointYAnimator);
        // Set before start so an immediate second call to animateNext is refused even before
        // onAnimationStart fires.
        animating = true;
        animSet.start();
    }


    public interface LatesDrawer {
        void draw(Canvas canvas);
    }

    public KCandle getCurrentLates() {
        return currentLates;
    }

    public void setAniK(KCandle aniK) {
        this.currentLates = aniK;
    }

    public int getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    public List<KCandle> getLatesList() {
        return latesList;
    }

    /**
     * Replaces the queue reference; animateNext then removes items from the caller's list.
     */
    public void setLatesList(List<KCandle> latesList) {
        this.latesList = latesList;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPointF(PointF pointF) {
        this.point = pointF;
    }

    /**
     * "radius" resolves to setRadius, which writes ringWidth, so this animator pulses the halo
     * width.
     */
    ObjectAnimator radiusAnimator = ObjectAnimator.ofInt(this, "radius", 0, maxRadius, 0);
    boolean radiusStart = false;

    /**
     * radiusStart is set even when already running; a running animator is left alone, and
     * otherwise a new one pulses 0→5 dp→0 forever.
     */
    public void startRadiusAnimation() {
        radiusStart = true;
        if (radiusAnimator.isRunning()) {
            return;
        }
        radiusAnimator = ObjectAnimator.ofInt(this, "radius", 0, DensityUtil.dpToPx(getContext(), 5), 0);
        radiusAnimator.setDuration(duration);
        radiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radiusAnimator.setRepeatMode(ObjectAnimator.RESTART);
        radiusAnimator.start();
    }

    /**
     * ringWidth keeps whatever value it last received.
     */
    public void stopRadiusAnimation() {
        radiusStart = false;
        radiusAnimator.cancel();
    }

    public int getRingWidth() {
        return ringWidth;
    }

    /**
     * Property setter used by radiusAnimator; it sets the ring width rather than the dot size.
     */
    public void setRadius(int radius) {
        this.ringWidth = radius;
        postInvalidate();
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRadiusColor(int radiusColor) {
        this.ringColor = radiusColor;
    }

    public KLineView getKLineView() {
        return kLineView;
    }

    float pointX = -1;


    public float getPointX() {
        return pointX;
    }

    /**
     * Called for each frame of the x animator. During an update animation, it clones the incoming
     * candle with its close set to the current pointY and puts that in place of the last data
     * item, so the chart shows the price moving.
     */
    public void setPointX(float pointX) {
        this.pointX = pointX;
        if (currentLates != null
                && currentLates.isUpdate()) {
            if (kLineView.getDataList() != null
                    && kLineView.getDataList().size() > 0) {
                if (!animating) {
                    KCandle original = kLineView.getDataList().get(kLineView.getDataList().size() - 1);
                } else {
                    try {
                        KCandle updated = currentLates.clone();
                        updated.setClose(getPointY());
                        KCandle old = kLineView.getDataList().get(kLineView.getDataList().size() - 1);
                        kLineView.getDataList().set(kLineView.getDataList().size() - 1, updated);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Redraws the chart on every tick so it follows the changing data.
        if (kLineView != null) {
            kLineView.postInvalidate();
        }
    }

    /**
     * Interpolated close written by the y animator and read by setPointX.
     */
    float pointY = -1;

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isRadiusStart() {
        return radiusStart;
    }

    public void setRadiusStart(boolean radiusStart) {
        this.radiusStart = radiusStart;
    }

    public void setiDrawLates(LatesDrawer iDrawLates) {
        this.drawer = iDrawLates;
    }

    public LatesDrawer getDrawer() {
        return drawer;
    }

    /**
     * Must be set before animateNext; onDraw draws nothing while it is null.
     */
    public void setkLineView(KLineView kLineView) {
        this.kLineView = kLineView;
    }
}
