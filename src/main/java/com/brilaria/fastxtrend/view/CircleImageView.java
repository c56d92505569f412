/*
 * An ImageView that paints its picture through a BitmapShader clipped to a circle, with an
 * optional stroked ring, or to a rounded rectangle covering the whole view. Every image setter
 * reduces the image to a Bitmap and calls updateShader, which also runs on size changes.
 * updateShader rebuilds the shader and paints and derives the inner rectangle and radii from the
 * current size and border width. updateMatrix then scales and centres the bitmap to cover that
 * inner area, and onDraw only uses what these steps prepared. The ready and pendingSetup flags
 * defer this work for image calls that arrive before the constructor has read its attributes.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilaria.flashtrade.R;

/**
 * 自定义圆形图片控件：
 * 1、圆形
 * 2、圆角矩形
 * 属性：边框颜色、边框宽度、形状类型、圆角半径
 */
public class CircleImageView extends ImageView {

    private static final int SHAPE_CIRCLE = 0;      // 圆形
    private static final int SHAPE_ROUND = 1;       // 圆角矩形
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE;

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float fillRadius;
    private float strokeRadius;
    private final RectF innerRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = 0;

    private int shapeType = SHAPE_CIRCLE;
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int cornerRadius;

    // 初始化标记，对象被初始化前如果调用方法，记下，等待初始化完毕后再运行
    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        this(context, null);
    }

    /**
     * 将Drawable转成Bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            // ColorDrawables and drawables with no intrinsic size become a 1x1 bitmap, which the
            // shader matrix later scales up to fill the shape; other drawables are rendered at
            // their intrinsic size.
            if (drawable instanceof ColorDrawable
                    || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // If the bitmap cannot be allocated, null is returned, and updateShader then stops
            // without replacing the previous shader.
            return null;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CircleImageview,defStyle, 0);
        // Attributes are read by index: 2 is the border width (default 0, meaning no ring), 1 the
        // border colour, 4 the shape type and 8 the corner radius, which falls back to 3 px.
        borderWidth = t.getDimensionPixelSize(2, 0);
        borderColor = t.getColor(1, DEFAULT_BORDER_COLOR);
        shapeType = t.getInt(4, SHAPE_CIRCLE);
        cornerRadius = t.getDimensionPixelSize(8, 3);
        t.recycle();
        // Image calls made from the super constructor arrive while ready is still false and only
        // set pendingSetup, so the shader is built here once the border and shape values are
        // known.
        ready = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setAntiAlias(true);
        fillPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        viewRect.set(0f, 0f, getWidth(), getHeight());
        // Example for a 100x80 view with a 4 px border: strokeRadius = min(76/2, 96/2) = 38,
        // innerRect spans 4..96 by 4..76 (92x72), and fillRadius = 36. The 4 px stroke centred on
        // radius 38 covers 36..40, meeting the fill edge and staying within the 40 px half-height.
        strokeRadius = Math.min((viewRect.height() - borderWidth) / 2f, (viewRect.width() - borderWidth) / 2f);
        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        fillRadius = Math.min(innerRect.height() / 2f, innerRect.width() / 2f);
        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float dx, dy, scale;
        shaderMatrix.set(null);
        // Comparing cross products avoids division. When the bitmap is relatively wider than the
        // inner area, height sets the scale and the bitmap is centred horizontally; otherwise
        // width sets it. For a 200x100 bitmap in a 92x72 area, 14400 > 9200, so scale = 0.72, the
        // scaled width is 144 and dx = -26.
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / (float) bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0f;
        } else {
            scale = innerRect.width() / (float) bitmapWidth;
            dx = 0f;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Each offset is rounded by adding 0.5 and truncating, then shifted by borderWidth into
        // innerRect. For dx = -26 that gives (int)(-25.5) + 4 = -21, and dy = 0 gives 4.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a drawable, even if a shader remains from an earlier image.
        if (getDrawable() == null) {
            return;
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        if (shapeType == SHAPE_CIRCLE) {
            // Both circles share the view centre, computed with integer division. The ring is
            // drawn only when there is a border and a positive radius for it.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, fillPaint);
            if (borderWidth > 0 && strokeRadius > 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, strokeRadius, borderPaint);
            }
        } else {
            // The rounded shape fills the full view bounds using cornerRadius and draws no border
            // ring.
            Rect r = new Rect(0, 0, getWidth(), getHeight());
            RectF rectF = new RectF(r);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry depends on getWidth and getHeight, which are 0 before layout, so the shader
        // is recomputed whenever the size changes.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A null drawable leaves bitmap null, so updateShader returns early.
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable that super resolved from the resource id, so the same conversion
        // as setImageDrawable applies.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }


}
