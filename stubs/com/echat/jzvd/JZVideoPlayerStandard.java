// Stand-in for the echat fork of JiaoZiVideoPlayer's com.echat.jzvd.JZVideoPlayerStandard, the
// player view the app's own players extend. Behaviour is JZVideoPlayer's.
package com.echat.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
