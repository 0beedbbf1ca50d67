/*
 * Drives NewVodDetailsActivity and its preview player under Robolectric in a 960x540dp landscape
 * configuration, with the details and episode-address requests answered by StandInServer. Each
 * test queues a reply with answerBody, opens the screen with open(), then reads the requests back
 * with server.take() in the order they were made: first the details path, then the preview's
 * /list/ request for the chosen episode. Keys reach the screen either straight through the
 * activity (key) or through the window's view root (remote), which also moves focus.
 * addressArrives() opens a file in ShadowMediaPlayer where a loader reply would be, and each
 * action is followed by looper idling or StandInServer.settle() so that posted work and replies
 * finish before anything is asserted.
 */
package com.garmerio.video.vod.detail;

import static com.garmerio.video.vod.detail.DetailReplies.details;
import static com.garmerio.video.vod.detail.DetailReplies.detailsWith;
import static com.garmerio.video.vod.detail.DetailReplies.hidden;
import static com.garmerio.video.vod.detail.DetailReplies.recommending;
import static com.garmerio.video.vod.detail.DetailReplies.saveRecord;
import static com.garmerio.video.vod.detail.DetailReplies.source;
import static com.garmerio.video.vod.detail.DetailReplies.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garmerio.video.vip.StandInServer;
import com.garmerio.video.vod.db.Album;
import com.garmerio.video.vod.player.controller.VideoController;
import com.garmerio.video.vod.player.controller.VodPlayerController;
import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import app.history.AlbumRecorder;
import app.player.config.WebPageLoader;
import app.util.AppConfig;
import app.util.CommonUtils;

