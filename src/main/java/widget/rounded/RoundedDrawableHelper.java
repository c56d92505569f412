/*
 * Holds the shape and stroke state of a view that implements RoundableView, and draws its border
 * and rounded mask. loadAttributes must run first, because it reads RCAttrs and creates rectF,
 * borderPath, clipRegion and paint. onSizeChanged then stores the view size and rebuilds the
 * outline inside the padding. drawBorder strokes that outline and erases everything outside it.
 * updateStrokeColor matches the view's current states against the stroke ColorStateList and passes
 * the resulting color to the view's setStrokeColor.
 */
package widget.rounded;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A util for drawing rounded views.
 */

public class RoundedDrawableHelper {

    public RectF rectF;

    /**
     * Corner radii as x,y pairs in Path.addRoundRect order (top-left, top-right, bottom-right,
     * bottom-left), with equal x and y for each corner.
     */
    public float[] radii = new float[8];

    public Path borderPath;

    /**
     * The outline as a Region, cut to the padded bounds and rebuilt together with borderPath.
     */
    public Region clipRegion;

    public Paint paint;

    public int strokeWidth;

    public int strokeColor;

    /**
     * Returned by getColorForState when no entry matches the view's states.
     */
    public int defaultStrokeColor;

    public ColorStateList strokeColorStateList;

    public boolean clipBackground;

    public boolean roundAsCircle = false;

    public boolean invalidated;

    public OnStateChangeListener listener;

    /**
     * Handle the state change of the view.
     */
    public void updateStrokeColor(View view) {
        if (!(view instanceof RoundableView)) {
            return;
        }
        // Gathers the state attributes the view has right now, in the form ColorStateList matches
        // against.
        List<Integer> stateList = new ArrayList<>();
        if (view instanceof Checkable) {
            stateList.add(android.R.attr.state_checkable);
            if (((Checkable) view).isChecked()) {
                stateList.add(android.R.attr.state_checked);
            }
        }
        if (view.isEnabled()) {
            stateList.add(android.R.attr.state_enabled);
        }
        if (view.isFocused()) {
            stateList.add(android.R.attr.state_focused);
        }
        if (view.isPressed()) {
            stateList.add(android.R.attr.state_pressed);
        }
        if (view.isHovered()) {
            stateList.add(android.R.attr.state_hovered);
        }
        if (view.isSelected()) {
            stateList.add(android.R.attr.state_selected);
        }
        if (view.isActivated()) {
            stateList.add(android.R.attr.state_activated);
        }
        if (view.hasWindowFocus()) {
            stateList.add(android.R.attr.state_window_focused);
        }
        // A list that is not stateful has one color, which loadAttributes already set, so nothing
        // changes. For example, a list with pressed red and default blue makes the stroke red
        // while the view is pressed.
        if (strokeColorStateList != null && strokeColorStateList.isStateful()) {
            int[] stateSet = new int[stateList.size()];
            for (int i = 0; i < stateList.size(); i++) {
                stateSet[i] = stateList.get(i);
            }
            int stateStrokeColor = strokeColorStateList.getColorForState(stateSet, defaultStrokeColor);
            ((RoundableView)view).setStrokeColor(stateStrokeColor);
        }
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        roundAsCircle = attributes.getBoolean(R.styleable.RCAttrs_rc_round_as_circle, false);
        strokeColorStateList = attributes.getColorStateList(R.styleable.RCAttrs_rc_stroke_color);
        if (strokeColorStateList != null) {
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            // Without rc_stroke_color the stroke is white.
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.RCAttrs_rc_stroke_width, 0);
        clipBackground = attributes.getBoolean(R.styleable.RCAttrs_rc_clip_background, false);

        // Each corner falls back to rc_round_corner, which falls back to 0, so rc_round_corner 8px
        // with rc_round_corner_top_left 16px gives radii 16,16,8,8,8,8,8,8.
        int defaultRadius = attributes.getDimensionPixelSize(R.styleable.RCAttrs_rc_round_corner, 0);
        int topLeftRadius = attributes.getDimensionPixelSize(R.styleable.RCAttrs_rc_round_corner_top_left, defaultRadius);
        int topRightRadius = attributes.getDimensionPixelSize(R.styleable.RCAttrs_rc_round_corner_top_right, defaultRadius);
        int bottomLeftRadius = attributes.getDimensionPixelSize(R.styleable.RCAttrs_rc_round_corner_bottom_left, defaultRadius);
        int bottomRightRadius = attributes.getDimensionPixelSize(R.styleable.RCAttrs_rc_round_corner_bottom_right, defaultRadius);
        attributes.recycle();

        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        rectF = new RectF();
        borderPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public void drawBorder(Canvas canvas) {
        // Both passes use width strokeWidth*2, centred on the outline; the mask below erases the
        // outer half, so a value of 3 leaves 3px visible. The DST_OUT pass first clears what lies
        // under the band, so the stroke color replaces it rather than blending over it.
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(borderPath, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(borderPath, paint);
        }

        // Then the mask: up to API 27, DST_IN keeps only the pixels inside borderPath; on later
        // versions, DST_OUT erases the full rectangle minus the path.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(borderPath, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path outsidePath = new Path();
            // The rectangle covers the whole view, so padding outside the shape is erased too.
            outsidePath.addRect(0, 0, (int) rectF.width(), (int) rectF.height(), Path.Direction.CW);
            outsidePath.op(borderPath, Path.Op.DIFFERENCE);
            canvas.drawPath(outsidePath, paint);
        }
    }

    public void onSizeChanged(View view, int newWidth, int newHeight) {
        // rectF and borderPath exist only after loadAttributes has run.
        rectF.set(0, 0, newWidth, newHeight);
        updatePath(view);
    }

    public void updatePath(View view) {
        int width = (int) rectF.width();
        int height = (int) rectF.height();
        RectF bounds = new RectF();
        bounds.left = view.getPaddingLeft();
        bounds.top = view.getPaddingTop();
        bounds.right = width - view.getPaddingRight();
        bounds.bottom = height - view.getPaddingBottom();

        borderPath.reset();
        if (roundAsCircle) {
            // The radius is half the shorter padded side, while the centre is the full view's
            // centre: a 200x100 view with 10px padding gives radius 40 at (100, 50).
            float radius = bounds.width() >= bounds.height() ? bounds.height() / 2 : bounds.width() / 2;
            PointF center = new PointF(width / 2, height / 2);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                borderPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
                borderPath.moveTo(0, 0);
                borderPath.moveTo(width, height);
            } else {
                borderPath.moveTo(bounds.left, center.y - radius);
                borderPath.addCircle(center.x, center.y - radius + radius, radius, Path.Direction.CW);
            }
        } else {
            borderPath.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        Region region = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        // setPath keeps only the part of the outline that lies inside the padded rectangle.
        clipRegion.setPath(borderPath, region);
    }

    public interface OnStateChangeListener {

        void onStateChanged(View view, boolean pressed);
    }
}
