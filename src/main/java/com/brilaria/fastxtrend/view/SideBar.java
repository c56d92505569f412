package com.brilaria.fastxtrend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical column of index letters: touching or dragging over it reports the letter under the
 * finger, and the selected letter is drawn highlighted.
 */
public class SideBar extends View {

    public interface OnCurrentLetterListener {
        void onLetterSelected(String currentLetter);

        void onTouchUp();
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectPos = -1;
    private OnCurrentLetterListener listener;
    private int normalColor = 0xFF6D778B;
    private int selectedColor = 0xFF527DFF;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setLetter(List<String> list) {
        letters.clear();
        if (list != null) {
            letters.addAll(list);
        }
        selectPos = -1;
        invalidate();
    }

    public List<String> getLetterList() {
        return letters;
    }

    public void setSelectPos(int pos) {
        this.selectPos = pos;
        invalidate();
    }

    public void setOnCurrentLetterListener(OnCurrentLetterListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectPos ? selectedColor : normalColor);
            paint.setFakeBoldText(i == selectPos);
            float y = getPaddingTop() + h * i + h / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int pos = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                pos = Math.max(0, Math.min(letters.size() - 1, pos));
                if (pos != selectPos) {
                    setSelectPos(pos);
                    if (listener != null) {
                        listener.onLetterSelected(letters.get(pos));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchUp();
                }
                return true;
            default:
                return true;
        }
    }
}
