package com.landaria.echatsdk.core.utils.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.landaria.echatsdk.core.utils.LogUtils;

import java.io.File;

/**
 * Records voice messages (AAC in an .m4a file under the save path). The last 10 seconds before the
 * maximum length are counted down; at the maximum the recording ends by itself; one shorter than a
 * second is dropped. While a cancel is pending ({@link #willCancelRecord()}), stopping drops it.
 */
public final class AudioRecordManager {

    private static final long MIN_DURATION_MS = 1000;
    private static final long LEVEL_INTERVAL_MS = 150;

    private static volatile AudioRecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String savePath;
    private int maxVoiceDuration = 60;
    private IAudioRecordListener listener;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private boolean cancelPending;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int elapsed = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            int left = maxVoiceDuration - elapsed;
            if (left <= 0) {
                stopRecord();
                return;
            }
            if (left <= 10 && listener != null && !cancelPending) {
                listener.setTimeoutTipView(left);
            }
            if (listener != null) {
                listener.onAudioDBChanged(Math.min(7, recorder.getMaxAmplitude() / 4000));
            }
            handler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    private AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager(context);
                }
            }
        }
        return instance;
    }

    public void setAudioSavePath(String path) {
        savePath = path;
    }

    public void setMaxVoiceDuration(int seconds) {
        maxVoiceDuration = seconds;
    }

    public void setAudioRecordListener(IAudioRecordListener recordListener) {
        listener = recordListener;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        File dir = new File(savePath != null ? savePath : context.getCacheDir().getAbsolutePath());
        dir.mkdirs();
        audioFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = null;
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
        } catch (Exception e) {
            LogUtils.eTag("EChat_Audio", e);
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            audioFile.delete();
            if (listener != null) {
                listener.onFinish(null, 0);
            }
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        cancelPending = false;
        if (listener != null) {
            listener.initTipView();
            listener.onStartRecord();
            listener.setRecordingTipView();
        }
        handler.postDelayed(tick, LEVEL_INTERVAL_MS);
    }

    public void willCancelRecord() {
        cancelPending = true;
        if (listener != null) {
            listener.setCancelTipView();
        }
    }

    public void continueRecord() {
        cancelPending = false;
        if (listener != null) {
            listener.setRecordingTipView();
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(tick);
        long durationMs = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException tooShort) {
            durationMs = 0;
        }
        recorder.release();
        recorder = null;
        if (listener != null) {
            listener.destroyTipView();
        }
        if (cancelPending) {
            audioFile.delete();
        } else if (durationMs < MIN_DURATION_MS) {
            audioFile.delete();
            if (listener != null) {
                listener.setAudioShortTipView();
            }
        } else if (listener != null) {
            listener.onFinish(Uri.fromFile(audioFile), (int) Math.min(maxVoiceDuration, Math.round(durationMs / 1000.0)));
        }
        cancelPending = false;
    }
}
