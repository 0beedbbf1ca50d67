/*
 * Runs WebPageLoader against a MockWebServer and records everything the loader hands to a
 * DataSink. fetchSite and fetchUrlList read their target address from Hawk; saveAddress stores it
 * under the key computed by the loader's private decode. OkGo delivers replies asynchronously, so
 * every call is followed by settle, which waits for the HTTP calls and then runs the queued
 * callbacks on the main looper. The WebView tests set the loader's fields directly and drive its
 * WebViewClient by hand.
 */
package app.player.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.CipherUtil;
import app.util.CryptoUtils;
import app.util.UrlBlocklist;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** WebPageLoader against a local stand-in server: what the server answers reaches the DataSink. */
@RunWith(RobolectricTestRunner.class)
public class WebPageLoaderTest {
    /**
     * Started in open and shut down in close; some tests also shut it down early to force
     * connection failures.
     */
    private final MockWebServer server = new MockWebServer();
    private final Sink sink = new Sink();
    private Activity activity;
    private WebPageLoader loader;

    /** What the loader hands on; the reasons of a failure are hidden texts, so only they are counted. */
    static class Sink implements DataSink {
        int starts;
        final List<String> options = new ArrayList<>();
        final List<String> opened = new ArrayList<>();
        final List<String> paths = new ArrayList<>();

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void setOption(String key, String value) {
            options.add(key + " for " + value);
        }

        @Override
        public void openSource(String url, String type, int mime, String tra, HashMap<String, String> headers) {
            opened.add(url);
        }

        @Override
        public void setPath(String path) {
            paths.add(path);
        }
    }

