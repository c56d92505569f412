/*
 * Draws a string top to bottom along a vertical line using drawTextOnPath, with the text size
 * fixed at 100 px. Its pixel bounds, measured in initView and again in setTextStr, drive both
 * onMeasure and the position of the line in onDraw. setTextStr stores the new text, remeasures it
 * and requests a layout so the view resizes to the new bounds.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class RotateTextViewTest extends View{

    public static final String TAG = RotateTextViewTest.class.getSimpleName();

    private String text = "启动页竖屏的";
    private Paint paint;
    Rect textBounds;
    private Path path;

    public RotateTextViewTest(Context context) {
        super(context);
        initView();
    }

    public RotateTextViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        Log.d(TAG,"重新计算 ：initView ");

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(100);

        textBounds = new Rect();
        // Bounds are measured here because onMeasure reads them, and onMeasure may run before any
        // text is set.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        //画竖屏一直旋转的文字
        path = new Path();
        path.moveTo(textBounds.height() * 0.5F,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG,"重新计算 ：onDraw ");
        //画一条竖屏的线
        Log.d(TAG,"获取到当前路径："+getMeasuredHeight()+" "+getMeasuredWidth());
        // path is the same object on every draw; each call rebuilds it down to the current measured
        // height.
        path.reset();
        // The line runs half a text height from the left edge, e.g. bounds 80 high put it at x =
        // 40 in a view 160 wide, and it reaches the current measured height.
        path.moveTo(textBounds.height() * 0.5F,0);
        path.lineTo(textBounds.height()*0.5F,getMeasuredHeight());
        canvas.drawTextOnPath(text, path, 0, 0, paint);//画文字了
    }

    // 宽为文字高度的两倍，高为文字宽度，用于竖排文字
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Log.d(TAG,"重新计算 ：onMeasure");
        // The parent's measure specs are ignored; e.g. bounds of 600x80 measure the view as 160
        // wide and 600 high.
        setMeasuredDimension(textBounds.height() *  2, textBounds.width());

    }

    public void setTextStr(String textStr){
        this.text = textStr;
        // Remeasures into the same Rect, and requestLayout lets onMeasure pick up the new size.
        paint.getTextBounds(textStr, 0, textStr.length(), textBounds);
        requestLayout();
    }



}
