/*
 * Robolectric tests for SplashActivity: the version label, how the device id is chosen, the
 * emulator check, the cached start-up config and its authorisation retries, video and image ads
 * with their countdown, and device registration, each ending on OldHomeActivity or leaving the
 * splash up. Before each test a StandInServer starts and a fixed MAC is stored, and after it the
 * server closes. Names are read through DetailReplies.hidden from each class's decode. Tests send
 * the splash handler's messages 1, 2 and 4 directly to start each step, then advance the looper
 * and settle the network to see the result.
 */
package com.garmerio.video.activity;

import static com.garmerio.video.vip.StandInServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import com.garmerio.video.vip.StandInServer;
import com.garmerio.video.vod.detail.DetailReplies;
import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import app.util.UserCache;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SplashActivityTest {
    /**
     * Registration strips one character, read through decode, from this value to get the device
     * code.
     */
    private static final String MAC = "a4:1b:2c:3d:4e:5f";
    private StandInServer server;

    /** The MAC is stored first: the lookup then runs no command on this machine. */
    @Before
    public void storeMac() throws Exception {
        server = new StandInServer();
        // Because a MAC is already stored, the lookup takes it instead of querying the machine.
        Hawk.put(hidden(346, 356, 8024), MAC);
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    private static String hidden(int start, int end, int key) throws Exception {
        return hidden(SplashActivity.class, start, end, key);
    }

    private static String hidden(Class<?> owner, int start, int end, int key) throws Exception {
        // Reads through the named static decode method of the given class.
        return DetailReplies.hidden(owner, "decode", start, end, key);
    }

    /**
     * Full setup, then settle so the first requests have been answered.
     */
    private static SplashActivity open() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the delayed handler messages due within these seconds, then lets their requests finish.
     */
    private static void advance(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /**
     * Down time and event time are both now, and idling afterwards runs whatever the key posted.
     */
    private static void press(SplashActivity activity, int keyCode) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, past the permission request. */
    private static String nextStarted(SplashActivity activity) {
        // Intents without a component, such as the permission request, are skipped; null means
        // nothing else was started.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A start-up config as the server sends it: padded, encrypted under the app name's digest. */
    private void cacheConfig(String baseUrl, String values) throws Exception {
        // The four field names are read through decode, so the JSON matches what the splash
        // parses.
        JSONObject config = new JSONObject();
        config.put(hidden(298, 305, 7539), "post");
        config.put(hidden(293, 298, 3792), baseUrl);
        config.put(hidden(288, 293, 10337), values);
        config.put(hidden(284, 288, 3130), "token-7");
        // The key is the MD5 of the app's name, matching what the splash decrypts with.
        String key = CryptoUtils.md5(RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // 20 characters before the ciphertext and 26 after, padded as the server sends it.
        String text = "p".repeat(20) + CipherUtil.encrypt(config.toString(), key) + "s".repeat(26);
        // Stored in UserCache under the config's key, so a failed request falls back to it.
        UserCache.putCacheEntries(hidden(77, 88, 2265), text, null, null);
    }

    @Test
    public void theSplashShowsItsVersion() throws Exception {
        SplashActivity activity = open();
        String version = CommonUtils.getVersionName(activity);
        assertFalse(version.isEmpty());
        // The label is a decoded prefix followed by the version name.
        assertTrue(activity.versionLabel.getText().toString().equals(hidden(310, 319, 3605) + version));
        assertTrue(activity.versionLabel.isShown());
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertEquals(MAC, activity.macAddress);
    }

    @Test
    public void aMarkedMacGivesTheDeviceIdAndAShortOneTheAndroidId() throws Exception {
        // The Android id is set first, so it is there when the short MAC needs it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                DetailReplies.hidden(CommonUtils.class, "decodeString", 532, 542, 610), "android-42");
        // A stored value marked with a decoded text makes the splash use a system setting instead,
        // and store it back.
        Hawk.put(hidden(346, 356, 8024), "x" + hidden(366, 374, 5959));
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), hidden(319, 329, 3524), "device-42");
        assertEquals("device-42", open().macAddress);
        assertEquals("device-42", Hawk.get(hidden(346, 356, 8024), null));

        // A short stored value makes the splash use the Android id.
        Hawk.put(hidden(346, 356, 8024), "abc");
        assertEquals("android-42", open().macAddress);
    }

    @Test
    public void anEmulatorEndsTheSplashBeforeItsScreen() throws Exception {
        // A generic emulator fingerprint is what the creation checks.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:user/release-keys");
        // the process ends here on a device; Robolectric's goes on, so only the creation runs
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(activity.versionLabel);
    }

    /**
     * The config request fails, so a toast shows and the cached config is used after a retry.
     */
    @Test
    public void aFailedConfigRequestIsRetriedAndTheCachedConfigUsed() throws Exception {
        cacheConfig(AppConfig.rootFile, "values-7");
        SplashActivity activity = open();
        assertTrue(StandInServer.toasted(hidden(activity.handler.getClass(), 8, 25, 25903)));
        // Nothing has been stored under the address key yet.
        assertNull(Hawk.get(hidden(293, 298, 3792), null));

        advance(3);
        // The authorisation is a POST whose path carries the cached token.
        RecordedRequest authorisation = server.take();
        assertEquals("POST", authorisation.getMethod());
        assertTrue(authorisation.getPath().contains("token-7"));
        assertEquals("values-7", Hawk.get(hidden(288, 293, 10337), null));
        assertEquals("post", Hawk.get(hidden(298, 305, 7539), null));
    }

    @Test
    public void aCachedConfigWithoutAnAddressIsRetriedUnauthorised() throws Exception {
        // An empty address is not authorised, so retry message 2 stays pending and no values are
        // stored.
        cacheConfig("", "values-7");
        SplashActivity activity = open();
        advance(3);
        assertTrue(activity.handler.hasMessages(2));
        assertNull(Hawk.get(hidden(288, 293, 10337), null));
    }

    @Test
    public void aRefusedAuthorisationLeavesTheSplashUp() throws Exception {
        cacheConfig(AppConfig.rootFile, "values-7");
        // A 403 counts as a refusal, and retry message 2 is queued.
        server.answerStatus(403);
        SplashActivity activity = open();
        advance(3);
        server.take();
        assertTrue(activity.handler.hasMessages(2));

        // the retry runs the chain again; a reply that is not the licence's leaves the splash as it is
        server.answerBody("{}");
        advance(6);
        server.take();
        assertFalse(activity.handler.hasMessages(2));
        // Ten more seconds start nothing: the splash stays shown and is not finishing.
        advance(10);
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
        assertTrue(activity.versionLabel.isShown());
    }

    @Test
    public void anAuthorisationOutOfReachDropsTheCachedConfig() throws Exception {
        cacheConfig(AppConfig.rootFile, "values-7");
        // With no server the authorisation can't be reached, so the cached config is emptied, and
        // after one more try nothing is started.
        server.stop();
        SplashActivity activity = open();
        advance(3);
        assertTrue(activity.handler.hasMessages(2));
        assertEquals("", UserCache.getCachedText(hidden(77, 88, 2265)));
        advance(6);
        assertFalse(activity.handler.hasMessages(2));
        assertNull(nextStarted(activity));
    }

    /** The authorisation passed: the handler's message 1 plays this video ad with a countdown of seconds. */
    private SplashActivity playAd(String address, long seconds) throws Exception {
        // The ad settings are stored after open, so start-up doesn't read them; message 1 then
        // plays the ad.
        SplashActivity activity = open();
        Hawk.put(hidden(activity.handler.getClass(), 156, 165, 30960), 1);
        // Stored as a long, with the countdown seconds also long.
        Hawk.put(hidden(0, 8, 4638), 1L);
        Hawk.put(hidden(8, 18, 8057), address);
        Hawk.put(hidden(22, 30, 10588), seconds);
        activity.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aVideoAdIsSkippedByAKeyAfterItsCountdown() throws Exception {
        String ad = "http://127.0.0.1/ad.mp4";
        // The player shadow needs a 30-second length for this address, or it can't play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad), new ShadowMediaPlayer.MediaInfo(30000, 0));
        SplashActivity activity = playAd(ad, 3);
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.GONE, activity.splashImage.getVisibility());
        assertEquals(View.VISIBLE, activity.countdownView.getVisibility());
        // Right after a three-second start the countdown already shows 2.
        assertTrue(activity.countdownView.getText().toString().startsWith("2"));
        // Before the countdown ends, neither a key nor a click skips the ad.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        activity.countdownView.performClick();
        assertNull(nextStarted(activity));

        advance(3);
        // Once it has ended, the centre key hides the countdown, shows the splash image and starts
        // the home.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertEquals(View.VISIBLE, activity.splashImage.getVisibility());
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCountdownsClickSkipsOnceItEndsAndAnAdThatEndsGoesOn() throws Exception {
        String ad = "http://127.0.0.1/ad.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad), new ShadowMediaPlayer.MediaInfo(30000, 0));
        SplashActivity activity = playAd(ad, 2);
        // After two seconds the countdown's own click skips.
        advance(2);
        activity.countdownView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));

        // an ad that ends before its countdown goes on by itself
        String shortAd = "http://127.0.0.1/short.mp4";
        // A one-second ad with a five-second countdown ends first and goes home by its own
        // completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shortAd), new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = playAd(shortAd, 5);
        assertNull(nextStarted(activity));
        advance(2);
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void aVideoAdWithoutAListGoesOn() throws Exception {
        // With no ad address the splash goes straight to the home.
        assertEquals(OldHomeActivity.class.getName(), nextStarted(playAd(null, 3)));
    }

    @Test
    public void registrationStoresTheSessionAndOpensHome() throws Exception {
        SplashActivity activity = open();
        Class<?> handler = activity.handler.getClass();
        // A decoded key and value stored first make message 4 register.
        Hawk.put(hidden(handler, 71, 78, 31572), hidden(handler, 78, 79, 28284));
        activity.handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        String deviceCode = MAC.replace(hidden(handler, 87, 88, 24653), "");
        // The session is the first 8 characters of the device code in Base64.
        String session = Base64.encodeToString(deviceCode.getBytes(), Base64.DEFAULT).substring(0, 8);
        // The request body is opened into text and must carry the device code, the session and the
        // full MAC.
        String sent = StandInServer.openedText(server.take());
        assertTrue(sent.contains(deviceCode) && sent.contains(session) && sent.contains(MAC));
        settle();
        assertEquals(deviceCode, Hawk.get(hidden(handler, 79, 87, 19163), null));
        assertEquals(session, Hawk.get(hidden(handler, 120, 128, 28867), null));
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));

        // registered once: the next message 4 goes straight home
        activity = open();
        activity.handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void aShortDeviceCodeRegistersWithADatedSessionAndNoServerStillGoesHome() throws Exception {
        server.stop();
        SplashActivity activity = open();
        Class<?> handler = activity.handler.getClass();
        // Removing the repeated character leaves only "7", so the device code is that one
        // character.
        activity.macAddress = hidden(handler, 87, 88, 24653).repeat(4) + "7";
        Hawk.put(hidden(handler, 71, 78, 31572), hidden(handler, 78, 79, 28284));
        activity.handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("7", Hawk.get(hidden(handler, 79, 87, 19163), null));
        // A short code still gets a session, a non-empty one.
        assertFalse(((String) Hawk.get(hidden(handler, 120, 128, 28867), "")).isEmpty());
        // No server means a toast, but the home still opens.
        assertTrue(StandInServer.toasted(hidden(handler, 46, 57, 29101)));
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void aRegistrationReplyThatIsNotJsonIsShownAndGoesHome() throws Exception {
        SplashActivity activity = open();
        Class<?> handler = activity.handler.getClass();
        Hawk.put(hidden(handler, 71, 78, 31572), hidden(handler, 78, 79, 28284));
        // A reply that isn't JSON gives the same toast and still opens the home.
        server.answerBody("busy");
        activity.handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        server.take();
        settle();
        assertTrue(StandInServer.toasted(hidden(handler, 46, 57, 29101)));
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void anImageAdShowsForTwoSecondsBeforeHome() throws Exception {
        // The server's body is what the image request receives.
        server.answerBody("image");
        SplashActivity activity = open();
        Hawk.put(hidden(activity.handler.getClass(), 0, 8, 18818), AppConfig.rootFile + "ad.png");
        activity.handler.sendEmptyMessage(1);
        // Waits until the bitmap has loaded; the home must not open yet, only after two more
        // seconds.
        StandInServer.idleUntil(() -> activity.splashImage.getDrawable() instanceof BitmapDrawable);
        assertNull(nextStarted(activity));
        advance(2);
        assertEquals(OldHomeActivity.class.getName(), nextStarted(activity));
    }
}
