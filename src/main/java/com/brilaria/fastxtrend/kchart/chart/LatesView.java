/*
 * Draws a white dot with a translucent halo on the last candle of an attached
 * OptionTradeKLineView, and animates queued price updates into that candle. Callers fill latesList
 * and then call playPointAnimation or playPointAnimationSkipSame. Each run takes the head of the
 * queue and moves pointY from the current last close to the new close. On every frame, the X
 * animator's setter writes a cloned candle carrying the interpolated close into the chart's last
 * slot. When the Y animator ends normally, the real queued candle replaces that slot and the next
 * entry is played. The animating and animationCancelled flags are shared by the play methods,
 * cancelAnimation and the listener, and they keep a second run from starting while one is active.
 */
package com.brilaria.fastxtrend.kchart.chart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.chart.view.OptionTradeKLineView;

import java.util.ArrayList;
import java.util.List;

import kline.KCandle;
import app.logging.DebugLog;

/**
 * 最新价的动画结点
 */
public class LatesView extends View {

    public final static String TAG = "LatesView";

    //容器

    OptionTradeKLineView kLineView;
    //动画执行时间
    public long pulseDuration = 800;
    /**
     * Duration of each queued price move, while pulseDuration is the length of one full
     * grow-and-shrink cycle of the halo.
     */
    public long moveDuration = 500;
//------------------UI属性----------------

    int pointRadius = DensityUtil.dp2px(getContext(), 2.5f);//圆点的半径

    int centerColor = Color.parseColor("#ffffff");//圆点的中心颜色

    /**
     * Current extra halo radius in pixels, added to pointRadius in onDraw and written by the
     * radius animator through setRadius.
     */
    int radius = DensityUtil.dp2px(getContext(), 0);//光环脉冲半径
    /**
     * Used only by the animator built at its field declaration, which startRadiusAnimation
     * replaces with one peaking at 5dp.
     */
    public final int pulseRadius = DensityUtil.dp2px(getContext(), 2.5f);//光环颜色半径的最大值
    int haloColor = Color.parseColor("#3fffffff");//光环的颜色

    /**
     * A value of -1 in either coordinate means the dot is not placed yet, so onDraw draws nothing.
     * Only y is used as given, because x is recomputed from the last candle on every draw.
     */
    PointF point = new PointF(-1, -1);

    //最新交易数据列表，根据之行动画后会移除掉
    List<KCandle> latesList = new ArrayList<>();

    /**
     * Candle being animated in, taken from the head of latesList; set back to null when its run
     * ends, is cancelled or is skipped as a duplicate.
     */
    public KCandle aniK;

    //是否正在执行动画
    boolean animating;
    //回调
    DrawLatesCallback drawer;

    public LatesView(Context context) {
        super(context);
    }

    public LatesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LatesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops a running move without committing its candle. The flag is set before cancel so that
     * onAnimationEnd, which runs after onAnimationCancel, takes its early return. Only the X
     * animator is checked, but both animators are assigned together, so the Y one is non-null
     * here. Queued entries stay in latesList.
     */
    public void cancelAnimation() {

        //如果在播放动画-先停止动画
        if (pointXAnimator != null && (pointXAnimator.isRunning())) {
            DebugLog.logError(TAG, "pointXanimator.isRunning()");
            DebugLog.logError(TAG, "pointXanimator.cancel()");
            animationCancelled = true;
            pointXAnimator.cancel();
            pointYAnimator.cancel();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // The queue is cleared before cancelling, so nothing queued is played after a reset.
        latesList.clear();
        aniK = null;
        cancelAnimation();
    }


    /**
     * A new anti-aliased paint is made on each draw.
     */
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
        if (kLineView.getCandleList() == null || kLineView.getCandleList().size() == 0) {
            return;
        }

        if (point == null || point.x == -1 || point.y == -1) {
            return;
        }
        // x is getCandleX of the last candle plus 0.44 of the candle width; for example, x 100 and
        // width 10 give 104.4.
        point.x = (kLineView.getCandleX(kLineView.getCandleList().size() - 1) + kLineView.getCandleWidth() * 0.88f / 2);
        Paint paint = createPaint();

        paint.setColor(centerColor);//中心点
        canvas.drawCircle(point.x, point.y, pointRadius, paint);

        // The halo is drawn after the centre dot in a translucent colour with radius pointRadius +
        // radius, so it covers and tints the dot.
        paint.setColor(haloColor);//光晕圆
        canvas.drawCircle(point.x, point.y, pointRadius + radius, paint);

    }

    //画最新点的position的动画
    boolean animationCancelled = false;
    ObjectAnimator pointXAnimator, pointYAnimator;

