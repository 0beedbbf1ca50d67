/*
 * Checks, under Robolectric, what the application's start-up leaves behind: an initialised image
 * loader, a working Hawk key-value store, a non-empty URL block list and the IJK player factory as
 * the video views' default. A second test drives the OkHttp image downloader against a
 * MockWebServer to show that it hands on a body only for a plain 200 reply.
 */
package com.garmerio.video.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStream;

import app.util.OkHttpImageDownloader;
import app.util.UrlBlocklist;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpStoreImagesAndBlockRules() {
        // Robolectric creates the application before each test, so these checks see what its
        // start-up did.
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Hawk.put("volume", 3));
        assertEquals(Integer.valueOf(3), Hawk.get("volume", 0));
        assertFalse(UrlBlocklist.blockedPatterns.isEmpty());

        UrlBlocklist.blockedPatterns.add("tracker.test");
        // The upper-case host still matches the lower-case rule, so matching is expected to ignore
        // case.
        assertTrue(UrlBlocklist.isBlocked("https://TRACKER.test/pixel.gif"));
        assertFalse(UrlBlocklist.isBlocked("http://127.0.0.1/video.m3u8"));
        // the saved player type (none yet: the IJK engine) is every VideoView's default
        assertTrue(VideoViewManager.getConfig().mPlayerFactory instanceof IjkPlayerFactory);
    }

    @Test
    public void imagesComeOnlyFromAnOkReply() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("PNGDATA"));
            // A 206 counts as success in HTTP, yet this second request must fail with an
            // IOException.
            server.enqueue(new MockResponse().setResponseCode(206).setBody("PART"));
            OkHttpImageDownloader downloader = new OkHttpImageDownloader(MyApplication.getInstance(), new OkHttpClient());
            String url = server.url("/poster.png").toString();
            try (InputStream in = downloader.getStreamFromNetwork(url, null)) {
                assertEquals(7, in.available());
                assertEquals("PNGDATA", new String(in.readAllBytes()));
            }
            assertThrows(IOException.class, () -> downloader.getStreamFromNetwork(url, null));
        }
    }
}
