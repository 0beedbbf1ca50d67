/*
 * Tests AlbumRecorder's storage of albums by kind, with typeId 2 for play records and 1 and 0 for
 * the other lists. Records are written with save or addAlbum, read back with findAlbums or
 * isFavorite, and removed with clearRecord or removeAlbum. Each test starts from the fresh
 * application that Robolectric provides.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garmerio.video.vod.db.Album;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumRecorderTest {
    /**
     * A new recorder per test instance, on Robolectric's application, whose storage starts empty
     * for each test.
     */
    private final AlbumRecorder recorder = new AlbumRecorder(RuntimeEnvironment.getApplication());

    /**
     * Makes an album with fixed type, title and collectionTime, so the tests vary only id, kind
     * and play index.
     */
    private static Album album(String id, int typeId, int playIndex) {
        Album album = new Album();
        album.setAlbumId(id);
        album.setAlbumType("tv");
        album.setAlbumTitle("Title " + id);
        album.setTypeId(typeId);
        album.setPlayIndex(playIndex);
        album.setCollectionTime(95000);
        return album;
    }

    @Test
    public void playRecordIsSavedFoundAndClearedByKind() {
        // Stores the same album id under three kinds, so the assertions below show that the kinds
        // are kept apart.
        recorder.save(album("7", 2, 3));
        recorder.addAlbum(album("7", 1, 0));
        recorder.addAlbum(album("7", 0, 0));

        // Only the kind-2 entry is returned: one record, whose play index 3 and collection time
        // 95000 come back unchanged.
        List<Album> records = recorder.findAlbums("7", 2);
        assertEquals(1, records.size());
        assertEquals("Title 7", records.get(0).getAlbumTitle());
        assertEquals(3, records.get(0).getPlayIndex());
        assertEquals(95000, records.get(0).getCollectionTime());

        // Clearing kind 2 leaves the kind-1 and kind-0 entries for album 7 in place.
        recorder.clearRecord(2);
        assertTrue(recorder.findAlbums("7", 2).isEmpty());
        assertTrue(recorder.isFavorite("7", 1));
        assertTrue(recorder.isFavorite("7", 0));
    }

    @Test
    public void saveReplacesTheRecordOfTheSameAlbumOnly() {
        // Saving 7, then 8, then 7 again leaves one record for 7 with the latest index 5, and 8
        // keeps index 4.
        recorder.save(album("7", 2, 1));
        recorder.save(album("8", 2, 4));
        recorder.save(album("7", 2, 5));

        List<Album> records = recorder.findAlbums("7", 2);
        assertEquals(1, records.size());
        assertEquals(5, records.get(0).getPlayIndex());
        assertEquals(4, recorder.findAlbums("8", 2).get(0).getPlayIndex());
    }

    @Test
    public void favouriteTogglesWithoutTouchingTheFollowList() {
        // Holds only because storage is empty at the start of the test.
        assertFalse(recorder.isFavorite("7", 1));
        recorder.addAlbum(album("7", 1, 0));
        recorder.addAlbum(album("7", 0, 0));
        assertTrue(recorder.isFavorite("7", 1));
        assertFalse(recorder.isFavorite("8", 1));

        // Removing by id, type and kind 1 leaves the kind-0 entry for the same id.
        recorder.removeAlbum("7", "tv", 1);
        assertFalse(recorder.isFavorite("7", 1));
        assertTrue(recorder.isFavorite("7", 0));
    }
}
