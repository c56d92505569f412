package com.brilaria.fastxtrend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.brilaria.flashtrade.R;

/**
 * An edit text with a clear icon at its end (shown while it has focus and text) and an optional
 * underline view that takes the checked colour while focused, the unchecked colour otherwise,
 * and red while an error is shown.
 */
public class DeleteIconEditText extends AppCompatEditText {

    /** Told when the field gains or loses focus. */
    public interface OnDeleteFocusListener {
        void onDeleteFocusChange(View view, boolean hasFocus);
    }

    /** Told on every text change. */
    public interface OnTextChangeListener {
        void onTextChange(CharSequence text);
    }

    private static final int ERROR_COLOR = 0xFFFF4164;

    private Drawable clearIcon;
    private View lineView;
    private int checkedColorRes;
    private int uncheckedColorRes;
    private boolean error;
    private boolean errorInfo;
    private OnDeleteFocusListener onDeleteFocusListener;
    private OnTextChangeListener onTextChangeListener;

    public DeleteIconEditText(Context context) {
        super(context);
        init(context);
    }

    public DeleteIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeleteIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.tools_ic_input_clear);
        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        setOnFocusChangeListener(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    /** The focus listener given here is told after the icon and underline are updated. */
    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
                updateLine();
                if (onDeleteFocusListener != null) {
                    onDeleteFocusListener.onDeleteFocusChange(v, hasFocus);
                }
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    /** A tap on the clear icon empties the field. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean onIcon = rtl ? x <= getPaddingLeft() + end.getBounds().width()
                    : x >= getWidth() - getPaddingRight() - end.getBounds().width();
            if (onIcon) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDeleteFocusListener(OnDeleteFocusListener listener) {
        this.onDeleteFocusListener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    /** The underline view and its colours (resource ids) for focused and unfocused. */
    public void setUnderscoreCheckColor(View lineView, int checkedColorRes, int uncheckedColorRes) {
        this.lineView = lineView;
        this.checkedColorRes = checkedColorRes;
        this.uncheckedColorRes = uncheckedColorRes;
        updateLine();
    }

    public void setLineViewColor(int colorRes) {
        if (lineView != null) {
            lineView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /** While true the underline is red; false gives it back its focus colour. */
    public void setError(boolean error) {
        this.error = error;
        updateLine();
    }

    /** Marks that an error text is shown for this field; the underline turns red until the text changes. */
    public void setErrorInfo(boolean errorInfo) {
        this.errorInfo = errorInfo;
        updateLine();
    }

    public boolean isErrorInfo() {
        return errorInfo;
    }

    private void updateLine() {
        if (lineView == null) {
            return;
        }
        if (error || errorInfo) {
            lineView.setBackgroundColor(ERROR_COLOR);
        } else if (checkedColorRes != 0) {
            lineView.setBackgroundColor(ContextCompat.getColor(getContext(), hasFocus() ? checkedColorRes : uncheckedColorRes));
        }
    }

    /** A hint in its own size (sp) and colour (resource id). */
    public void setCustomHint(String hint, int textSizeSp, int colorRes) {
        SpannableString s = new SpannableString(hint == null ? "" : hint);
        s.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(s);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (errorInfo && lengthBefore != lengthAfter) {
            errorInfo = false;
            updateLine();
        }
    }
}
