package com.landaria.echatsdk.utils.pub.media;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The engine chosen when ijkplayer's native libraries load: it holds an IjkMediaPlayer for the
 * video's lifetime (which keeps those libraries in use) and plays through the system player.
 */
public class JZMediaIjkplayer extends JZCustomMediaSystem {

    private IjkMediaPlayer ijkMediaPlayer;

    @Override
    public void prepare() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.release();
        ijkMediaPlayer = new IjkMediaPlayer();
        super.prepare();
    }

    @Override
    public void release() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.release();
        ijkMediaPlayer = null;
        super.release();
    }
}
