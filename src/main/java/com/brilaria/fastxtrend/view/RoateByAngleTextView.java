/*
 * TextView whose text is drawn rotated 45 degrees counter-clockwise around a point near its
 * centre.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 按一定角度旋转的TextView
 */

public class RoateByAngleTextView extends TextView {

    public RoateByAngleTextView(Context context) {
        this(context, null);
    }

    public RoateByAngleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoateByAngleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save(); //保存当前画板
        // Shifts the origin by the left compound padding and the extended top padding before
        // rotating.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // Pivot is the centre plus 5 px on each axis; getHeight() / 2 is integer division, e.g.
        // height 31 gives 15 + 5 = 20.
        canvas.rotate(-45, getWidth() / 2f + 5, getHeight() / 2 + 5);//逆时针旋转45度
        super.onDraw(canvas);
        canvas.restore();//重新恢复画板
    }
}
