package com.common.lib.language;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that records the resource id behind its hint, so applyResourceText can reload it in
 * the current language. The typed text itself is never replaced.
 */
public class AppEditText extends AppCompatEditText implements LocalizedText {

    private int hintResId;

    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readResourceAttributes(attrs);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readResourceAttributes(attrs);
    }

    private void readResourceAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // A resource reference arrives as "@<id>".
        String value = attrs.getAttributeValue(androidNamespace, "hint");
        if (value != null && value.length() >= 2 && value.startsWith("@")) {
            try {
                hintResId = Integer.parseInt(value.substring(1));
            } catch (NumberFormatException e) {
                hintResId = 0;
            }
        }
    }

    @Override
    public void applyResourceText() {
        if (hintResId > 0) {
            setHint(hintResId);
        }
    }

    @Override
    public void setTextByArrayAndIndex(@ArrayRes int arrayResId, @StringRes int index) {
        setText(getContext().getResources().getStringArray(arrayResId)[index]);
    }

    @Override
    public void setTextById(@StringRes int textId) {
        setText(textId);
    }

    @Override
    public void setTextWithString(String text) {
        setText(text);
    }
}
