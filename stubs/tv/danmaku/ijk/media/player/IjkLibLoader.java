// Stand-in for ijkplayer's native library loader (tv.danmaku.ijk.media.player), which is not served here.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
