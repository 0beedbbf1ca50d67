/*
 * Runs a MockWebServer for the screen tests, points AppConfig.rootFile at it, and answers each
 * request from a reply set for its path prefix or else from the default reply. A test sets a
 * reply, triggers the screen and takes the recorded request with take. It then waits with
 * idleUntil or settle until the reply's callback has run on the main looper. openedText and answer
 * let tests read requests and write replies in plain text, and the toast helpers read the custom
 * toast view that Robolectric recorded.
 */
package com.garmerio.video.vip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The local stand-in for the VIP API that AppConfig.rootFile points at during a test: it answers
 * every request with the reply last set, or with the one set for the start of its path. The screens' stored keys are unset, so requests and
 * replies are encrypted under the empty key, with the project's own CipherUtil.
 */
public final class StandInServer {
    /** The server logs each request line, and the screens' paths are hidden strings: it stays quiet. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        SERVER_LOG.setLevel(Level.OFF);
    }

    final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's threads while the test thread
     * replaces it; it starts as an empty JSON object.
     */
    private volatile MockResponse reply = new MockResponse().setBody("{}");
    /**
     * Prefix replies win over the default reply; when two prefixes both match, the map's iteration
     * order decides which one is used.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();

    public StandInServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, MockResponse> at : replies.entrySet()) {
                    if (request.getPath().startsWith(at.getKey())) {
                        return at.getValue();
                    }
                }
                // The same reply is kept until it is replaced, so one answer serves every later
                // request, not just the next one.
                return reply;
            }
        });
        server.start();
        // This is set before any screen is built, so the screens' requests reach this server.
        AppConfig.rootFile = server.url("/").toString();
        // a screen drops a toast that repeats the last one within a second; each test starts afresh
        CommonUtils.lastToastTime = 0;
    }

    /** Replies with the envelope the screens read through Vipinfo: a code and the encrypted text. */
    void answer(int code, String text) {
        // The HTTP status stays the default 200, and the outcome travels in the code field, for
        // example {"code":410,"msg":<encrypted text>} for a used-up card.
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", CipherUtil.encrypt(text, ""));
        reply = new MockResponse().setBody(envelope.toString());
    }

    /** Replies with this body as it is. */
    public void answerBody(String body) {
        reply = new MockResponse().setBody(body);
    }

    /** Replies with this HTTP status and no body. */
    public void answerStatus(int status) {
        reply = new MockResponse().setResponseCode(status);
    }

    /** Replies with this body to requests whose path starts with the prefix. */
    public void answerBodyAt(String prefix, String body) {
        replies.put(prefix, new MockResponse().setBody(body));
    }

    void answerNothing() {
        reply = new MockResponse().setBody("{}");
    }

    /** The server goes away: later requests fail to connect. */
    public void stop() throws IOException {
        server.shutdown();
    }

    public RecordedRequest take() throws InterruptedException {
        // Returns the oldest request first; after five seconds a missing request fails the
        // assertion instead of hanging the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }

    /** The request's first form field, the encrypted request text, opened under the unset key. */
    public static String openedText(RecordedRequest request) throws IOException {
        // Reads the first name=value pair of the form body, URL-decodes the value and decrypts it;
        // reading drains the recorded body, so each request can be opened only once.
        String first = request.getBody().readUtf8().split("&")[0];
        return CipherUtil.decrypt(URLDecoder.decode(first.substring(first.indexOf('=') + 1), "UTF-8"), "");
    }

    /** Runs the main looper until the condition holds; the sleeps only wait for HTTP replies. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about five seconds. The condition is checked before
        // the first sleep, and each round runs whatever the reply callbacks posted to the main
        // looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until no request is in flight or waiting for a connection slot, leaving the replies' callbacks queued on the main looper. */
    public static void arrive() throws InterruptedException {
        okhttp3.Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Uses the same five-second bound, but it never idles the looper and does not fail when
        // the time runs out.
        for (int i = 0; i < 250 && (dispatcher.queuedCallsCount() > 0 || dispatcher.runningCallsCount() > 0); i++) {
            Thread.sleep(20);
        }
    }

    /** Waits until no request is in flight or waiting for a connection slot, then runs the replies' callbacks. */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> dispatcher.queuedCallsCount() == 0 && dispatcher.runningCallsCount() == 0);
        // One more idle runs the callbacks posted by the last call to finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int toasts() {
        return ShadowToast.shownToastCount();
    }

    public static String toastText() {
        // Returns an empty string before any toast, so conditions that compare text stay false
        // instead of throwing.
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_smtv_toast)).getText().toString();
    }

    /** Whether a toast with this text was shown. */
    public static boolean toasted(String text) {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast -> text.equals(
                ((TextView) toast.getView().findViewById(R.id.tv_smtv_toast)).getText().toString()));
    }

    public static int toastIcon() {
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.iv_smtv_toast);
        // Gives the resource id the icon's background was created from, to compare with toast_err,
        // toast_smile or toast_shut; a toast must already have been shown.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    public void close() throws IOException {
        server.shutdown();
    }
}