    /**
     * Plays the head of latesList into the last candle. It returns unchanged when the chart has no
     * candles, the queue is empty or a run is active, so the queue is drained one entry per run
     * through onAnimationEnd.
     */
    public void playPointAnimation() {
        if (kLineView.getCandleList() == null || kLineView.getCandleList().size() == 0) {
            return;
        }//当列表等于0的时候不画
        DebugLog.logError(TAG, "latesList.size()=" + latesList.size());
        if (latesList.size() == 0) {
            return;
        }
        if (animating) {
            return;//如果在动画，就不动了
        }


        KCandle k1 = kLineView.getCandleList().get(kLineView.getCandleList().size() - 1);
        // remove(Object) drops the first equal element, which is this head entry.
        aniK = latesList.get(0);
        latesList.remove(aniK);

        // The Y range is in price units, not pixels. For example, last close 10.5 and new close
        // 10.8 move pointY from 10.5 to 10.8 over moveDuration.
        float startY = (float) k1.getClose();
        float endY = (float) aniK.getClose();

        // The value is a constant 0, but ObjectAnimator still calls setPointX on each frame, and
        // that call is what pushes the interpolated candle into the chart.
        pointXAnimator =
                ObjectAnimator.ofFloat(this, "pointX", 0, 0);
        pointYAnimator = ObjectAnimator.ofFloat(this, "pointY", startY, endY);

        pointXAnimator.setDuration(moveDuration);
        pointYAnimator.setDuration(moveDuration);

        kLineView.refresh();//执行动画之前刷新
        // Only the Y animator has a listener. The animating flag becomes true when the set is
        // started, and it is cleared on end or cancel.
        pointYAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLog.logError(TAG, "onAnimationStart");
                animating = true;
            }

            //常规退出 onAnimationEnd animationCancelled=false

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLog.logError(TAG, "onAnimationEnd");
                // Reached after a cancel: the queued candle is not committed, and the flag is
                // cleared for the next run.
                if (animationCancelled) { //有动画执行过程中，状态异常的情况
                    animationCancelled = false;//重置
                    animating = false;
                    aniK = null;
                    return;
                }

                if (kLineView.getCandleList() == null || kLineView.getCandleList().size() == 0) {
                    animationCancelled = false;//重置
                    animating = false;
                    aniK = null;
                    return;
                }

                // Commits the exact queued candle in place of the interpolated clone written by
                // setPointX.
                kLineView.getCandleList().set(kLineView.getCandleList().size() - 1, aniK);//更新最后一根K线
                kLineView.postInvalidate();//强制更新
                animating = false;//动画结束的标志

                animationCancelled = false;
                aniK = null;

