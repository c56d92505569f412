// Stand-in for the echat fork of JiaoZiVideoPlayer's com.echat.jzvd.JZVideoPlayer (a fork no
// registry serves). startFullscreen puts a player of the given class over the activity's window
// and has the media engine set by setMediaInterface prepare the data source; backPress and
// releaseAllVideos close it again, release the engine and restore NORMAL_ORIENTATION.
package com.echat.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class JZVideoPlayer extends FrameLayout {
    /** Orientation the activity returns to when the full-screen player closes. */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private static JZMediaInterface mediaInterface;
    private static JZVideoPlayer fullscreenPlayer;

    public JZDataSource jzDataSource;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMediaInterface(JZMediaInterface media) {
        mediaInterface = media;
    }

    public static JZVideoPlayer startFullscreen(Context context, Class<? extends JZVideoPlayer> playerClass,
                                                JZDataSource dataSource) throws ReflectiveOperationException {
        releaseAllVideos();
        Activity activity = (Activity) context;
        JZVideoPlayer player = playerClass.getConstructor(Context.class).newInstance(context);
        player.jzDataSource = dataSource;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(player, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenPlayer = player;
        if (mediaInterface != null) {
            mediaInterface.jzDataSource = dataSource;
            mediaInterface.prepare();
        }
        return player;
    }

    /** Closes the full-screen player if one is open; true when it did. */
    public static boolean backPress() {
        if (fullscreenPlayer == null) {
            return false;
        }
        releaseAllVideos();
        return true;
    }

    public static void releaseAllVideos() {
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        JZVideoPlayer player = fullscreenPlayer;
        fullscreenPlayer = null;
        if (player != null) {
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            if (player.getContext() instanceof Activity) {
                ((Activity) player.getContext()).setRequestedOrientation(NORMAL_ORIENTATION);
            }
        }
    }
}
