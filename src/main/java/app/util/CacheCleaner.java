/*
 * Recursive file deletion, and the clearing of the app's internal and external cache directories
 * built on it.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheCleaner {

    /** 删除文件或整个目录 */
    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain file or an unreadable directory, which is then deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Comes after the children because File.delete fails on a non-empty directory. Its boolean
        // result is ignored, so failures pass silently.
        file.delete();
    }

    /** 清空应用的内部和外部缓存目录（目录本身保留） */
    public static void clearAppCache(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, which the null
        // check handles.
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
    }
}
