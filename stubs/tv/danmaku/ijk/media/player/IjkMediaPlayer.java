// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer. Its native libraries are
// not served here, so making one fails the way a missing native library does; the caller catches
// that and keeps the system player.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public IjkMediaPlayer() {
        throw new UnsatisfiedLinkError("ijkplayer native libraries are not available");
    }

    public void release() {
    }
}
