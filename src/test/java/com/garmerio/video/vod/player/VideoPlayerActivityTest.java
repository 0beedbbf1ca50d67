/*
 * Drives the player screen end to end under Robolectric. Each test builds the details screens'
 * extras and hidden settings, opens the activity, and answers its url-list requests from a
 * MockWebServer whose dispatcher sends /site paths to a queue and everything else to one shared
 * reply. resolve then feeds the playable address back through openSource and drains the main
 * looper, so playback, skips, error retries and source switches all run on the paused looper's
 * clock, which advance moves forward. engineFails and record reach into the engine and the album
 * store to cause failures and read what was saved. start must run before any open, since it points
 * the loader and the stored identity at this server.
 */
package com.garmerio.video.vod.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garmerio.video.activity.SettingPlayActivity;
import com.garmerio.video.vip.StandInServer;
import com.garmerio.video.vip.VipActivity;
import com.garmerio.video.vod.db.Album;
import com.garmerio.video.vod.domain.VideoDataManager;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.domain.VideoList;
import com.garmerio.video.vod.player.controller.VideoController;
import com.google.gson.Gson;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import app.history.AlbumRecorder;
import app.player.config.WebPageLoader;
import app.util.CipherUtil;
import app.util.CommonUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The player screen as the details screens open it, with two sources of two one-minute episodes, the loader's
 * addresses at a local stand-in server and Robolectric's media player as the engine. The url list's reply is read
 * only through hidden names, so the stand-in holds it and the test hands the playable address on through
 * openSource, as the loader does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land", shadows = VideoPlayerActivityTest.PlayerWithSpeed.class)
public class VideoPlayerActivityTest {
    /**
     * One server per test, started in start and shut in stop; takeRequest on it is how the tests
     * see which episode page the loader asked for.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Replies for paths starting with /site, taken in order; remove throws when a test sends more
     * site requests than it queued, and the queue is concurrent because the server's thread takes
     * from it.
     */
    private final Queue<MockResponse> siteReplies = new ConcurrentLinkedQueue<>();
    /**
     * The reply to every other path. By default the socket never answers, so a list request stays
     * pending and the test hands over the address itself through openSource. It is volatile
     * because tests replace it on the test thread while the server reads it on its own thread.
     */
    private volatile MockResponse listReply = new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
    private VideoPlayerActivity activity;

    /** Robolectric's media player keeps no playback params; this one keeps them, as a device's player does. */
    @Implements(MediaPlayer.class)
    public static class PlayerWithSpeed extends ShadowMediaPlayer {
        /**
         * Starts at 1x, so a speed read before any set sees normal playback, as the first test
         * asserts.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Keeps the given object as it is, so the video view's speed reads back exactly what
            // the menu set.
            this.params = params;
        }
    }

    /** A hidden text of the class's own decoder; the test passes it on and never shows it. */
    private static String hidden(Class<?> owner, int start, int end, int key) throws Exception {
        // Looks up a private static decode(int, int, int) on the given class and invokes it with
        // no receiver; a missing method or a failing call throws and fails the test.
        Method decode = owner.getDeclaredMethod("decode", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, start, end, key);
    }

    /**
     * Shorthand for the player activity's own hidden texts, used here as Hawk keys and intent
     * extra names.
     */
    private static String key(int start, int end, int key) throws Exception {
        return hidden(VideoPlayerActivity.class, start, end, key);
    }

