// Stand-in for the echat fork of JiaoZiVideoPlayer's com.echat.jzvd.JZMediaInterface: the media
// engine behind the player. JZVideoPlayer hands it the data source, prepares it when a video
// opens and releases it when the video closes; the engine starts playing once it is prepared.
package com.echat.jzvd;

public abstract class JZMediaInterface {
    public JZDataSource jzDataSource;

    public abstract void prepare();

    public abstract void release();
}
