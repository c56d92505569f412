package com.common.lib.autofit;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.tint.TintTextView;

/**
 * TintTextView whose text shrinks to fit its width.
 */
public class AutofitTextView extends TintTextView {

    private AutofitHelper autofit;

    public AutofitTextView(Context context) {
        super(context);
        autofit = new AutofitHelper(this);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autofit = new AutofitHelper(this);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autofit = new AutofitHelper(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (autofit != null) {
            autofit.setMaxTextSize(getTextSize());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (autofit != null && w != oldw) {
            autofit.refit();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autofit != null) {
            autofit.refit();
        }
    }
}
