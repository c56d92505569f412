package com.landaria.echatsdk.utils.pub.media;

import android.media.MediaPlayer;

import com.echat.jzvd.JZMediaInterface;
import com.landaria.echatsdk.core.utils.LogUtils;

import java.io.FileDescriptor;

/** The video player's engine on Android's own MediaPlayer: a URL/path or an open file descriptor. */
public class JZCustomMediaSystem extends JZMediaInterface {

    protected MediaPlayer mediaPlayer;

    @Override
    public void prepare() {
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            Object source = jzDataSource.getCurrentUrl();
            if (source instanceof FileDescriptor) {
                player.setDataSource((FileDescriptor) source);
            } else {
                player.setDataSource(String.valueOf(source));
            }
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            mediaPlayer = player;
        } catch (Exception e) {
            player.release();
            LogUtils.eTag("EChat_Video", e);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
