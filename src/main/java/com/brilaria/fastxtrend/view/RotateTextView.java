/*
 * Draws a filled shape chosen by direction, such as a diagonal band, a triangle or a triangle with
 * a rounded corner, in paintColor, then draws text rotated by plus or minus 45 degrees over it.
 * initAttributes reads the styled attributes into the fields and builds both paints; constructors
 * call it, so the paints exist before any setter or draw. onDraw calls drawSlant for the shape and
 * then drawText, which asks computeTextPosition for the baseline, pivot and angle. The setters
 * update fields or paints and call postInvalidate, and each returns this so calls can be chained.
 */
package com.brilaria.fastxtrend.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.logging.DebugLog;
import resources.R;

/**
 * 斜row view
 *
 */
public class RotateTextView extends View {
    /**
     * Values 0 to 7 select both the path in drawSlant and the text case in computeTextPosition.
     * setDirection rejects values outside that range, but the XML attribute is not checked; for an
     * unknown value the path stays empty and the text is drawn unrotated at 0,0.
     */
    public static final int DIRECTION_TOP_LEFT=0;     //左上角
    public static final int DIRECTION_BOTTOM_RIGHT=1; //右下角
    public static final int DIRECTION_BOTTOM_LEFT=2;  //左下角
    public static final int DIRECTION_TOP_RIGHT=3;    //右上角
    public static final int DIRECTION_RIGHT = 4;      //右下角对角线
    public static final int DIRECTION_LEFT = 5;       //圆角处理
    public static final int DIRECTION_DOWN = 6;
    public static final int DIRECTION_UP = 7;         //直角等腰三角

    /**
     * The sign is chosen per case in computeTextPosition: -45 rotates counter-clockwise and 45
     * rotates clockwise.
     */
    public static final int DEFAULT_ANGLE = 45;

    /**
     * Width of the band in pixels; half of it also offsets the text box in drawText and
     * computeTextPosition.
     */
    private float slantSize =40 ;   //三角形腰长
    private float cornerRadius=0;   //圆角半径
    /**
     * Passed straight to TextPaint.setTextSize, so it is in pixels.
     */
    private float textSize = 16 ;   //文字大小
    /**
     * 0 is a fully transparent colour, so the shape is invisible until the attribute or
     * setPaintColor supplies a colour.
     */
    private int   paintColor = 0;   //背景色
    private int   textColor = Color.WHITE; //文字颜色

    private String text = "";       //展示文字

    private int direction = DIRECTION_TOP_LEFT;
    private Paint paint;
    private TextPaint textPaint;


    public RotateTextView(Context context) {
        this(context,null);
    }


    public RotateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(21)
    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    /***
     * 判断应该文字应该放在哪个位置
     *
     * @return float[] 依次是 left top x y rotate
     */
    private float[] computeTextPosition(Canvas canvas,int width, int height) {
        float[] xy = new float[5];
        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;

        // Integer half of slantSize, e.g. 40 gives 20; in the bottom-right case of the example
        // above this moves x to 40 and the pivot to 70,50.
        int rotateDeviationCenter = (int) (slantSize / 2);

        switch (direction) {
            case DIRECTION_TOP_LEFT:      //左上角 & 居中
            case DIRECTION_RIGHT:
                left += 0;
                top += 0;
                right += 0;
                bottom += 0;
                Rect rectFirst = new Rect(left, top, right, bottom);
                RectF rectFirstF = new RectF(rectFirst);
                // right and bottom are reused to hold the text width and the line height, not
                // edges; only left and top are read afterwards.
                rectFirstF.right = textPaint.measureText(text, 0, text.length());
                rectFirstF.bottom = textPaint.descent() - textPaint.ascent();
                rectFirstF.left += (rectFirst.width() - rectFirstF.right) / 2.0f;
                rectFirstF.top += (rectFirst.height() - rectFirstF.bottom) / 2.0f;
                xy[0] = rectFirstF.left;
                // Converts the box top to a baseline: ascent is negative, so subtracting it moves
                // y down by the ascent height.
                xy[1] = rectFirstF.top-textPaint.ascent();
                xy[2] = width/2;
                xy[3] = height/2;
                xy[4] = -DEFAULT_ANGLE;
                break;

            case DIRECTION_BOTTOM_RIGHT:   //右下角
            case DIRECTION_LEFT:
                left += rotateDeviationCenter;
                top += 0;
                right += rotateDeviationCenter;
                bottom += 0;
                Rect rectbottomRight = new Rect(left, top, right, bottom);
                RectF rectF_bottomRight = new RectF(rectbottomRight);
                rectF_bottomRight.right = textPaint.measureText(text, 0, text.length());
                rectF_bottomRight.bottom = textPaint.descent() - textPaint.ascent();
                rectF_bottomRight.left += (rectbottomRight.width() - rectF_bottomRight.right) / 2.0f;
                rectF_bottomRight.top += (rectbottomRight.height() - rectF_bottomRight.bottom) / 2.0f;
                xy[0] = rectF_bottomRight.left ;
                xy[1] = rectF_bottomRight.top-textPaint.ascent();
                xy[2] = width/2 + rotateDeviationCenter;
                xy[3] = height/2;
                xy[4] = DEFAULT_ANGLE;
                break;

            case DIRECTION_BOTTOM_LEFT:   //左下角
            case DIRECTION_DOWN:
                left += 0;
                top += rotateDeviationCenter;
                right += 0;
                bottom += rotateDeviationCenter;
                Rect rectSecond = new Rect(left, top, right, bottom);
                RectF rectSecondF = new RectF(rectSecond);
                rectSecondF.right = textPaint.measureText(text, 0, text.length());
                rectSecondF.bottom = textPaint.descent() - textPaint.ascent();
                rectSecondF.left += (rectSecond.width() - rectSecondF.right) / 2.0f;
                rectSecondF.top += (rectSecond.height() - rectSecondF.bottom) / 2.0f;
                xy[0] = rectSecondF.left;
                xy[1] = rectSecondF.top-textPaint.ascent();
                xy[2] = width/2;
                xy[3] = height/2+rotateDeviationCenter;
                xy[4] = DEFAULT_ANGLE;
                break;

            case DIRECTION_TOP_RIGHT:
            case DIRECTION_UP:
                left += rotateDeviationCenter;
                top += rotateDeviationCenter;
                right += rotateDeviationCenter;
                bottom += rotateDeviationCenter;
                Rect rectThird = new Rect(left, top, right, bottom);
                RectF rectThirdF = new RectF(rectThird);
                rectThirdF.right = textPaint.measureText(text, 0, text.length());
                rectThirdF.bottom = textPaint.descent() - textPaint.ascent();
                rectThirdF.left += (rectThird.width() - rectThirdF.right) / 2.0f;
                rectThirdF.top += (rectThird.height() - rectThirdF.bottom) / 2.0f;
                xy[0] = rectThirdF.left ;
                xy[1] = rectThirdF.top-textPaint.ascent() ;
                xy[2] = width / 2 + rotateDeviationCenter;
                xy[3] = height / 2 + rotateDeviationCenter;
                xy[4] = -DEFAULT_ANGLE;
                break;
        }
        return xy;
    }


