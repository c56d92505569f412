/*
 * A RelativeLayout that draws a fixed curve in onDraw and keeps an offscreen ARGB_4444 bitmap,
 * into which helper methods write test text. drawCache creates or resizes the bitmap, copies it
 * onto a given canvas and then erases it, so each cached drawing appears once. drawCache must run
 * before drawCounterText, drawTestText or clearBitmap, because they use the bitmap and its canvas.
 * It also builds a BreathView instance without adding it as a child.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.logging.DebugLog;

public class MyRelView extends RelativeLayout {
    public BreathView breathView;
    Bitmap bitmap;
    Canvas bitmapCanvas;
    Context context;
    public MyRelView(Context context) {
        super(context);
        initView(context);
    }

    public MyRelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    boolean enabled=false;
    void initView(Context context) {
        this.context=context;
        // ViewGroups skip onDraw by default; without this, the curve would never be drawn.
        setWillNotDraw(false);
        breathView=new BreathView(context);
    }

    /**
     * An anonymous Paint subclass whose initializer block sets a 3 px round-capped, anti-aliased
     * stroke.
     */
    Paint strokePaint = new Paint() {
        {
            setStyle(Style.STROKE);
            setStrokeCap(Cap.ROUND);
            setStrokeWidth(3);
            setAntiAlias(true);
        }
    };

    public void clearBitmap()
    {
        DebugLog.debug("MyRelView","clear");
        // Sets every pixel to 0, which is fully transparent.
        bitmap.eraseColor(0);//清除画布的效果
    }

    public void drawCache(Canvas canvas)
    {
        // Created at the view's current size and recreated when that size changes. createBitmap
        // throws if the width or height is zero.
        if(bitmap==null||bitmapCanvas==null||bitmap.getWidth()!=this.getWidth()||bitmap.getHeight()!=this.getHeight())
        {
            bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                    Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);
        }
        Paint paint=new Paint();
        // Copies the cache to the target canvas before clearing, so content written since the last
        // call is shown exactly once.
        canvas.drawBitmap(bitmap, 0, 0, null);
        clearBitmap();
    }

    int counter=0;
    public void drawCounterText()
    {
        Paint paint=new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(30);
        DebugLog.debug("MyRelView","test");
        // Each counter step moves the text 50 px down and right; at counter 2, "hello2" lands at
        // (200,200).
        bitmapCanvas.drawText("hello"+counter,100+50*counter,100+50*counter,paint);
    }

    public void drawTestText()
    {
        Paint paint=new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(30);
        DebugLog.debug("MyRelView","test02");
        bitmapCanvas.drawText("test02",100,200,paint);
    }
    boolean dirty;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DebugLog.debug("MyRelView","onDraw");
        Path path = new Path();
        path.moveTo(0, 200);
        // The control point (200,300) lies on the straight line from (0,200) to (400,400), so the
        // curve renders as a straight segment.
        path.quadTo(200, 300, 400, 400);
        canvas.drawPath(path, strokePaint);
    }
}
