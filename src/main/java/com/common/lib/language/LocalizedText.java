/*
 * The shared contract for views whose text can come from resources or literals and be reloaded.
 */
package com.common.lib.language;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

public interface LocalizedText {

    /**
     * The namespace used to read the android:text and android:hint attributes.
     */
    String androidNamespace = "http://schemas.android.com/apk/res/android";

    void applyResourceText();

    void setTextByArrayAndIndex(@ArrayRes int arrayResId, @StringRes int index);

    void setTextById(@StringRes int textId);

    void setTextWithString(String text);

}
