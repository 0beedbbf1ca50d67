/*
 * Process-wide LRU cache of bitmaps, created lazily as a single instance and measured in
 * kilobytes. Entries beyond the limit are evicted least recently used first, and deleteCache drops
 * memory entries and files under one path together.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 内存图片缓存（LRU，占堆内存的八分之一），键为图片路径或资源号
 */
public class BitmapCache {
    private static BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // A 256 MB heap gives 262144 KB, and an eighth of that is a 32768 KB limit.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in KB to match the limit's unit; a bitmap under 1024 bytes counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized, so threads racing on first use still get one instance.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        // BitmapFactory gives null for a missing file; nothing is cached then
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }

    /** 删除某目录（或文件）下的图片：内存中以该路径开头的项和磁盘上的文件 */
    public void deleteCache(String dir) {
        // snapshot returns a copy, so removing entries inside the loop does not disturb it.
        // startsWith also matches sibling paths that share the prefix, such as "/a/b2" for "/a/b".
        for (String key : cache.snapshot().keySet()) {
            if (key.startsWith(dir)) {
                cache.remove(key);
            }
        }
        // Removes the files as well, so the images are gone from both memory and disk.
        CacheCleaner.deleteRecursively(new File(dir));
    }
}
