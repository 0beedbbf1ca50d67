/*
 * Opens ClearActivity and clicks each of its rows, checking what each one deletes from disk, Hawk
 * and the album records. It also counts the toasts each row shows and checks the focus colour of
 * the clear-all text. Folder and setting names come from the static decodeString method of the
 * row's own click listener class. That way the test prepares exactly the folder or key the row
 * clears without spelling it out. The records are three albums, one per type id, saved through the
 * activity's own AlbumRecorder.
 */
package com.garmerio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garmerio.video.vod.db.Album;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.List;

import app.history.AlbumRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ClearActivityTest {

    private ClearActivity activity;

    @Before
    public void open() {
        // Each test gets a fresh activity, taken through create, start and resume by setup.
        activity = Robolectric.buildActivity(ClearActivity.class).setup().get();
    }

    /** A name the row's own listener computes; the test passes it on and never shows it. */
    private static String nameFromRow(View row, int start, int end, int key) throws Exception {
        // Robolectric's view shadow hands back the listener set on the row, and the decoder is
        // looked up on that listener's class.
        Object listener = shadowOf(row).getOnClickListener();
        Method decode = listener.getClass().getDeclaredMethod("decodeString", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, start, end, key);
    }

    private static File fileIn(File dir, String name) throws Exception {
        // mkdirs returns false when the folder already exists, as the cache folder does, so its
        // result is not checked; createNewFile, in contrast, must report a new file.
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    private void saveRecords() {
        for (int typeId = 0; typeId < 3; typeId++) {
            Album album = new Album();
            // The album id carries the type id, so hasRecord can find each record from the type
            // alone.
            album.setAlbumId("album" + typeId);
            album.setTypeId(typeId);
            activity.albumRecorder.save(album);
        }
    }

    private boolean hasRecord(int typeId) {
        return activity.albumRecorder.isFavorite("album" + typeId, typeId);
    }

    @Test
    public void wallpaperRowDeletesTheSettingAndFileAndTellsTheHome() throws Exception {
        File wallpapers = new File(activity.getFilesDir(), "wallpaper");
        fileIn(wallpapers, "wall.png");
        // The row clears the setting stored under this key, so the wallpaper path is stored there
        // first.
        String key = nameFromRow(activity.wallpaperDecodeLayout, 0, 17, -31848);
        Hawk.put(key, wallpapers.getPath());

        // Robolectric prints each broadcast's action to System.err, and this one is a hidden string
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            activity.wallpaperDecodeLayout.performClick();
        } finally {
            // Restored in finally so a failing click does not leave later output silenced.
            System.setErr(err);
        }

        assertFalse(wallpapers.exists());
        assertNull(Hawk.get(key, null));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        // The home is told through a single broadcast carrying a single extra.
        assertEquals(1, broadcasts.get(0).getExtras().size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void contentRowDeletesOnlyItsCacheFolder() throws Exception {
        File cache = activity.getCacheDir();
        File folder = new File(cache, nameFromRow(activity.contentDecodeLayout, 0, 20, -32380));
        fileIn(folder, "poster.jpg");
        File other = fileIn(cache, "other.tmp");

        activity.contentDecodeLayout.performClick();

        assertFalse(folder.exists());
        assertTrue(other.exists());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void recordRowsEachClearTheirOwnKind() {
        saveRecords();
        // definitionLayout clears type 1, playRatioLayout type 2 and jumpLayout type 0; each check
        // confirms that the other types are still there.
        activity.definitionLayout.performClick();
        assertFalse(hasRecord(1));
        assertTrue(hasRecord(0) && hasRecord(2));
        activity.playRatioLayout.performClick();
        assertFalse(hasRecord(2));
        assertTrue(hasRecord(0));
        activity.jumpLayout.performClick();
        assertFalse(hasRecord(0));
        // Each of the three rows showed one toast.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void clearAllRemovesEveryRecordAndTheCacheWhileOtherKeepsTheRecords() throws Exception {
        saveRecords();
        File cached = fileIn(new File(activity.getCacheDir(), "images"), "a.jpg");
        // otherLayout empties the cache, nested folders included, but leaves all three records.
        activity.otherLayout.performClick();
        assertFalse(cached.exists());
        assertTrue(hasRecord(0) && hasRecord(1) && hasRecord(2));

        cached = fileIn(activity.getCacheDir(), "b.jpg");
        // cacheClearText removes the records and the cache together.
        activity.cacheClearText.performClick();
        assertFalse(cached.exists());
        assertFalse(hasRecord(0) || hasRecord(1) || hasRecord(2));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void clearAllTextTurnsBlackWhenFocused() {
        assertTrue(activity.cacheClearText.requestFocus());
        // Focus makes the text black; once focus moves to another row it turns white again.
        assertEquals(0xff000000, activity.cacheClearText.getCurrentTextColor());
        assertTrue(activity.wallpaperDecodeLayout.requestFocus());
        assertEquals(0xffffffff, activity.cacheClearText.getCurrentTextColor());
    }
}
