package com.landaria.echatsdk.core.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.landaria.echatsdk.core.utils.LogUtils;

/** Plays one voice message at a time; starting another stops the one playing. */
public final class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer player;
    private Uri playing;
    private IAudioPlayListener listener;

    private AudioPlayManager() {
    }

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPlay(Context context, Uri audio, IAudioPlayListener playListener) {
        stopPlay();
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            player = mediaPlayer;
            mediaPlayer.setDataSource(context, audio);
            mediaPlayer.setOnCompletionListener(mp -> {
                IAudioPlayListener done = listener;
                release();
                if (done != null) {
                    done.onComplete(audio);
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
            playing = audio;
            listener = playListener;
            if (playListener != null) {
                playListener.onStart(audio);
            }
        } catch (Exception e) {
            LogUtils.eTag("EChat_Audio", e);
            release();
        }
    }

    public synchronized void stopPlay() {
        if (player == null) {
            return;
        }
        IAudioPlayListener stopped = listener;
        Uri audio = playing;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        release();
        if (stopped != null) {
            stopped.onStop(audio);
        }
    }

    private synchronized void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        playing = null;
        listener = null;
    }
}