    /**
     * Builders that begin with lineTo start from the path's implicit origin (0,0); the others
     * moveTo their own first vertex.
     */
    private void drawSlant(Canvas canvas) {

        Path path = new Path();

        int cWidth = getWidth();
        int cHeight = getHeight();
        // Logs the size when width and height differ; the 45-degree bands and the text angle match
        // the corner-to-corner diagonal only when the view is square.
        if (cWidth != cHeight) DebugLog.debug("Log", "宽高分别是多少：" + "w:" + cWidth + " h:" + cHeight);
        switch (direction) {
            case DIRECTION_TOP_LEFT:
                path = buildTopLeftPath(path, cWidth, cHeight);
                break;

            case DIRECTION_RIGHT:
                path = buildDiagonalPath(path, cWidth, cHeight);
                break;

            case DIRECTION_LEFT:
                path = buildRoundedCornerPath(path, cWidth, cHeight);
                break;

            case DIRECTION_BOTTOM_RIGHT:
                path = buildBottomRightPath(path, cWidth, cHeight);
                break;

            case DIRECTION_BOTTOM_LEFT:
                path = buildBottomLeftPath(path, cWidth, cHeight);
                break;

            case DIRECTION_TOP_RIGHT:
                path = buildTopRightPath(path, cWidth, cHeight);
                break;

            case DIRECTION_DOWN:
                path = buildBottomEdgePath(path,cWidth,cHeight);
                break;

            case DIRECTION_UP:
                path = buildBottomRightTrianglePath(path, cWidth, cHeight);
                break;
        }
        // Closes the outline back to its first vertex so the fill covers the whole polygon.
        path.close();
        canvas.drawPath(path, paint);
        canvas.save();
    }

    private void drawText(Canvas canvas) {
        int cWidth = getWidth();
        int cHeight = getHeight();

        // The text area is the view shrunk by half the slant size on each axis, e.g. a 120x120
        // view with slant 40 passes 100x100.
        float[] coordinate = computeTextPosition(canvas, (int) (cWidth - slantSize/2), (int) (cHeight - slantSize/2));
        float x = coordinate[0];
        float y = coordinate[1];
        // The rotation is applied to the canvas itself, so drawText is the last step in onDraw.
        canvas.rotate(coordinate[4],coordinate[2],coordinate[3]);

        canvas.drawText(text, x, y, textPaint);
    }

    //左下角
    private Path buildBottomLeftPath(Path path, int width, int height) {
        // Vertices (0,0), (w,h), (w-s,h), (0,s): a band of width s below the main diagonal, e.g.
        // w=h=100 and s=40 give (60,100) and (0,40).
        path.lineTo(width, height);
        path.lineTo(width - slantSize, height);
        path.lineTo(0, slantSize);
        return path;
    }

