/*
 * Checks the disk and memory clearing helpers against real files under the Robolectric app's cache
 * and files folders. clearAppCache empties the cache folder at any depth but keeps the folder
 * itself. deleteRecursively removes one subtree. BitmapCache.deleteCache drops both the bitmaps
 * keyed under a folder and that folder on disk.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheClearingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appCacheIsEmptiedAndKept() throws IOException {
        // "images/posters" makes two levels, so the final check shows that nested folders go too,
        // not just top-level files.
        File nested = new File(context.getCacheDir(), "images/posters");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "a.jpg").createNewFile());
        assertTrue(new File(context.getCacheDir(), "top.tmp").createNewFile());

        CacheCleaner.clearAppCache(context);

        // The cache folder must still exist after clearing; list() would return null for a missing
        // folder, so this line also guards the length check below.
        assertTrue(context.getCacheDir().isDirectory());
        assertEquals(0, context.getCacheDir().list().length);
    }

    @Test
    public void deleteRecursivelyRemovesOnlyTheGivenFolder() throws IOException {
        File folder = new File(context.getCacheDir(), "content/sub");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "b.bin").createNewFile());
        File kept = new File(context.getCacheDir(), "kept.bin");
        assertTrue(kept.createNewFile());

        // Only "content" is passed, yet "content/sub/b.bin" must go with it, while kept.bin beside
        // it stays.
        CacheCleaner.deleteRecursively(new File(context.getCacheDir(), "content"));

        assertFalse(new File(context.getCacheDir(), "content").exists());
        assertTrue(kept.exists());
    }

    @Test
    public void wallpaperIsDroppedFromMemoryAndDisk() throws IOException {
        File dir = new File(context.getFilesDir(), "wallpaper");
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "bg.jpg").createNewFile());
        BitmapCache cache = BitmapCache.getInstance();
        // Keys are the folder's path plus a file name, so they begin with the same text that
        // deleteCache receives below.
        cache.put(dir + "/bg.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A null bitmap under the folder checks that deleteCache gets through an empty entry
        // without failing.
        cache.put(dir + "/missing.jpg", null);
        cache.put("other", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        cache.deleteCache(dir.getPath());

        assertNull(cache.get(dir + "/bg.jpg"));
        assertFalse(dir.exists());
        assertTrue(cache.get("other") != null);
    }
}
