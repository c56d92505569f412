package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.cross;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.render.CenterTextRenderer;

/**
 * The cross line laid over the K-line chart while the user holds a finger on it: a vertical line
 * through the chosen candle, a horizontal line at the finger, and the price at that height in a
 * tag on the right edge.
 */
public class KCrossLineView extends View {
    private final CenterTextRenderer textRenderer = new CenterTextRenderer();
    private float crossX = -1;
    private float crossY = -1;
    private String priceText = "";
    private boolean showing;
    private float tagHeight;
    private float tagArrowWidth;
    private final int lineColor = Color.parseColor("#AEB9DB");
    private final int tagColor = Color.parseColor("#3E475A");
    private final int textColor = Color.parseColor("#FFFFFF");

    public KCrossLineView(Context context) {
        super(context);
        init(context);
    }

    public KCrossLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KCrossLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        tagHeight = DensityUtil.dp2px(context, 18);
        tagArrowWidth = DensityUtil.dp2px(context, 7.5f);
    }

    public void setTagSize(float tagHeight, float tagArrowWidth) {
        this.tagHeight = tagHeight;
        this.tagArrowWidth = tagArrowWidth;
    }

    public void showCross(float x, float y, String priceText) {
        this.crossX = x;
        this.crossY = y;
        this.priceText = priceText;
        this.showing = true;
        invalidate();
    }

    public void hideCross() {
        showing = false;
        invalidate();
    }

    public boolean isShowing() {
        return showing;
    }

    public float getCrossX() {
        return crossX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing) {
            return;
        }
        Paint paint = textRenderer.createPaint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));
        canvas.drawLine(crossX, 0, crossX, getHeight(), paint);
        canvas.drawLine(0, crossY, getWidth(), crossY, paint);

        Paint textPaint = textRenderer.createPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(tagHeight * 0.6f);
        float textWidth = textPaint.measureText(priceText);
        float right = getWidth();
        float left = right - textWidth - tagHeight / 2;
        paint.setColor(tagColor);
        paint.setStyle(Paint.Style.FILL);
        Path tag = new Path();
        tag.moveTo(left - tagArrowWidth, crossY);
        tag.lineTo(left, crossY - tagHeight / 2);
        tag.lineTo(right, crossY - tagHeight / 2);
        tag.lineTo(right, crossY + tagHeight / 2);
        tag.lineTo(left, crossY + tagHeight / 2);
        tag.close();
        canvas.drawPath(tag, paint);
        textRenderer.drawCenteredText(canvas, priceText,
                new Rect((int) left, (int) (crossY - tagHeight / 2), (int) right, (int) (crossY + tagHeight / 2)), textPaint);
    }
}