    private Path buildBottomEdgePath(Path path, int width, int height) {
        // Triangle (0,0), (w,h), (0,h), filling the area below the main diagonal.
        path.lineTo(width,height);
        path.lineTo(0,height);
        return path;
    }

    private Path buildTopLeftPath(Path path, int width, int height) {
        // Vertices (w,0), (0,h), (0,h-s), (w-s,0): a band on the upper-left side of the
        // anti-diagonal.
        path.moveTo(width, 0);
        path.lineTo(0, height);
        path.lineTo(0, height - slantSize);
        path.lineTo(width - slantSize, 0);
        return path;
    }

    //右下角对角线
    private Path buildDiagonalPath(Path path, int width, int height) {
        // Triangle (0,0), (0,h), (w,0), filling the upper-left half.
        path.lineTo(0, height);
        path.lineTo(width, 0);
        return path;
    }

    private Path buildTopRightPath(Path path, int width, int height) {
        // Vertices (0,h), (s,h), (w,s), (w,0): a band on the lower-right side of the
        // anti-diagonal.
        path.moveTo(0, height);
        path.lineTo(slantSize, height);
        path.lineTo(width, slantSize);
        path.lineTo(width, 0);
        return path;
    }

    //直角等腰三角
    private Path buildBottomRightTrianglePath(Path path, int width, int height) {
        // Triangle (0,h), (w,h), (w,0); it is isosceles only when the view is square.
        path.moveTo(0, height);
        path.lineTo(width,height);
        path.lineTo(width, 0);
        return path;
    }

    //右下角
    private Path buildBottomRightPath(Path path, int width, int height) {
        // Vertices (0,0), (w,h), (w,h-s), (s,0): a band above the main diagonal.
        path.lineTo(width, height);
        path.lineTo(width, height - slantSize);
        path.lineTo(slantSize, 0);
        return path;
    }

    //圆角
    private Path buildRoundedCornerPath(Path path, int width, int height) {
        // Upper-right triangle from (0,0) whose top-right corner is replaced by a quarter arc of
        // radius cornerRadius, swept 90 degrees from the top edge down to (w,r); with a radius of
        // 0 it is the plain triangle (0,0), (w,0), (w,h).
        if(cornerRadius > 0) {
            path.lineTo(width - cornerRadius, 0);
            path.arcTo(new RectF(width - 2 * cornerRadius, 0, width, 2 * cornerRadius), -90, 90);
            path.lineTo(width, cornerRadius);
            path.lineTo(width, height);
        } else {
            path.lineTo(width, 0);
            path.lineTo(width, height);
        }
        return path;
    }

    public void initAttributes(AttributeSet attrs) {
        // Values are read by raw index, so each index depends on the attribute order in the
        // SlantedTextView styleable; the current fields keep their defaults when an attribute is
        // absent.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SlantedTextView);
        textSize = array.getDimension(6,textSize);
        textColor = array.getColor(5,textColor);

        slantSize = array.getDimension(1, slantSize);
        paintColor = array.getColor(0, paintColor);

        cornerRadius = array.getDimension(3, cornerRadius);
        if (array.hasValue(4)) {
            text = array.getString(4);
        }

        if (array.hasValue(2)) {
            direction = array.getInt(2, DIRECTION_TOP_LEFT);
        }
        // Recycled only after every read, because a TypedArray can't be used after recycle.
        array.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // SRC_OVER is ordinary alpha blending of the shape over what lies beneath it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setAntiAlias(true);
        paint.setColor(paintColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

    }

    public RotateTextView setDirection(int mode) {
        // Range 0 to 7 matches the direction constants; any other value throws before any state
        // changes.
        if (mode > 7 || mode < 0) {
            throw new IllegalArgumentException(mode + "is illegal argument ,please use right value");
        }
        direction = mode;
        postInvalidate();
        return this;
    }


    public int getDirection() {
        return direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSlant(canvas);
        drawText(canvas);
    }

    public RotateTextView setPaintColor(int color) {
        paintColor = color;
        // The paint is updated as well because onDraw reads the colour from the paint, not from
        // the field.
        paint.setColor(color);
        postInvalidate();
        return this;
    }

    /**
     * The value is in pixels and changes both the band width and the text offset.
     */
    public RotateTextView setSlantSize(int value) {
        slantSize = value;
        postInvalidate();
        return this;
    }

    public RotateTextView setTextResource(int idString) {
        String s = getResources().getString(idString);
        // An empty or null resource string leaves the current text unchanged.
        if (!TextUtils.isEmpty(s)) {
            setText(s);
        }
        return this;
    }

    public RotateTextView setText(String s) {
        text = s;
        postInvalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    public RotateTextView setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        postInvalidate();
        return this;
    }

    /**
     * The value is in pixels and goes to the text paint right away, because onDraw reads only the
     * paints.
     */
    public RotateTextView setTextSize(int s) {
        textSize = s;
        textPaint.setTextSize(textSize);
        postInvalidate();
        return this;
    }
}
