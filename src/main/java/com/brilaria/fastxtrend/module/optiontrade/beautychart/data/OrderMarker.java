/*
 * Draws one order as a marker on a chart canvas. The marker is a small ring at (centerX, centerY)
 * with a short stem, plus either a compact circular avatar with the amount or, while detailOpen is
 * set, a wider bubble with avatar, title and pl text. The constructor converts sizes from dp and
 * starts an asynchronous Glide load of the avatar; until that load finishes, the bundled default
 * image is drawn. Each drawMarker call stores the rectangle it just drew in bubbleRect or
 * detailRect and sets the other to null, so hitBubble and hitDetail only answer for the view drawn
 * last. Buy type "2" places everything above the point in profitColor, and any other type mirrors
 * it below in lossColor.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.DebugLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.entity.LeverageCopyOrder;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.flashtrade.R;

import org.jetbrains.annotations.NotNull;

public class OrderMarker extends MarkerBase{

    private static final String TAG = "b";

    /**
     * Anchor point in canvas pixels. drawMarker draws nothing while either value is negative, and
     * drawAt overwrites both before each draw.
     */
    float centerX=0, centerY = 0;
    /**
     * The constructor replaces strokeWidth, padding and iconSize with dp-based values, but
     * markerRadius is never converted and stays 4 pixels. The stem length and the bubble offsets
     * (3 × 4 = 12 px) are derived from it.
     */
    float strokeWidth = 3;
    float markerRadius = 4;
    float padding = 8;
    float iconSize = 42;
    Paint shapePaint, textPaint;
    /**
     * defaultAvatar is decoded synchronously in the constructor; avatarBitmap stays null until the
     * Glide callback stores a circle-cropped copy.
     */
    Bitmap defaultAvatar, avatarBitmap;
    LeverageCopyOrder order;
    /**
     * Tap targets from the last draw. Before the first draw both rectangles are empty, and
     * RectF.contains is false for an empty rectangle, so both hit tests fail. After any draw,
     * exactly one of the two is null.
     */
    RectF bubbleRect = new RectF();
    RectF detailRect = new RectF();

    protected int profitColor;
    protected int lossColor;

    Context context;

    /**
     * Sets the anchor and order, resolves sizes and colours from resources, prepares both paints
     * and requests the avatar. Glide.with(context) ties the avatar load to the given context.
     */
    public OrderMarker(Context context, LeverageCopyOrder order, float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.order = order;
        this.context = context;
        // dp2px scales by screen density; for example, at density 2, padding is 8 px and iconSize
        // is 40 px.
        strokeWidth = DensityUtil.dp2px(context, 1.0f);
        padding = DensityUtil.dp2px(context, 4.0f);
        iconSize = DensityUtil.dp2px(context, 20.0f);
        profitColor = context.getResources().getColor(R.color.color_opt_gt);
        lossColor = context.getResources().getColor(R.color.color_opt_lt);
        shapePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        shapePaint.setDither(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_10));

        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.mipmap.option_profile_photo_default);
        // The callback only stores the bitmap and does not trigger a redraw, so the loaded avatar
        // first appears on the next drawMarker call.
        Glide.with(context)
                .asBitmap()
                .load(order.getAvatarPic())
                .into(new CustomTarget<Bitmap>() {

                    // Nothing is released here, so avatarBitmap keeps whatever it last held.
                    @Override
                    public void onLoadCleared(@Nullable @org.jetbrains.annotations.Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull @NotNull Bitmap resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Bitmap> transition) {
                        // Crops the image to a circle before storing it, so both marker views draw
                        // it through a circular mask.
                        avatarBitmap = toCircle(resource);
                    }
                });
    }

    /**
     * Builds the money and pl strings, then picks the drawing direction by buy type and the layout
     * by detailOpen. It also leaves textPaint's colour and alignment changed, which is why each
     * layout sets both before it draws text.
     */
    public void drawMarker(Canvas canvas) {

        // Negative coordinates or a missing order draw nothing and leave bubbleRect and detailRect
        // as they were.
        if (!(centerX >= 0 && centerY >= 0) || order == null ) return;


        DebugLog.debug(TAG, "绘制持仓信息  当前状态： "+ detailOpen);

        String money = AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(order.getAmount());
        String pl;
        // Any "-" in the formatted pl gets the currency symbol inserted after it. For example,
        // with "$", a formatted "-12.50" becomes "-$12.50" and "12.50" becomes "+$12.50".
        if (order.getPl().contains("-")) {
            pl = DecimalUtils.formatAmountByMode(order.getPl()).replace("-", "-" + AppSettings.getInstance().getCurrencySymbol());
        } else {
            pl = "+" + AppSettings.getInstance().getCurrencySymbol() + DecimalUtils.formatAmountByMode(order.getPl());
        }

        if ("2".equals(order.getBuyType())){
            shapePaint.setColor(profitColor);

            shapePaint.setStrokeWidth(strokeWidth);
            shapePaint.setStyle(Paint.Style.STROKE);
            // The ring has radius markerRadius. The stem runs from the ring's top up to 3 ×
            // markerRadius above the centre, where the bubble or avatar attaches.
            canvas.drawCircle(centerX, centerY, markerRadius, shapePaint);

            shapePaint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(centerX, centerY-markerRadius);
            path.lineTo(centerX, centerY - markerRadius*3);

            canvas.drawPath(path, shapePaint);

            if (detailOpen) {
                //绘制带用户信息的气泡
                String title;
                // The outer branch already requires buy type "2", so this title always uses s2_11.
                if ("2".equals(order.getBuyType())){
                    title = context.getString(R.string.s2_11)+" "+AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(order.getAmount());
                }else {
                    title = context.getString(R.string.s2_12)+" "+AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(order.getAmount());
                }

                String desc = context.getString(R.string.s2_236) +": "+pl;

                float titleWidth = textPaint.measureText(title);
                float descWidth = textPaint.measureText(desc);

                // Full line height from font top to bottom. Two of these lines plus padding above
                // and below make the bubble height.
                float textHeight = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;

                // The avatar plus three paddings sit beside the wider text line. For example, text
                // 100 + 3 × 8 + 40 gives 164 px.
                float bubbleWidth = Math.max(titleWidth, descWidth) + padding*3 + iconSize;
                float bubbleHeight = textHeight*2+ padding*2;

                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(Color.parseColor("#25304F"));
                // The bubble's bottom edge sits at the stem tip and it grows upward; its right
                // edge reaches padding beyond the centred width.
                RectF bubble = new RectF(centerX - bubbleWidth/2, centerY-markerRadius*3-bubbleHeight, centerX + bubbleWidth/2+padding, centerY - markerRadius*3);
                canvas.drawRoundRect(bubble, markerRadius, markerRadius, shapePaint);
                shapePaint.setStrokeWidth(strokeWidth);
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setColor(profitColor);

                canvas.drawRoundRect(bubble, markerRadius, markerRadius, shapePaint);

                float capWidth = iconSize;
                float capHeight = capWidth;
                float capX = centerX - bubbleWidth/2;
                // The padding terms cancel in the source rectangle: its top is centerY − 3r −
                // bubbleHeight/2 − iconSize/2. This puts the avatar vertically centred in the
                // bubble and one padding in from its left edge.
                float capY = centerY - markerRadius*3-padding-bubbleHeight/2;

                RectF source = new RectF(capX+padding, capY-capHeight/2+padding, capX+padding+capWidth, capY+capHeight/2+padding);
                if (avatarBitmap != null) {
                    Rect rect = new Rect(0,0,avatarBitmap.getWidth(),avatarBitmap.getHeight());
                    canvas.drawBitmap(avatarBitmap,rect,source,shapePaint);
                } else if (defaultAvatar != null) {
                    Rect rect = new Rect(0,0,defaultAvatar.getWidth(),defaultAvatar.getHeight());
                    canvas.drawBitmap(defaultAvatar,rect,source,shapePaint);
                }

                //文字
                textPaint.setColor(Color.WHITE);
                RectF textRectF = new RectF(centerX - bubbleWidth+capWidth-padding*2,centerY-markerRadius*3-bubbleHeight+padding,centerX+bubbleWidth/2-padding,centerY-markerRadius*3-bubbleHeight+padding+textHeight);
                // android (Canvas)的坐标原点为左上角，Y轴向下增大。
                // 由于起始点的坐标为左下角，所有文字大小后，y值减去文字描述对应的高度
                float baseLineY = textRectF.top+(textRectF.bottom - textRectF.top - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top)/2;
                textPaint.setTextAlign(Paint.Align.LEFT);
                //选择文字起始位置
                float pointX = centerX - bubbleWidth/2 + capWidth + padding*2;
                //开始绘制文字
                canvas.drawText(title, pointX, baseLineY, textPaint);



                // The second text band starts one line height below the first and ends one padding
                // above the bubble's bottom.
                textRectF = new RectF(centerX - bubbleWidth+capWidth-padding*2,centerY-markerRadius*3-bubbleHeight+padding+textHeight,centerX+bubbleWidth/2-padding,centerY-markerRadius*3-padding);
                // android (Canvas)的坐标原点为左上角，Y轴向下增大。
                // 由于起始点的坐标为左下角，所有文字大小后，y值减去文字描述对应的高度
                baseLineY = textRectF.top+(textRectF.bottom - textRectF.top - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top)/2;
                textPaint.setTextAlign(Paint.Align.LEFT);
                //选择文字起始位置
                pointX = centerX - bubbleWidth/2 + capWidth + padding*2;
                //开始绘制文字
                canvas.drawText(desc, pointX, baseLineY, textPaint);

                // This rectangle spans the centred bubble width only, so it stops padding short of
                // the drawn right edge.
                detailRect = new RectF(centerX - bubbleWidth/2, centerY-markerRadius*3-bubbleHeight, centerX + bubbleWidth/2, centerY - markerRadius*3);
                // Clearing bubbleRect makes hitBubble return false while the detail view is
                // showing.
                bubbleRect = null;
            } else {
                //绘制默认气泡
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(Color.WHITE);
                // The white disc of radius iconSize/2 sits directly above the stem tip and forms a
                // backing behind the avatar.
                canvas.drawCircle(centerX, centerY-markerRadius*3-iconSize/2, iconSize/2, shapePaint);
                RectF source = new RectF(centerX-iconSize/2, centerY-markerRadius*3-iconSize, centerX+iconSize/2, centerY-markerRadius*3);
                if (avatarBitmap != null) {
                    // The transfer mode is cleared right after the bitmap, so later draws with
                    // shapePaint are unaffected.
                    shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    Rect rect = new Rect(0,0,avatarBitmap.getWidth(),avatarBitmap.getHeight());
                    canvas.drawBitmap(avatarBitmap,rect,source,shapePaint);
                    shapePaint.setXfermode(null);
                } else if (defaultAvatar != null) {
                    Rect rect = new Rect(0,0,defaultAvatar.getWidth(),defaultAvatar.getHeight());
                    canvas.drawBitmap(defaultAvatar,rect,source,shapePaint);
                }
                shapePaint.setColor(profitColor);
                shapePaint.setStyle(Paint.Style.STROKE);
                // The outline reuses the strokeWidth set when the ring was drawn.
                canvas.drawCircle(centerX, centerY-markerRadius*3-iconSize/2, iconSize/2, shapePaint);

                float moneyWidth = textPaint.measureText(money);

                //绘制属性文字
                RectF textRectF = new RectF(centerX -moneyWidth/2,centerY-markerRadius*3-iconSize-markerRadius*2-(textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top),centerX +moneyWidth/2,centerY-markerRadius*3-iconSize-markerRadius*2);
                // android (Canvas)的坐标原点为左上角，Y轴向下增大。
                // 由于起始点的坐标为左下角，所有文字大小后，y值减去文字描述对应的高度
                float baseLineY = textRectF.top+(textRectF.bottom - textRectF.top - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top)/2;
                // With CENTER alignment, x is the band centre, which equals centerX.
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(profitColor);
                //开始绘制文字
                canvas.drawText(money, textRectF.centerX(), baseLineY, textPaint);

                // The tap target is the avatar's square, without the money text above it.
                bubbleRect = new RectF(centerX-iconSize/2, centerY-markerRadius*3-iconSize, centerX+iconSize/2, centerY - markerRadius*3);
                detailRect = null;
            }
        } else {
            shapePaint.setColor(lossColor);

            shapePaint.setStrokeWidth(strokeWidth);
            shapePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, markerRadius, shapePaint);

            shapePaint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            // This path mirrors the profit path: the stem runs downward from the ring's bottom,
            // and every later offset adds instead of subtracting.
            path.moveTo(centerX, centerY+markerRadius);
            path.lineTo(centerX, centerY + markerRadius*3);

            canvas.drawPath(path, shapePaint);

            if (detailOpen) {
                //绘制带用户信息的气泡
                String title;
                // Inside this branch the buy type is not "2", so the title always uses s2_12.
                if ("2".equals(order.getBuyType())){
                    title = context.getString(R.string.s2_11)+" "+AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(order.getAmount());
                }else {
                    title = context.getString(R.string.s2_12)+" "+AppSettings.getInstance().getCurrencySymbol()+DecimalUtils.formatAmountByMode(order.getAmount());
                }

                String desc = context.getString(R.string.s2_236) + ": " + pl;

                float titleWidth = textPaint.measureText(title);
                float descWidth = textPaint.measureText(desc);

                float textHeight = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;

                float bubbleWidth = Math.max(titleWidth, descWidth) + padding*3 + iconSize;
                float bubbleHeight = textHeight*2 + padding*2;

                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(Color.parseColor("#25304F"));
                // The bubble's top edge sits at the stem tip and it extends bubbleHeight downward.
                RectF bubble = new RectF(centerX - bubbleWidth/2, centerY+markerRadius*3, centerX + bubbleWidth/2+padding, centerY + markerRadius*3+bubbleHeight);
                canvas.drawRoundRect(bubble, markerRadius, markerRadius, shapePaint);
                shapePaint.setStrokeWidth(strokeWidth);
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setColor(lossColor);
                canvas.drawRoundRect(bubble, markerRadius, markerRadius, shapePaint);

                float capWidth = iconSize;
                float capHeight = capWidth;
                float capX = centerX - bubbleWidth/2;
                // As above, the padding terms cancel, and the avatar's top is centerY + 3r +
                // bubbleHeight/2 − iconSize/2, which centres it vertically.
                float capY = centerY + markerRadius*3 + padding + bubbleHeight/2;

                RectF source = new RectF(capX+padding, capY-capHeight/2-padding, capX+padding+capWidth, capY+capHeight/2-padding);
                if (avatarBitmap != null) {
                    Rect rect = new Rect(0,0,avatarBitmap.getWidth(),avatarBitmap.getHeight());
                    canvas.drawBitmap(avatarBitmap, rect, source, shapePaint);
                } else if (defaultAvatar != null) {
                    Rect rect = new Rect(0,0,defaultAvatar.getWidth(),defaultAvatar.getHeight());
                    canvas.drawBitmap(defaultAvatar, rect,source,shapePaint);
                }


                //文字
                textPaint.setColor(Color.WHITE);
                RectF textRectF = new RectF(centerX - bubbleWidth+capWidth-padding*2,centerY+markerRadius*3+padding,centerX+bubbleWidth/2-padding,centerY+markerRadius*3 + padding +textHeight);
                // android (Canvas)的坐标原点为左上角，Y轴向下增大。
                // 由于起始点的坐标为左下角，所有文字大小后，y值减去文字描述对应的高度
                float baseLineY = textRectF.top+(textRectF.bottom - textRectF.top - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top)/2;
                textPaint.setTextAlign(Paint.Align.LEFT);
                //选择文字起始位置
                float pointX = centerX - bubbleWidth/2 + capWidth + padding*2;
                //开始绘制文字
                canvas.drawText(title,pointX,baseLineY,textPaint);



                // The second line ends at bubble bottom minus padding, which is the same band as
                // the profit layout, only measured from the top.
                textRectF = new RectF(centerX - bubbleWidth+capWidth-padding*2,centerY+markerRadius*3+padding+textHeight,centerX+bubbleWidth/2-padding,centerY + markerRadius*3-padding+bubbleHeight);
                // android (Canvas)的坐标原点为左上角，Y轴向下增大。
                // 由于起始点的坐标为左下角，所有文字大小后，y值减去文字描述对应的高度
                baseLineY = textRectF.top+(textRectF.bottom - textRectF.top - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top)/2;
                textPaint.setTextAlign(Paint.Align.LEFT);
                //选择文字起始位置
                pointX = centerX - bubbleWidth/2 + capWidth + padding*2;
                //开始绘制文字
                canvas.drawText(desc, pointX, baseLineY, textPaint);

                // Same width as the drawn bubble minus the extra right padding; bubbleRect is
                // cleared so only detail taps match.
                detailRect = new RectF(centerX - bubbleWidth/2, centerY+markerRadius*3, centerX + bubbleWidth/2, centerY + markerRadius*3 + bubbleHeight);
                bubbleRect = null;
            } else {
                //绘制默认气泡
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(Color.WHITE);
                canvas.drawCircle(centerX, centerY+markerRadius*3+iconSize/2, iconSize/2, shapePaint);
                // The avatar square lies just below the stem tip, matching the white disc drawn
                // before it.
                RectF source = new RectF(centerX-iconSize/2, centerY+markerRadius*3, centerX+iconSize/2, centerY+markerRadius*3+iconSize);
                if (avatarBitmap != null) {
                    shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    Rect rect = new Rect(0,0,avatarBitmap.getWidth(),avatarBitmap.getHeight());
                    canvas.drawBitmap(avatarBitmap,rect,source,shapePaint);
                    shapePaint.setXfermode(null);
                } else if (defaultAvatar != null) {
                    Rect rect = new Rect(0,0,defaultAvatar.getWidth(),defaultAvatar.getHeight());
                    canvas.drawBitmap(defaultAvatar,rect,source,shapePaint);
                }
                shapePaint.setColor(lossColor);
                shapePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY+markerRadius*3+iconSize/2, iconSize/2, shapePaint);

                float moneyWidth = textPaint.measureText(money);

                //绘制属性文字
                RectF textRectF = new RectF(centerX -moneyWidth/2,centerY+markerRadius*3+iconSize+markerRadius*2+(textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top),centerX +moneyWidth/2,centerY+markerRadius*3+iconSize+markerRadius*2);
                // android (Canvas)的坐标原点为左上角，Y轴向下增大。
                // 由于起始点的坐标为左下角，所有文字大小后，y值减去文字描述对应的高度
                float baseLineY = textRectF.top+(textRectF.bottom - textRectF.top - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top)/2;
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(lossColor);
                //开始绘制文字
                canvas.drawText(money, textRectF.centerX(), baseLineY, textPaint);

                // The tap target is the avatar square below the stem, excluding the money text.
                bubbleRect = new RectF(centerX-iconSize/2, centerY+markerRadius*3, centerX+iconSize/2, centerY + markerRadius*3 + iconSize);
                detailRect = null;
            }
        }
    }

    /**
     * x is taken as the icon's left edge, so the centre moves right by half the icon; for example,
     * x = 100 with a 40 px icon gives centerX 120. The stored anchor is what later hit tests are
     * measured against.
     */
    public void drawAt(Canvas canvas, float x, float y){
        this.centerX = x+iconSize/2;
        this.centerY = y;
        drawMarker(canvas);
    }

    /**
     * The shader is not scaled and starts at the source origin, so the circle takes the top-left
     * square of the image. For example, a 200 × 300 image becomes a 200 × 200 circle from rows 0
     * to 200. Pixels outside the circle stay transparent in the ARGB_8888 output. Integer halving
     * gives an odd size of 41 a radius of 20.
     */
    public Bitmap toCircle(Bitmap source) {

        int height = source.getHeight();
        int width = source.getWidth();
        //高和宽取最小的
        int size = Math.min(height, width);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        //BitmapShader输入shader
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);

        canvas.drawCircle(size / 2, size / 2, size / 2, paint);

        return output;
    }

    /**
     * Returns false unless the last draw used the detail layout, since detailRect is null
     * otherwise.
     */
    public boolean hitDetail(float x, float y) {
        return hitTest(detailRect, x, y);
    }

    /**
     * Returns false while the detail layout is showing, because that draw sets bubbleRect to null.
     */
    public boolean hitBubble(float x, float y) {
        return hitTest(bubbleRect, x, y);
    }

    public LeverageCopyOrder getOrder() {
        return order;
    }
}
