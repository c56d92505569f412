package custom_ui_components.loader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate loader animation drawn in one colour: three dots that grow and shrink one after
 * another, or one arc turning round the centre. LoaderDrawableFactory picks the style.
 */
public class LoaderDrawable extends Drawable implements Animatable, Runnable {

    public static final int STYLE_THREE_BOUNCE = 0;
    public static final int STYLE_ROTATING_ARC = 1;

    private static final long PERIOD_MS = 1200;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int style;
    private boolean running;
    private long startTime;

    public LoaderDrawable(int style) {
        this.style = style;
        paint.setColor(0xFF808080);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Position in the animation cycle, 0..1. */
    private float fraction() {
        if (!running) {
            return 0f;
        }
        return ((SystemClock.uptimeMillis() - startTime) % PERIOD_MS) / (float) PERIOD_MS;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        float t = fraction();
        if (style == STYLE_ROTATING_ARC) {
            float stroke = Math.min(b.width(), b.height()) / 10f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            float inset = stroke / 2;
            canvas.drawArc(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset,
                    t * 360f, 270f, false, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            float maxRadius = Math.min(b.width() / 6f, b.height() / 2f);
            for (int i = 0; i < 3; i++) {
                // each dot lags the previous one by a sixth of the cycle
                float phase = (t - i / 6f + 1f) % 1f;
                float scale = phase < 0.5f ? phase * 2 : (1 - phase) * 2;
                float cx = b.left + b.width() * (2 * i + 1) / 6f;
                canvas.drawCircle(cx, b.exactCenterY(), maxRadius * scale, paint);
            }
        }
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
