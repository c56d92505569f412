package com.common.lib.language;

import androidx.annotation.ArrayRes;
import androidx.annotation.d1_2;

/**
 * Views that keep the resource ids behind their text, so applyResourceText can reload it.
 */
public interface LocalizedText {

    String androidNamespace = "http://schemas.android.com/apk/res/android";

    void applyResourceText();

    void setTextByArrayAndIndex(@ArrayRes int arrayResId, @d1_2 int index);

    void setTextById(@d1_2 int textId);

    void setTextWithString(String text);

}