    @Before
    public void open() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the singleton so each test gets a new loader, with no leftover fields or WebView
        // from an earlier test.
        WebPageLoader.instance = null;
        loader = WebPageLoader.getInstance();
    }

    @After
    public void close() throws Exception {
        server.shutdown();
    }

    /** Stores the address under the loader's own key; the test passes the key on and never shows it. */
    private static void saveAddress(int start, int end, int key, String address) throws Exception {
        // Calls the private static decode through reflection and uses its result as the Hawk key;
        // the three numbers are passed on unchanged.
        Method decode = WebPageLoader.class.getDeclaredMethod("decode", int.class, int.class, int.class);
        decode.setAccessible(true);
        Hawk.put((String) decode.invoke(null, start, end, key), address);
    }

    /** Waits until no request is in flight, then runs the replies' callbacks on the main thread. */
    private static void settle() throws InterruptedException {
        // Polls at most 250 times at 20 ms, about 5 s, while OkHttp still has running calls.
        for (int i = 0; i < 250 && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // Runs the main-thread callbacks that the replies have queued by now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecordedRequest take() throws InterruptedException {
        // Returns null if no request arrives within 5 s.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void fetchSiteHandsTheDecryptedReplyToTheSink() throws Exception {
        saveAddress(175, 180, 8368, server.url("/site").toString());
        // The body is encrypted with CipherUtil, so the assertions show that the loader decrypts
        // it before handing it on.
        server.enqueue(new MockResponse().setBody(CipherUtil.encrypt("device-7", "")));
        loader.fetchSite("http://127.0.0.1/title/1", activity, sink);
        settle();
        RecordedRequest request = take();
        assertEquals("GET", request.getMethod());
        assertEquals("/site", request.getPath());
        // The decrypted reply arrives as the option's key and the requested page URL as its value.
        assertEquals(Arrays.asList("device-7 for http://127.0.0.1/title/1"), sink.options);
        assertEquals(0, sink.starts);
    }

    @Test
    public void fetchSiteFailuresReachStart() throws Exception {
        // No address is stored yet, so this first call fails without any request.
        loader.fetchSite("t", activity, sink);
        settle();
        saveAddress(175, 180, 8368, server.url("/site").toString());
        server.enqueue(new MockResponse().setResponseCode(403).setBody("busy"));
        loader.fetchSite("t", activity, sink);
        settle();
        // Shutting the server down makes the third call fail to connect.
        server.shutdown();
        loader.fetchSite("t", activity, sink);
        settle();
        // Each of the three failures (no address, a 403 reply, a refused connection) calls start
        // exactly once.
        assertEquals(3, sink.starts);
        assertTrue(sink.options.isEmpty());
    }

    @Test
    public void fetchUrlListPostsTheSignedRequestAndHandsTheReplyOn() throws Exception {
        saveAddress(267, 276, 8080, server.url("/list/").toString());
        server.enqueue(new MockResponse().setBody("{}"));
        loader.fetchUrlList("title-2", "device-9", "1700000000", activity, sink);
        settle();

        RecordedRequest request = take();
        assertEquals("POST", request.getMethod());
        // The title is appended to the stored address, which ends in "/list/".
        assertEquals("/list/title-2", request.getPath());
        assertTrue(request.getHeaders().toMultimap().containsValue(Arrays.asList("device-9")));
        String[] fields = request.getBody().readUtf8().split("&");
        // The first form field is URL-decoded and then decrypted to give the signed text.
        String signed = CipherUtil.decrypt(URLDecoder.decode(fields[0].split("=")[1], "UTF-8"), "");
        assertTrue(signed.endsWith("1700000000"));
        // The timestamp is 10 characters, so the character at length - 11 is the one just before
        // it.
        char separator = signed.charAt(signed.length() - 11);
        // The second form field must be the MD5 of the signed text followed by that separator
        // character.
        assertEquals(CryptoUtils.md5(signed + separator), fields[1].split("=")[1]);
        // a reply with no address to play and no pages to search: its (empty) error goes to setPath
        assertEquals(1, sink.paths.size());
        assertTrue(sink.paths.get(0).isEmpty());
        assertTrue(sink.opened.isEmpty());
    }

    @Test
    public void fetchUrlListFailuresReachSetPath() throws Exception {
        saveAddress(267, 276, 8080, server.url("/list/").toString());
        // The three calls meet a 403, a body that is not JSON, and, once the server is shut down,
        // a refused connection.
        server.enqueue(new MockResponse().setResponseCode(403));
        server.enqueue(new MockResponse().setBody("not json"));
        loader.fetchUrlList("a", "d", "1", activity, sink);
        settle();
        loader.fetchUrlList("a", "d", "1", activity, sink);
        settle();
        server.shutdown();
        loader.fetchUrlList("a", "d", "1", activity, sink);
        settle();
        assertEquals(3, sink.paths.size());
        // Each kind of failure must give its own non-empty text.
        assertEquals(3, new HashSet<>(sink.paths).size());
        assertFalse(sink.paths.contains(""));
    }

    private String loaded() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the URL the loader's current WebView was last asked to load.
        return shadowOf(loader.webView).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsInAHiddenWebViewAndTheFirstMatchingRequestIsPlayed() {
        // Sets the fields that fetchUrlList would otherwise fill, so loadUrlDirect can run on its
        // own.
        loader.activity = activity;
        loader.callback = sink;
        loader.includeKeywords = new String[]{".m3u8"};
        loader.excludeKeywords = new String[]{"preview"};
        // blockedPatterns is a static list, so this pattern also applies to the loader under test.
        UrlBlocklist.blockedPatterns.add("ads.test");
        String page = server.url("/page").toString();
        loader.loadUrlDirect(page);
        assertEquals(page, loaded());
        WebView view = loader.webView;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(view, content.getChildAt(0));
        // The WebView is attached as the first child of the activity's content view with a width
        // of 1 pixel.
        assertEquals(1, view.getLayoutParams().width);

        // A URL with none of the include keywords gets null, which lets the WebView load it
        // normally.
        assertNull(loader.webViewClient.shouldInterceptRequest(view, "http://127.0.0.1/poster.jpg"));
        // A blocked host gets a response of the same class as emptyResponse, even though the URL
        // would otherwise match ".m3u8".
        assertSame(UrlBlocklist.emptyResponse().getClass(),
                loader.webViewClient.shouldInterceptRequest(view, "http://ads.test/a.m3u8").getClass());
        // Matches ".m3u8" but contains the exclude keyword "preview", so nothing is opened.
        loader.webViewClient.shouldInterceptRequest(view, "http://127.0.0.1/preview.m3u8");
        assertTrue(sink.opened.isEmpty());

        loader.webViewClient.shouldInterceptRequest(view, "http://127.0.0.1/v/index.m3u8");
        loader.webViewClient.shouldInterceptRequest(view, "http://127.0.0.1/v/other.m3u8");
        // Only the first qualifying request is opened; the later match is ignored.
        assertEquals(Arrays.asList("http://127.0.0.1/v/index.m3u8"), sink.opened);
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper runs, the loader has released its WebView.
        assertNull(loader.webView);
    }

    @Test
    public void prefixesAreTriedInTurnAndANewTitleStartsAtTheFirst() throws Exception {
        loader.activity = activity;
        loader.callback = sink;
        loader.urls = new ArrayList<>(Arrays.asList("http://127.0.0.1/a?", "http://127.0.0.1/b?"));
        loader.loadNextUrl("one");
        assertEquals("http://127.0.0.1/a?one", loaded());
        // the count-down's timer moves on to the next prefix when a page gives nothing
        loader.urlIndex++;
        loader.loadNextUrl("one");
        assertEquals("http://127.0.0.1/b?one", loaded());
        // urlIndex is now 2, past both prefixes.
        loader.urlIndex++;
        loader.loadNextUrl("one");
        loader.loadNextUrl("one");
        // Running out of prefixes reports to setPath once; the repeated call adds no second
        // report.
        assertEquals(1, sink.paths.size());

        saveAddress(267, 276, 8080, server.url("/list/").toString());
        server.enqueue(new MockResponse().setBody("{}"));
        // A new fetchUrlList for another title has to reset the prefix position.
        loader.fetchUrlList("two", "d", "1", activity, sink);
        settle();
        // what a reply that sends pages to search does next (its fields have hidden names)
        loader.loadNextUrl("two");
        // The new title starts again at the first prefix.
        assertEquals("http://127.0.0.1/a?two", loaded());
    }
}
