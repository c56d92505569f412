package com.brilaria.fastxtrend.module.optiontrade.beautychart.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.flashtrade.R;

/**
 * A held leverage order on the chart: a dot at its open price and time. Opened, it shows a box
 * with the order's product and profit/loss above the dot and a close button under the box.
 */
public class TradeOrderMarker extends MarkerBase {
    final LeverageTradeOrder order;
    final float centerX;
    final float centerY;
    final float radius;
    final float padding;
    final String closeText;
    final int profitColor;
    final int lossColor;
    final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF markerRect = new RectF();
    final RectF detailRect = new RectF();
    final RectF closeRect = new RectF();

    public TradeOrderMarker(Context context, LeverageTradeOrder order, float centerX, float centerY) {
        this.order = order;
        this.centerX = centerX;
        this.centerY = centerY;
        radius = DensityUtil.dp2px(context, 6);
        padding = DensityUtil.dp2px(context, 4);
        closeText = context.getString(R.string.s2_126);
        profitColor = context.getResources().getColor(R.color.color_opt_gt);
        lossColor = context.getResources().getColor(R.color.color_opt_lt);
        textPaint.setTextSize(DensityUtil.dp2px(context, 10));
        textPaint.setColor(Color.WHITE);
        markerRect.set(centerX - radius * 2, centerY - radius * 2, centerX + radius * 2, centerY + radius * 2);
    }

    boolean isProfit() {
        String pl = order.getProfitLoss();
        return pl == null || !pl.trim().startsWith("-");
    }

    public void drawMarker(Canvas canvas) {
        int color = isProfit() ? profitColor : lossColor;
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius, shapePaint);
        shapePaint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius * 0.6f, shapePaint);
        if (!detailOpen) {
            detailRect.setEmpty();
            closeRect.setEmpty();
            return;
        }
        String title = order.getProductName() == null ? "" : order.getProductName();
        String pl = order.getProfitLoss() == null ? "" : order.getProfitLoss();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = Math.max(Math.max(textPaint.measureText(title), textPaint.measureText(pl)),
                textPaint.measureText(closeText)) + padding * 2;
        float bottom = centerY - radius - padding;
        detailRect.set(centerX - width / 2, bottom - lineHeight * 2 - padding * 2, centerX + width / 2, bottom);
        shapePaint.setColor(Color.parseColor("#25304F"));
        canvas.drawRoundRect(detailRect, padding, padding, shapePaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(title, centerX, detailRect.top + padding - fm.ascent, textPaint);
        textPaint.setColor(color);
        canvas.drawText(pl, centerX, detailRect.top + padding + lineHeight - fm.ascent, textPaint);

        closeRect.set(detailRect.left, centerY + radius + padding, detailRect.right, centerY + radius + padding * 3 + lineHeight);
        shapePaint.setColor(Color.parseColor("#030716"));
        canvas.drawRoundRect(closeRect, padding, padding, shapePaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(closeText, centerX, closeRect.top + padding - fm.ascent, textPaint);
    }

    public boolean hitMarker(float x, float y) {
        return hitTest(markerRect, x, y);
    }

    public boolean hitBubble(float x, float y) {
        return hitMarker(x, y);
    }

    public boolean hitDetail(float x, float y) {
        return detailOpen && hitTest(detailRect, x, y);
    }

    public boolean hitCloseArea(float x, float y) {
        return detailOpen && hitTest(closeRect, x, y);
    }

    public LeverageTradeOrder getOrder() {
        return order;
    }

    public LeverageTradeOrder getTradeOrder() {
        return order;
    }
}
