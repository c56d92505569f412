package com.landaria.echatsdk.core.utils.audio;

import android.net.Uri;

/** Follows a voice recording: the tips to show, its loudness and its result. */
public interface IAudioRecordListener {

    void initTipView();

    void setRecordingTipView();

    /** The last seconds before the maximum length: {@code counter} seconds are left. */
    void setTimeoutTipView(int counter);

    void setCancelTipView();

    void destroyTipView();

    void onStartRecord();

    /** The recording was too short and was dropped. */
    void setAudioShortTipView();

    void onFinish(Uri audioPath, int duration);

    /** Loudness from 0 to 7. */
    void onAudioDBChanged(int db);
}
