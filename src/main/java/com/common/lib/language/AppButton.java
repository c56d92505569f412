/*
 * A button that records where its text and hint came from (a string resource, a string-array entry
 * or a literal) so that applyResourceText can load the resource text again on demand. The
 * constructors pick up android:text and android:hint references from the XML attributes. The three
 * setters replace the recorded source. applyResourceText then reads the resources again, choosing
 * textResId first and the array pair only when textResId is 0.
 */
package com.common.lib.language;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import com.common.lib.autofit.AutofitButton;

public class AppButton extends AutofitButton implements LocalizedText {

    /**
     * A positive value names the string resource for the text; 0 means there is none.
     */
    private int textResId;
    private int hintResId;
    /**
     * Together with arrayIndex, this names a string-array entry. It is used only while textResId
     * is 0.
     */
    private int arrayResId;
    private int arrayIndex;

    public AppButton(Context context) {
        super(context);

        // With no attributes every id stays 0, so applyResourceText does nothing until a setter
        // records a source.
        readResourceAttributes(context, null);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        readResourceAttributes(context, attrs);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readResourceAttributes(context, attrs);
    }

    private void readResourceAttributes(Context context, AttributeSet attrs) {
        try {
            /** remove transform all caps */
            this.setTransformationMethod(null);

            if (attrs != null) {
                // resource references arrive as "@<id>"; keep the id so the text can be reloaded later
                String value = attrs.getAttributeValue(androidNamespace, "text");

                if (value != null) {
                    if (value.length() >= 2) {
                        if (value.startsWith("@")) {
                            // A literal such as "OK" fails the startsWith test, so textResId stays
                            // 0 and applyResourceText never overwrites that literal.
                            textResId = Integer.parseInt(value.substring(1, value.length()));
                        }
                    }
                }

                value = attrs.getAttributeValue(androidNamespace, "hint");
                if (value != null) {
                    if (value.length() >= 2) {
                        if (value.contains("@")) {
                            hintResId = Integer.parseInt(value.substring(1, value.length()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ids parsed before the failure are kept, and any later ones stay 0.
            e.printStackTrace();
        }
    }

    @Override
    public void applyResourceText() {
        try {
            if (textResId > 0) {
                setText(textResId);
            } else if (arrayResId > 0) {
                // An index outside the array throws here. The catch leaves the current text and
                // skips the hint update.
                setText(getContext().getResources().getStringArray(arrayResId)[arrayIndex]);
            }

            if (hintResId > 0) {
                setHint(hintResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTextByArrayAndIndex(@ArrayRes int arrayResId, @StringRes int index) {
        this.arrayResId = arrayResId;
        this.arrayIndex = index;
        // This must be zeroed because applyResourceText checks textResId first. An older string id
        // would otherwise replace the array entry.
        this.textResId = 0;
        setText(getContext().getResources().getStringArray(arrayResId)[index]);
    }

    @Override
    public void setTextById(@StringRes int textResId) {
        // arrayResId is left as it is, but a positive textResId always wins in applyResourceText.
        this.textResId = textResId;
        setText(textResId);
    }

    @Override
    public void setTextWithString(String text) {
        // Clearing the ids keeps applyResourceText from replacing this literal with the earlier
        // resource text.
        this.textResId = 0;
        this.arrayResId = 0;
        setText(text);
    }

}
