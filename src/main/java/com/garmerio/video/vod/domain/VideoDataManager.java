/*
 * A process-wide key-to-object map for handing large data between screens: getInstance creates the
 * one instance on its first call, set stores a value under a key, and get reads it back cast to
 * the given class.
 */
package com.garmerio.video.vod.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递大数据（片源列表、剧集列表），代替 Intent extras
 */
public class VideoDataManager {
    private static VideoDataManager instance;
    /**
     * There is no remove, so values stay held until their key is overwritten.
     */
    private final Map<String, Object> data = new HashMap<>();

    public static synchronized VideoDataManager getInstance() {
        if (instance == null) {
            instance = new VideoDataManager();
        }
        return instance;
    }

    /**
     * Only getInstance is synchronized; set and get use the HashMap without a lock.
     */
    public void set(String key, Object value) {
        data.put(key, value);
    }

    public <T> T get(String key, Class<T> type) {
        // A missing key gives null, and a value of another class throws ClassCastException.
        return type.cast(data.get(key));
    }
}
