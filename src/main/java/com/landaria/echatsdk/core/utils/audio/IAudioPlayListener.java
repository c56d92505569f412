package com.landaria.echatsdk.core.utils.audio;

import android.net.Uri;

/** Follows the playing of a voice message. */
public interface IAudioPlayListener {

    void onStart(Uri audioPath);

    void onStop(Uri audioPath);

    void onComplete(Uri audioPath);
}
