/*
 * Checks UserCache's per-key store of a reply text with two header values. A null header reads
 * back as "", and removing one key clears its three values but leaves other keys alone.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {

    @Test
    public void replyIsKeptWithItsHeadersUntilRemoved() {
        // The third and fourth arguments come back through getCachedValue and getCachedData.
        UserCache.putCacheEntries("start", "{\"a\":1}", "\"e1\"", "Tue, 01 Oct 2024 08:00:00 GMT");
        UserCache.putCacheEntries("other", "{}", null, null);
        assertEquals("{\"a\":1}", UserCache.getCachedText("start"));
        assertEquals("\"e1\"", UserCache.getCachedValue("start"));
        assertEquals("Tue, 01 Oct 2024 08:00:00 GMT", UserCache.getCachedData("start"));
        assertEquals("", UserCache.getCachedValue("other"));

        UserCache.removeCacheEntries("start");
        assertEquals("", UserCache.getCachedText("start"));
        assertEquals("", UserCache.getCachedValue("start"));
        assertEquals("", UserCache.getCachedData("start"));
        assertEquals("{}", UserCache.getCachedText("other"));
    }
}
