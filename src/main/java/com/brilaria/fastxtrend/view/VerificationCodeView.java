package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A row of one-digit boxes for an SMS or e-mail code: typing moves to the next box, deleting in
 * an empty box goes back to the previous one, and the listener hears every change.
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnTextChangedListener {
        void onTextChanged(VerificationCodeView view);
    }

    private int codeLength = 4;
    private int editWidth;
    private float textSizeSp = 18;
    private int textColor = 0xFF000000;
    private int backgroundRes;
    private int imeOptions;
    private OnTextChangedListener listener;

    public VerificationCodeView(Context context) {
        super(context);
        init();
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        editWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        build();
    }

    /** Rebuilds the boxes; what was typed is cleared. */
    private void build() {
        removeAllViews();
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < codeLength; i++) {
            final int index = i;
            EditText box = new AppCompatEditText(getContext());
            LayoutParams lp = new LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            box.setLayoutParams(lp);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            box.setTextColor(textColor);
            box.setImeOptions(imeOptions);
            if (backgroundRes != 0) {
                box.setBackgroundResource(backgroundRes);
            }
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0 && index + 1 < codeLength) {
                        getEditText(index + 1).requestFocus();
                    }
                    if (listener != null) {
                        listener.onTextChanged(VerificationCodeView.this);
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && ((EditText) v).getText().length() == 0 && index > 0) {
                        EditText previous = getEditText(index - 1);
                        previous.setText("");
                        previous.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            addView(box);
        }
    }

    public EditText getEditText(int index) {
        return (EditText) getChildAt(Math.max(0, Math.min(index, codeLength - 1)));
    }

    public void setCodeLength(int length) {
        this.codeLength = Math.max(1, length);
        build();
    }

    /** Width of each box in pixels. */
    public void setEditWidth(int width) {
        this.editWidth = width;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getLayoutParams().width = width;
            getChildAt(i).requestLayout();
        }
    }

    public void setEditTextSize(float sp) {
        this.textSizeSp = sp;
        for (int i = 0; i < getChildCount(); i++) {
            getEditText(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setEditTextColor(int color) {
        this.textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            getEditText(i).setTextColor(color);
        }
    }

    public void setEditBackground(int drawableRes) {
        this.backgroundRes = drawableRes;
        for (int i = 0; i < getChildCount(); i++) {
            getEditText(i).setBackgroundResource(drawableRes);
        }
    }

    public void setImeOptions(int options) {
        this.imeOptions = options;
        for (int i = 0; i < getChildCount(); i++) {
            getEditText(i).setImeOptions(options);
        }
    }

    public void setTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far, in box order. */
    public String getCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            sb.append(getEditText(i).getText());
        }
        return sb.toString();
    }

    public boolean isComplete() {
        return getCode().length() == codeLength;
    }

    /** Empties every box and puts the cursor into the first one. */
    public void clear() {
        OnTextChangedListener l = listener;
        listener = null;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getEditText(i).setText("");
        }
        listener = l;
        getEditText(0).requestFocus();
        if (listener != null) {
            listener.onTextChanged(this);
        }
    }
}
