// Stand-in for ijkplayer's player (tv.danmaku.ijk.media.player), which is not served here.
// There is no native engine: it records the options set on it, by category (1 format, 2 codec,
// 4 player), and the stand-in IjkPlayer plays through Android's MediaPlayer.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer {
    /** Each category's options, each name with the value last set. */
    public final Map<Integer, Map<String, Object>> options = new HashMap<>();

    /** The stand-in has no native libraries, so there is nothing to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public void setOption(int category, String name, long value) {
        put(category, name, value);
    }

    public void setOption(int category, String name, String value) {
        put(category, name, value);
    }

    private void put(int category, String name, Object value) {
        options.computeIfAbsent(category, c -> new HashMap<>()).put(name, value);
    }
}