    @Before
    public void start() throws Exception {
        // Runs on the server's thread for each request: /site requests consume the next queued
        // reply, and all others get whatever listReply holds at that moment.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/site") ? siteReplies.remove() : listReply;
            }
        });
        server.start();
        // The loader instance and the last toast time are static and survive between tests, so
        // both are reset before each test.
        WebPageLoader.instance = null;
        CommonUtils.lastToastTime = 0;
        // Stores the list base under one of the loader's hidden keys, so episode pages are
        // requested as /list/ followed by the page, which resolve checks.
        Hawk.put(hidden(WebPageLoader.class, 267, 276, 8080), server.url("/list/").toString());
        // the signed requests carry a stored identity that the app's start-up stores behind its gate
        Hawk.put(key(35, 43, 6562), "identity");
        Hawk.put(key(104, 112, 2719), "identity");
    }

    @After
    public void stop() throws Exception {
        // Cancels OkGo's pending calls before the server shuts, so a request held open by
        // NO_RESPONSE does not outlive the test.
        OkGo.getInstance().cancelAll();
        server.shutdown();
    }

    /** What the details screens send: the sources and episodes, the album, and the record's ints. */
    private static Intent extras(int playIndex) throws Exception {
        List<VideoList> sources = new ArrayList<>();
        // Two sources, a and b, whose episode urls are the source letter plus the episode number,
        // giving list paths such as /list/a1 and /list/b2. Gson's lenient reading accepts the
        // unquoted names and the single quotes.
        for (String source : new String[]{"a", "b"}) {
            sources.add(new Gson().fromJson("{show:'Source " + source + "',from:'" + source + "',list:["
                    + "{title:'1',url:'" + source + "1'},{title:'2',url:'" + source + "2'}]}", VideoList.class));
        }
        // The episode list mirrors source a, which the tests expect to be tried first: a1 is
        // always asked for before b1.
        List<VideoInfo> episodes = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            VideoInfo info = new VideoInfo();
            info.title = String.valueOf(i);
            info.url = "a" + i;
            episodes.add(info);
        }
        // Sources and episodes reach the screen through the VideoDataManager singleton, not
        // through the intent, so they must be set before open.
        VideoDataManager.getInstance().set(key(342, 352, 8136), sources);
        VideoDataManager.getInstance().set(key(352, 366, 4416), episodes);
        Intent intent = new Intent();
        intent.putExtra(key(374, 381, 1869), "2");
        intent.putExtra(key(381, 388, 11936), "album-1");
        intent.putExtra(key(388, 395, 7750), "Album");
        // Chooses the starting episode: 0 asks for a1 first, and 1 asks for a2.
        intent.putExtra(key(429, 438, 2632), playIndex);
        intent.putExtra(key(452, 462, 553), VideoController.NORMAL_SPEED);
        return intent;
    }

    private void open(Intent intent) {
        // setup runs create, start, resume and the first layout; idle then drains the work the
        // screen posted to the main looper.
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(int seconds) {
        // Moves the paused main looper's clock forward and runs every task due in that span. This
        // is how playback progress and the screen's timers advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private RecordedRequest take() throws InterruptedException {
        // Waits up to 5 s for the next request the server received. Null means the screen never
        // sent it, and the assert fails the test here rather than later.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }

    /** The url list is asked for the episode's page; its playable address comes back through openSource. */
    private void resolve(String page) throws Exception {
        assertEquals("/list/" + page, take().getPath());
        String address = "http://127.0.0.1/v/" + page + ".mp4";
        // Registers a 60000 ms media with no preparation delay for the address. Without this,
        // Robolectric's player rejects the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The address is handed over as the loader would hand it; the remaining arguments are left
        // empty, zero or null.
        activity.openSource(address, "", 0, "", null);
        idle();
    }

    private void key(int action, int keyCode) {
        long now = SystemClock.uptimeMillis();
        // Down and up carry the same time and a repeat count of 0, so each press looks like a
        // fresh tap.
        activity.dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0));
        idle();
    }

    private void press(int keyCode) {
        key(KeyEvent.ACTION_DOWN, keyCode);
        key(KeyEvent.ACTION_UP, keyCode);
    }

    private Album record() {
        // Looks up album-1 with the same 2 the extras send. Exactly one record must exist, so a
        // test that saved twice, or never, fails here.
        List<Album> records = new AlbumRecorder(activity).findAlbums("album-1", 2);
        assertEquals(1, records.size());
        return records.get(0);
    }

    @Test
    public void episodeIsResolvedAndPlaysFromTheOpeningsEndToTheEndingsStart() throws Exception {
        Intent intent = extras(0);
        // Sets an opening of 10 and an ending of 15; the asserts below read them as seconds.
        intent.putExtra(key(482, 490, 11922), 10);
        intent.putExtra(key(490, 497, 2633), 15);
        open(intent);
        resolve("a1");
        assertTrue(activity.videoView.isPlaying());
        assertTrue(activity.videoController.titleText.getText().toString().startsWith("Album"));
        // Playback starts past the 10 s opening, so the position is at least 10000 ms.
        assertTrue(activity.videoView.getCurrentPosition() >= 10000);
        assertEquals(1f, activity.videoView.getSpeed(), 0f);

        // the ending's 15 s are skipped: episode 2 is asked for before episode 1 ends
        advance(36);
        // From at least 10 s, 36 s more reaches at least 46 s. That is past 45 s, where the 15 s
        // ending of a 60 s episode begins, but short of the 60 s end, so this request comes from
        // the skip.
        assertEquals("/list/a2", take().getPath());
        // playIndex moves to the second episode before that episode's address is given.
        assertEquals(1, activity.playIndex);
    }

    @Test
    public void theEndPlaysTheNextEpisodeAndTheLastEndCloses() throws Exception {
        open(extras(0));
        resolve("a1");
        // 61 s carries the first episode past its 60 s end, which requests a2.
        advance(61);
        resolve("a2");
        assertTrue(activity.videoView.isPlaying());
        assertTrue(activity.videoController.titleText.getText().toString().endsWith("2"));

        // The end of the last episode finishes the screen with the smile toast and leaves the
        // record at index 1.
        advance(61);
        assertTrue(activity.isFinishing());
        assertEquals(R.drawable.toast_smile, StandInServer.toastIcon());
        assertEquals(1, record().getPlayIndex());
    }

    /** The engine that is preparing the address reports an error. */
    private void engineFails() throws Exception {
        // Reaches through the video view's private engine wrapper to the platform MediaPlayer it
        // holds; that player's shadow can fire the error listener as a device player would.
        Field player = BaseVideoView.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        Field media = AndroidMediaPlayer.class.getDeclaredField("mMediaPlayer");
        media.setAccessible(true);
        MediaPlayer engine = (MediaPlayer) media.get(player.get(activity.videoView));
        shadowOf(engine).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        idle();
    }

    @Test
    public void playerErrorsTryTwoOtherDecodersThenTheNextSource() throws Exception {
        open(extras(0));
        assertEquals("/list/a1", take().getPath());
        String address = "http://127.0.0.1/v/broken.mp4";
        // A preparation delay of -1 means Robolectric never finishes preparing, so the address
        // stays unready until an error is injected.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60000, -1));
        activity.openSource(address, "", 0, "", null);
        idle();
        // Each error moves playMode on, from 1 to 2 to 3; a third error while in mode 3 gives up
        // on this source.
        engineFails();
        assertEquals(2, activity.playMode);
        engineFails();
        assertEquals(3, activity.playMode);
        engineFails();
        // Only the a1 request so far: the move to the next source waits on the looper.
        assertEquals(1, server.getRequestCount());

        // One second later, the next source's same episode is requested and albumSourceType
        // becomes 1, the second source.
        advance(1);
        assertEquals("/list/b1", take().getPath());
        assertEquals(1, activity.albumSourceType);
    }

    @Test
    public void anAddressThatNeverGetsReadyIsLeftForTheNextSource() throws Exception {
        open(extras(0));
        assertEquals("/list/a1", take().getPath());
        String address = "http://127.0.0.1/v/silent.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60000, -1));
        activity.openSource(address, "", 0, "", null);
        // Nothing new has been asked at 15 s, so the wait is longer than that.
        advance(15);
        assertEquals(1, server.getRequestCount());
        // about 16 s without the engine getting ready, then 1 s more
        advance(3);
        // 15 + 3 = 18 s is past the roughly 17 s described above, so b1 has been requested.
        assertEquals("/list/b1", take().getPath());
    }

    @Test
    public void aDecoderRetryBeforeTheAddressGetsReadyCountsItsOwnWaitOnce() throws Exception {
        open(extras(0));
        assertEquals("/list/a1", take().getPath());
        String address = "http://127.0.0.1/v/silent.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60000, -1));
        activity.openSource(address, "", 0, "", null);
        // The retry at 5 s starts its own wait. At 20 s, past the 17 s a wait begun with the
        // address would take, nothing has been asked; by 23 s, about 5 + 17 + 1, b1 has been.
        advance(5);
        engineFails();
        advance(15);
        assertEquals(1, server.getRequestCount());
        advance(3);
        assertEquals("/list/b1", take().getPath());
    }

    @Test
    public void whenEverySourceFailsTheRecordIsSavedAndTheScreenCloses() throws Exception {
        // Every list request now gets an empty JSON object, and the screen treats that as a failed
        // source.
        listReply = new MockResponse().setBody("{}");
        open(extras(1));
        // settle lets the failed reply land, and each failure takes one more second. After the
        // first, the screen still tries source b; after the second, no source is left.
        StandInServer.settle();
        advance(1);
        StandInServer.settle();
        assertFalse(activity.isFinishing());
        advance(1);
        // Both requests were for episode 2, one under each source, in source order.
        assertEquals("/list/a2", take().getPath());
        assertEquals("/list/b2", take().getPath());
        assertTrue(activity.isFinishing());
        assertEquals(R.drawable.toast_shut, StandInServer.toastIcon());
        // The saved record keeps 1 as its source, the last one tried.
        assertEquals(1, record().getAlbumSourceType());
    }

    @Test
    public void aNextSourceWithNoEpisodesCloses() throws Exception {
        listReply = new MockResponse().setBody("{}");
        open(extras(0));
        // The second source's episodes are emptied after opening, so moving to it finds nothing to
        // play. The screen closes one second after the first failure, without asking again.
        activity.videoLists.get(1).getList().clear();
        StandInServer.settle();
        advance(1);
        assertTrue(activity.isFinishing());
        assertEquals(R.drawable.toast_shut, StandInServer.toastIcon());
    }

    @Test
    public void aSiteThatFailsMovesOnToTheNextSourceWhoseSiteSignsTheList() throws Exception {
        // Turns on the site step under hidden keys and points it at /site on this server.
        Hawk.put(key(65, 69, 6273), 1);
        Hawk.put(key(134, 138, 9877), 1);
        Hawk.put(hidden(WebPageLoader.class, 175, 180, 8368), server.url("/site").toString());
        // The first site call fails with 500. The second answers with device-7 encrypted by
        // CipherUtil, for the screen to decode.
        siteReplies.add(new MockResponse().setResponseCode(500));
        siteReplies.add(new MockResponse().setBody(CipherUtil.encrypt("device-7", "")));
        open(extras(0));
        StandInServer.settle();
        // The failed site call shows the error toast before the move to the next source.
        assertEquals(R.drawable.toast_err, StandInServer.toastIcon());
        advance(1);
        // Three requests arrive in order: the failed site call, the second site call, and the list
        // request for b1. The first two are taken and dropped.
        StandInServer.idleUntil(() -> server.getRequestCount() == 3);
        take();
        take();
        RecordedRequest list = take();
        assertEquals("/list/b1", list.getPath());
        // The decoded site reply is sent as a header value; the assert does not depend on the
        // header's name.
        assertTrue(list.getHeaders().toMultimap().containsValue(Arrays.asList("device-7")));
    }

    @Test
    public void progressIsSavedOnLeavingAndTheNextOpeningResumesThere() throws Exception {
        open(extras(0));
        resolve("a1");
        // Plays 20 s into the first episode before the menus and the back key.
        advance(20);
        // back closes the open episode menu, then asks once more before it saves and leaves
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, activity.videoController.episodeMenuList.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.videoController.menuLayout.getVisibility());
        assertFalse(activity.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        // The saved position, in ms, covers at least the 20 s played.
        int position = record().getCollectionTime();
        assertTrue(position >= 20000);

        // Reopens at the saved episode and passes the saved position under a hidden extra.
        Intent intent = extras(record().getPlayIndex());
        intent.putExtra(key(438, 452, 12065), position);
        // an opening that ends before the resume point does not move it
        intent.putExtra(key(482, 490, 11922), 12);
        open(intent);
        resolve("a1");
        // Playback resumes at or past the saved position, not at the 12 s opening.
        assertTrue(activity.videoView.getCurrentPosition() >= position);
    }

    @Test
    public void aRemoteKeySeeksByTheSavedStep() throws Exception {
        // Stores a step of 30 under the settings screen's key. One right press moves exactly 30000
        // ms, so the step counts seconds.
        Hawk.put(SettingPlayActivity.seekStepKey(), 30);
        open(extras(0));
        resolve("a1");
        long start = activity.videoView.getCurrentPosition();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(start + 30000, activity.videoView.getCurrentPosition());
    }

    @Test
    public void theSpeedMenuSetsTheEnginesSpeedAndTheRecordKeepsIt() throws Exception {
        open(extras(0));
        resolve("a1");
        // the menu opens on 1.0x; two rows down is 1.5x
        press(KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 2; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1.5f, activity.videoView.getSpeed(), 0f);
        // OK pauses, and the controller has the progress saved first
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The record keeps 4 for 1.5x; the controller test sees the same 4 reported when that
        // speed is selected.
        assertEquals(4, record().getAlbumSpeed());
    }

    private void savePreroll(String list) throws Exception {
        // Stores the pre-roll settings under hidden keys: two switches, the address list, and a 5
        // that matches the five seconds the countdown test waits before its skipping press.
        Hawk.put(key(514, 523, 12287), 1);
        Hawk.put(key(523, 534, 4855), 1L);
        Hawk.put(key(534, 544, 4873), list);
        Hawk.put(key(622, 633, 5504), 5L);
    }

    @Test
    public void aPrerollCountsDownBeforeAKeySkipsToTheEpisode() throws Exception {
        String ad = "http://127.0.0.1/ad.mp4";
        // The ad lasts 30000 ms, so its duration tells it apart from the 60000 ms episode.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad), new ShadowMediaPlayer.MediaInfo(30000, 0));
        savePreroll(ad);
        open(extras(0));
        resolve("a1");
        assertEquals(30000, activity.videoView.getDuration());
        assertEquals(View.VISIBLE, activity.showTextView.getVisibility());
        // The countdown text starts with 4 once the ad is up.
        assertTrue(activity.showTextView.getText().toString().startsWith("4"));
        // A press during the countdown changes nothing, and the ad keeps playing.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(30000, activity.videoView.getDuration());

        // After 5 s the same press skips: the countdown hides and the 60000 ms episode plays.
        advance(5);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, activity.showTextView.getVisibility());
        assertEquals(60000, activity.videoView.getDuration());
        assertTrue(activity.videoView.isPlaying());
        // another decoder's retry plays the episode again, not the pre-roll
        engineFails();
        assertEquals(60000, activity.videoView.getDuration());
        assertEquals(View.GONE, activity.showTextView.getVisibility());
    }

    @Test
    public void aPrerollWithNothingListedPlaysTheEpisode() throws Exception {
        // With an empty list there is nothing to play first, so the episode's 60000 ms is what
        // plays.
        savePreroll("");
        open(extras(0));
        resolve("a1");
        assertEquals(60000, activity.videoView.getDuration());
        assertTrue(activity.videoView.isPlaying());
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void theWatermarkShowsAtItsTextSizeAndHidesAfterItsTime() throws Exception {
        // a TV has no phone
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // Watermark settings under hidden keys. The 12, scaled by the xhdpi density of 2, gives
        // the 24 px text size asserted below, and the 10 matches the 10 s after which the
        // watermark hides.
        Hawk.put(key(965, 974, 5138), 1);
        Hawk.put(key(990, 997, 1736), 1);
        Hawk.put(key(828, 838, 6452), "Watermark");
        Hawk.put(key(849, 863, 3939), 20);
        Hawk.put(key(863, 876, 7938), 200);
        Hawk.put(key(946, 957, 8118), 12);
        Hawk.put(key(983, 990, 12130), 10);
        open(extras(0));
        TextView watermark = activity.watermarkView;
        // The watermark is the controller's first child, so the controller's other children draw
        // over it.
        assertSame(watermark, activity.videoController.getChildAt(0));
        assertEquals("Watermark", watermark.getText().toString());
        assertEquals(24f, watermark.getTextSize(), 0f);

        resolve("a1");
        // The watermark is visible once playback starts and is gone 10 s later.
        assertEquals(View.VISIBLE, watermark.getVisibility());
        advance(10);
        assertEquals(View.GONE, watermark.getVisibility());
    }

    @Test
    public void theTrialMarkerOpensVipAndCloses() throws Exception {
        open(extras(0));
        // Takes the a1 list request, which stays pending.
        take();
        // Hands over one of the activity's hidden texts as the address. Instead of playing it, the
        // screen starts VipActivity with the try_vip toast and finishes.
        activity.openSource(key(503, 514, 6592), "", 0, "", null);
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.try_vip), StandInServer.toastText());
        assertTrue(activity.isFinishing());
    }
}
