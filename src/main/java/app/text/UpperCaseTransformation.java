/*
 * Displays a view's text in upper case using the locale captured when the transformation was
 * built.
 */
package app.text;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

/**
 * Transforms text to all caps.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class UpperCaseTransformation implements TransformationMethod {
    private Locale locale;

    public UpperCaseTransformation(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // The locale is read once, so a later configuration change has no effect on an existing
        // instance.
        this.locale = config.locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Locale-sensitive: under a Turkish locale "i" becomes "İ". Null input returns null.
        return source != null ? source.toString().toUpperCase(this.locale) : null;
    }

    /**
     * Focus changes are ignored because the output depends only on the text.
     */
    @Override
    public void onFocusChanged(
            View view, CharSequence charSequence, boolean focused, int direction, Rect previouslyFocusedRect) {

    }
}
