// Stand-in for the echat fork of JiaoZiVideoPlayer's com.echat.jzvd.JZDataSource: what to play
// (a URL or path string, or a FileDescriptor) and extra objects for the player.
package com.echat.jzvd;

public class JZDataSource {
    private final Object url;
    public Object[] objects;

    public JZDataSource(Object url) {
        this.url = url;
    }

    public Object getCurrentUrl() {
        return url;
    }
}