                // animating is already false here, so the guard lets the next queued entry start.
                if (latesList.size() > 0)
                    playPointAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationCancelled = true;
                DebugLog.debug(TAG, "onAnimationCancel");
                animating = false;
                aniK = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(pointXAnimator).with(pointYAnimator);
        // Set before start so that a call arriving before onAnimationStart already sees a run in
        // progress.
        animating = true;
        animatorSet.start();

    }

    /**
     * Follows the same flow as playPointAnimation, but discards any new-data entry whose open,
     * high, low and close exactly equal the last candle, then tries the next one. Each skip
     * removes one entry, so the recursion stops at an empty queue or at a differing entry.
     */
    public void playPointAnimationSkipSame() {
        if (kLineView.getCandleList() == null || kLineView.getCandleList().size() == 0) {
            return;
        }//当列表等于0的时候不画
        DebugLog.logError(TAG, "latesList.size()=" + latesList.size());
        if (latesList.size() == 0) {
            return;
        }
        if (animating) {
            return;//如果在动画，就不动了
        }


        KCandle k1 = kLineView.getCandleList().get(kLineView.getCandleList().size() - 1);
        aniK = latesList.get(0);
        latesList.remove(aniK);

        // Uses exact double equality, so a price that differs by any amount is animated.
        if (aniK.isNewData() && //新增提交
            aniK.getClose() == k1.getClose() &&
            aniK.getOpen() == k1.getOpen() &&
            aniK.getHigh() == k1.getHigh() &&
            aniK.getLow() == k1.getLow()) {
            aniK = null;
            DebugLog.debug(TAG, "price is same next ani");
            playPointAnimationSkipSame();
            return;
        }

        float startY = (float) k1.getClose();
        float endY = (float) aniK.getClose();

        pointXAnimator =
                ObjectAnimator.ofFloat(this, "pointX", 0, 0);
        pointYAnimator = ObjectAnimator.ofFloat(this, "pointY", startY, endY);

        pointXAnimator.setDuration(moveDuration);
        pointYAnimator.setDuration(moveDuration);

        kLineView.refresh();//执行动画之前刷新
        pointYAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLog.logError(TAG, "onAnimationStart");
                animating = true;
            }

            //常规退出 onAnimationEnd animationCancelled=false

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLog.logError(TAG, "onAnimationEnd");
                if (animationCancelled) { //有动画执行过程中，状态异常的情况
                    animationCancelled = false;//重置
                    animating = false;
                    aniK = null;
                    return;
                }

                if (kLineView.getCandleList() == null || kLineView.getCandleList().size() == 0) {
                    animationCancelled = false;//重置
                    animating = false;
                    aniK = null;
                    return;
                }

                kLineView.getCandleList().set(kLineView.getCandleList().size() - 1, aniK);//更新最后一根K线
                kLineView.postInvalidate();//强制更新
                animating = false;//动画结束的标志

                animationCancelled = false;
                aniK = null;

                if (latesList.size() > 0)
                    playPointAnimationSkipSame();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationCancelled = true;
                DebugLog.debug(TAG, "onAnimationCancel");
                animating = false;
                aniK = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(pointXAnimator).with(pointYAnimator);
        animating = true;
        animatorSet.start();

    }

    //光环半径脉冲动画，半径由0扩大再回到0
    ObjectAnimator radiusAnimator = ObjectAnimator.ofInt(this, "radius", 0, pulseRadius, 0);
    boolean radiusStart = false;

    /**
     * Marks the pulse as wanted. Unless a pulse is already running, it builds and starts a 0 → 5dp
     * → 0 radius animation that repeats endlessly, each cycle lasting pulseDuration. Calls made
     * while it runs leave the current animator untouched.
     */
    public void startRadiusAnimation() {
        radiusStart = true;
        if (radiusAnimator.isRunning()) {
            return;
        }
        radiusAnimator =
                ObjectAnimator.ofInt(this, "radius", 0,
                        DensityUtil.dp2px(getContext(), 5), 0);
        radiusAnimator.setDuration(pulseDuration);
        radiusAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        radiusAnimator.setRepeatMode(ObjectAnimator.RESTART);
        radiusAnimator.start();
    }

    /**
     * After the cancel, radius keeps the value set by the last frame, so the halo can stay
     * enlarged until the next setRadius.
     */
    public void stopRadiusAnimation() {
        radiusStart = false;
        radiusAnimator.cancel();
    }

    /**
     * Values written by the two position animators; pointY holds a price, not a pixel coordinate.
     */
    float pointX = -1, pointY = -1;


    /**
     * Called on each frame by pointXAnimator. While a run is active and aniK is new data, a clone
     * of aniK with its close set to the latest pointY replaces the last chart candle. In every
     * case the chart is then redrawn.
     */
    public void setPointX(float pointX) {

        this.pointX = pointX;
        if (aniK != null && aniK.isNewData() && kLineView.getCandleList() != null && kLineView.getCandleList().size() > 0) { //新增数据提交才执行
            if (!animating) {

                KCandle klast = kLineView.getCandleList().get(kLineView.getCandleList().size() - 1);

            } else {
                try {
                    // The clone keeps the queued candle's final close intact for the commit in
                    // onAnimationEnd.
                    KCandle aa = aniK.clone();
                    aa.setClose(getPointY());//更新高度
                    KCandle k = kLineView.getCandleList().get(kLineView.getCandleList().size() - 1);

                    kLineView.getCandleList().set(kLineView.getCandleList().size() - 1, aa);

                } catch (CloneNotSupportedException c) {
                    c.printStackTrace();
                }
            }
        }

        if (kLineView != null) {
            kLineView.postInvalidate();
        }
    }

    /**
     * Called by the radius animator; this redraws only this view, while setPointX redraws the
     * chart.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    public KCandle getAniK() {
        return aniK;
    }

    public void setAniK(KCandle aniK) {
        this.aniK = aniK;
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
     * Replaces the queue object itself, and the play methods and reset then work on whichever list
     * was set here.
     */
    public void setLatesList(List<KCandle> latesList) {
        this.latesList = latesList;
    }

    public PointF getPoint() {
        return point;
    }

    /**
     * Supplies the dot position, whose x is overwritten in onDraw.
     */
    public void setPointF(PointF pointF) {
        point = pointF;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    /**
     * Does not invalidate; redraws during a move come from setPointX.
     */
    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public int getRadius() {
        return radius;
    }

    public int getHaloColor() {
        return haloColor;
    }

    public void setRadiusColor(int radiusColor) {
        this.haloColor = radiusColor;
    }

    public DrawLatesCallback getDrawer() {
        return drawer;
    }

    public void setiDrawLates(DrawLatesCallback iDrawLates) {
        this.drawer = iDrawLates;
    }

    public OptionTradeKLineView getKLineView() {
        return kLineView;
    }

    /**
     * The play methods use this without a null check, so it needs to be set before they are
     * called.
     */
    public void setkLineView(OptionTradeKLineView kLineView) {
        this.kLineView = kLineView;
    }

    /**
     * 外部实现这个接口，
     * 实现功能：绘制你想画在最新点(圆点)上层的元素。
     */
    public interface DrawLatesCallback {
        void draw(Canvas canvas);
    }

    /**
     * 获取是否有动画
     */
    public boolean isAnimating() {
        // True from the start of a run until it ends or is cancelled.
        return animating;
    }

    public boolean isRadiusStart() {
        return radiusStart;
    }

    public void setRadiusStart(boolean radiusStart) {
        this.radiusStart = radiusStart;
    }
}