/** The details screen with its preview player, against the local stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class NewVodDetailsActivityTest {
    /**
     * Registered in addressArrives() as a 600-second file, so advancing the clock by 600 s runs an
     * episode to its end.
     */
    private static final String VIDEO = "http://127.0.0.1/preview.mp4";
    private StandInServer server;
    private ActivityController<NewVodDetailsActivity> controller;
    private NewVodDetailsActivity activity;

    @Before
    public void start() throws Exception {
        // A new server for each test, so replies queued by one test never reach another.
        server = new StandInServer();
        // the preview's address requests go to the stand-in, stored under the loader's own key
        Hawk.put(hidden(WebPageLoader.class, "decode", 267, 276, 8080), AppConfig.rootFile + "list/");
        // The loader's root is pointed at rootFile + "list/", which is why episode requests appear
        // as /list/a-1 and so on; clearing the instance keeps a loader from an earlier test from
        // being reused.
        WebPageLoader.instance = null;
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    /** Opens the screen for a title of the given type and lets the details arrive. */
    private void open(String albumType) throws Exception {
        // Both extra names come from the activity's own decoder; the second extra aims the details
        // request at detail/7 on the local root, and settle() lets that reply arrive and be
        // handled before open() returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVodDetailsActivity.class)
                .putExtra(hidden(NewVodDetailsActivity.class, "decodeString", 111, 118, 4488), albumType)
                .putExtra(hidden(NewVodDetailsActivity.class, "decodeString", 126, 134, 2817), AppConfig.rootFile + "detail/7");
        controller = Robolectric.buildActivity(NewVodDetailsActivity.class, intent).setup();
        activity = controller.get();
        StandInServer.settle();
    }

    @Test
    public void detailsAreShownAndThePreviewAsksForTheFirstEpisode() throws Exception {
        server.answerBody(details(source("Line A", "a-", 3), source("Line B", "b-", 2)));
        open("tv");
        // Only the first nine characters are compared, so anything after the path, such as a
        // query, is ignored.
        assertEquals("/detail/7", server.take().getPath().substring(0, 9));
        assertEquals("Harbour Lights", activity.nameView.getText().toString());
        assertTrue(activity.directorView.getText().toString().contains("Ada Reed"));
        assertEquals(2, activity.sourceRecyclerView.getAdapter().getItemCount());
        assertEquals(3, activity.episodeRecyclerView.getAdapter().getItemCount());
        // Without a record, the preview asks for the first episode of the first source.
        assertEquals("/list/a-1", server.take().getPath());
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed
        // callbacks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(int keyCode) {
        // Goes straight to the activity and skips the view root, so an arrow that no view handles
        // does not move the focus; a down and an up are both sent, since handlers may act on
        // either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** A key from the remote through the window, which moves the focus on an arrow that no view takes. */
    private void remote(int keyCode) {
        // Going through ViewRootImpl makes an unhandled arrow run a focus search, as keys from a
        // real remote do.
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /**
     * What the loader hands on when a reply names the address (the reply's fields have hidden
     * names, so the stand-in cannot send it): the player plays it in Robolectric's media player.
     */
    private VodPlayerController addressArrives() {
        // The media info must be registered before openSource, or ShadowMediaPlayer rejects the
        // data source; the idle then lets preparation finish and playback start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(600000, 0));
        activity.playerFragment.openSource(VIDEO, "", 0, "", null);
        idle();
        return activity.playerFragment;
    }

    private Album record() {
        // Exactly one record is expected for title 7 under type 2, and its play index counts from
        // zero.
        List<Album> records = new AlbumRecorder(activity).findAlbums("7", 2);
        assertEquals(1, records.size());
        return records.get(0);
    }

    @Test
    public void previewPlaysGoesFullScreenTakesTheKeysFirstAndBackLeavesFullScreenFirst() throws Exception {
        server.answerBody(details(source("Line A", "a-", 3)));
        open("tv");
        VodPlayerController player = addressArrives();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, player.coverImage.getVisibility());
        // Kept so the test can check that leaving full screen restores the preview's own width.
        int previewWidth = activity.previewPlayerContainer.getLayoutParams().width;

        activity.playButton.performClick();
        assertTrue(activity.isFullscreen);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.previewPlayerContainer.getLayoutParams().width);
        assertEquals(View.GONE, activity.controlRoot.getVisibility());
        // the player takes the keys: down opens its episode menu, and back closes the menu first
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, player.videoController.episodeMenuList.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, player.videoController.episodeMenuList.getVisibility());
        assertTrue(activity.isFullscreen);
        // OK pauses, and the record keeps the source and episode
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.isPlaying());
        // Index 0 means the record still holds the first episode.
        assertEquals(0, record().getPlayIndex());

        key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFullscreen);
        assertEquals(previewWidth, activity.previewPlayerContainer.getLayoutParams().width);
        assertEquals(View.VISIBLE, activity.controlRoot.getVisibility());
        // Back is pressed twice: the first press only leaves full screen, and only the second
        // finishes the activity.
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEpisodeThatEndsGivesWayToTheNextAndTheLastLeavesFullScreen() throws Exception {
        server.answerBody(details(source("Line A", "a-", 2)));
        open("tv");
        // Two takes drain the details request and the first episode's request, so the next take
        // sees only what the episode's end causes.
        server.take();
        server.take();
        addressArrives();
        activity.playButton.performClick();

        // Six hundred seconds reach the end of the 600-second file, so playback moves to index 1
        // (a-2) and stays full screen.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.SECONDS);
        StandInServer.settle();
        assertEquals("/list/a-2", server.take().getPath());
        assertEquals(1, activity.playIndex);
        assertTrue(activity.isFullscreen);

        addressArrives();
        // With only two episodes, the end of a-2 has no successor, so full screen is left and the
        // record keeps index 1.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(activity.isFullscreen);
        assertEquals(1, record().getPlayIndex());
    }

    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        server.answerBody(details(source("Line A", "a-", 1)));
        // This decoded type makes the screen show the favourite button; each click flips the
        // record for kind 1 and swaps the button's background, and adding also shows the smile
        // toast.
        open(hidden(NewVodDetailsActivity.class, "decodeString", 40, 45, 8019));
        assertEquals(View.VISIBLE, activity.favoriteButton.getVisibility());
        AlbumRecorder records = new AlbumRecorder(activity);

        activity.favoriteButton.performClick();
        assertTrue(records.isFavorite("7", 1));
        assertEquals(R.drawable.video_details_yifavicon_selector, shadowOf(activity.favoriteButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.toast_smile, StandInServer.toastIcon());
        activity.favoriteButton.performClick();
        assertFalse(records.isFavorite("7", 1));
        assertEquals(R.drawable.video_details_favicon_selector, shadowOf(activity.favoriteButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSourceAPartAndAnEpisodeAreChosen() throws Exception {
        // Three sources with 2, 30 and 2 episodes, so the long middle source gets ranges.
        server.answerBody(details(source("Line A", "a-", 2), source("Line B", "b-", 30), source("Line C", "c-", 2)));
        open("tv");
        server.take();
        server.take();
        // Out of touch mode, requestFocus can land on tiles that are not focusable in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);

        // a chosen source plays its episode
        tile(activity.sourceRecyclerView, 2).performClick();
        StandInServer.settle();
        assertEquals("/list/c-1", server.take().getPath());
        // moving over a source only shows its episodes and ranges
        tile(activity.sourceRecyclerView, 1).requestFocus();
        idle();
        assertEquals(30, activity.episodeRecyclerView.getAdapter().getItemCount());
        assertEquals(3, activity.partRecyclerView.getAdapter().getItemCount());
        assertEquals("c-1", activity.playerFragment.playUrl);

        tile(activity.partRecyclerView, 2).requestFocus();
        // The clock is moved 100 ms so any posted scroll runs before the position is read; the
        // third range starting at 20 means ten episodes per range.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(20, ((LinearLayoutManager) activity.episodeRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());

        // an episode chosen in those rows plays on that source, full screen
        tile(activity.episodeRecyclerView, 23).performClick();
        StandInServer.settle();
        assertEquals("/list/b-24", server.take().getPath());
        assertEquals(1, activity.playerFragment.currentIndex);
        assertTrue(activity.isFullscreen);
    }

    @Test
    public void theRemoteMovesAlongALongRowTileByTileAndOkPlaysAnEpisodeOfALaterRange() throws Exception {
        // With 34 episodes the ranges hold 0-9, 10-19, 20-29 and 30-33, so the third range starts
        // at tile 20.
        server.answerBody(details(source("Line A", "a-", 34)));
        open("tv");
        server.take();
        server.take();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The window is marked focused before keys pass through its view root.
        controller.windowFocusChanged(true);
        tile(activity.partRecyclerView, 2).requestFocus();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        tile(activity.episodeRecyclerView, 20).requestFocus();
        // Nine right presses move one tile each, from tile 20 to tile 29, so OK then plays the
        // 30th episode, a-30.
        for (int i = 0; i < 9; i++) {
            remote(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertSame(tile(activity.episodeRecyclerView, 29), activity.getWindow().getDecorView().findFocus());
        remote(KeyEvent.KEYCODE_DPAD_CENTER);
        StandInServer.settle();
        assertEquals("/list/a-30", server.take().getPath());
    }

    @Test
    public void aSavedRecordPicksTheSourceEpisodeSpeedAndResumePoint() throws Exception {
        // The record holds source 1 and episode 1, so the preview's only request after the details
        // is b-2.
        saveRecord();
        server.answerBody(details(source("Line A", "a-", 2), source("Line B", "b-", 3)));
        open("tv");
        server.take();
        assertEquals("/list/b-2", server.take().getPath());
        // the speed takes on the player once it is prepared (Robolectric's media player has no
        // speeds), the resume point once the address arrives
        VodPlayerController player = activity.playerFragment;
        // Speed code 4 from the record appears on the controller as 1.5.
        assertEquals(1.5f, player.videoController.currentSpeed, 0f);
        assertEquals(90000, player.position);
        // so the engine refuses it as it becomes ready: that error is not handled inside the
        // player's own callback, and a second later the episode goes to the next source
        addressArrives();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        StandInServer.settle();
        // The hand-over goes from source 1 back round to source 0, so the same episode is asked of
        // Line A as a-2.
        assertEquals("/list/a-2", server.take().getPath());
    }

    @Test
    public void aResumePointPastTheOpeningIsWhereThePreviewStartsAndTheNextEpisodeSkipsTheOpening() throws Exception {
        // The resume point is 40000 ms and the opening skip is 12, which the assertions below read
        // as seconds.
        Album saved = new Album();
        saved.setAlbumId("7");
        saved.setTypeId(2);
        saved.setCollectionTime(40000);
        saved.setAlbumSpeed(VideoController.NORMAL_SPEED);
        saved.setAlbumjumpstart(12);
        new AlbumRecorder(RuntimeEnvironment.getApplication()).save(saved);
        server.answerBody(details(source("Line A", "a-", 2)));
        open("tv");
        VodPlayerController player = addressArrives();
        // The first episode starts at or after the 40 s resume point.
        assertTrue(player.videoView.getCurrentPosition() >= 40000);
        player.switchEpisode(1);
        long start = addressArrives().videoView.getCurrentPosition();
        // The next episode skips the opening instead: it starts at 12000 ms or later, yet before
        // 40000, so the resume point is not carried over.
        assertTrue(start >= 12000 && start < 40000);
    }

    @Test
    public void anEmptySourceGivesNoEpisodesAndPlaysNothing() throws Exception {
        // An empty first source leaves no episode to play: the player holds no album and the
        // loader gets no callback.
        server.answerBody(details(source("Line A", "a-", 0), source("Line B", "b-", 2)));
        open("tv");
        assertEquals(2, activity.sourceRecyclerView.getAdapter().getItemCount());
        assertEquals(0, activity.episodeRecyclerView.getAdapter().getItemCount());
        assertNull(activity.playerFragment.album);
        assertNull(WebPageLoader.getInstance().callback);
    }

    @Test
    public void aSourceWithNoAddressHandsTheEpisodeToTheNextAndTheFailureShowsWhenAllFail() throws Exception {
        server.answerBody(details(source("Line A", "a-", 2), source("Line B", "b-", 2)));
        open("tv");
        server.take();
        assertEquals("/list/a-1", server.take().getPath());
        VodPlayerController player = activity.playerFragment;
        // the stand-in's answer names no address: a second later the next source is asked
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        StandInServer.settle();
        assertEquals("/list/b-1", server.take().getPath());
        // Source index 1 is now in use, and the failure line stays hidden while b-1 is pending.
        assertEquals(1, activity.currentSourceIndex);
        assertEquals(View.GONE, player.titleText.getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Another second passes with b-1 also naming no address; since every source has failed,
        // the failure line shows.
        assertEquals(View.VISIBLE, player.titleText.getVisibility());

        // a tap on the failure line asks again
        player.titleText.performClick();
        StandInServer.settle();
        assertEquals("/list/b-1", server.take().getPath());
        assertEquals(View.GONE, player.titleText.getVisibility());
    }

    @Test
    public void aServerErrorShowsNothingAndEndsTheLoading() throws Exception {
        // "busy" is not an encrypted details body, so no fields are filled in, yet the loading
        // dialog is still dismissed.
        server.answerBody("busy");
        open("tv");
        assertEquals("", activity.nameView.getText().toString());
        assertNull(CommonUtils.loadingDialog);

        // Once the server is stopped the request itself fails, which shows the loading-error
        // toast.
        server.stop();
        open("tv");
        assertEquals(activity.getString(R.string.str_data_loading_error), StandInServer.toastText());
        assertNull(CommonUtils.loadingDialog);
    }

    @Test
    public void aRecommendationReloadsTheScreenWithOnePlayer() throws Exception {
        // The first title recommends detail/8, and the reply for that page is queued before the
        // click so the reload receives it.
        server.answerBody(detailsWith(recommending(AppConfig.rootFile + "detail/8"), source("Line A", "a-", 2)));
        open("tv");
        server.take();
        server.take();

        server.answerBody(details(source("Line C", "c-", 2)));
        activity.recommendGrid.performItemClick(null, 0, 0);
        StandInServer.settle();
        assertEquals("/detail/8", server.take().getPath().substring(0, 9));
        assertEquals("/list/c-1", server.take().getPath());
        // A single fragment after the reload shows the player was not added a second time.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("c-1", activity.playerFragment.playUrl);
    }
}
