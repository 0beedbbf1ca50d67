/*
 * Drives the older VodDetailsActivity under Robolectric against StandInServer; unlike the newer
 * screen it plays nothing itself and starts VideoPlayerActivity instead. Each test queues a
 * details reply, opens the screen with extras named by the activity's private decoder, then acts
 * on buttons, grids and rows. player() takes the intent that was started, and its extras are read
 * under names decoded from VideoPlayerActivity, while the episode lists handed across are read
 * back from VideoDataManager under such names. AlbumRecorder confirms favourites and follows, and
 * the toast and loading-dialog state show how failures are handled.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garmerio.video.vip.StandInServer;
import com.garmerio.video.vod.domain.VideoDataManager;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.player.VideoPlayerActivity;
import com.garmerio.video.vod.player.controller.VideoController;
import com.juxin.shijie.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.history.AlbumRecorder;
import app.util.AppConfig;
import app.util.CommonUtils;

/** The classic details screen against the local stand-in server; the player it opens is read under its own names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodDetailsActivityTest {
    private StandInServer server;
    private ActivityController<VodDetailsActivity> controller;
    private VodDetailsActivity activity;

    @Before
    public void start() throws Exception {
        // A new server for each test, so queued replies never cross between tests.
        server = new StandInServer();
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    /** Opens the screen for a title of the given type and lets the details arrive. */
    private void open(String sourceType) throws Exception {
        // Both extra names come from the activity's decoder; the second extra aims the details
        // request at detail/7, and settle() waits for that reply to be handled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailsActivity.class)
                .putExtra(hidden(VodDetailsActivity.class, "decode", 94, 101, 3338), sourceType)
                .putExtra(hidden(VodDetailsActivity.class, "decode", 109, 117, 5980), AppConfig.rootFile + "detail/7");
        controller = Robolectric.buildActivity(VodDetailsActivity.class, intent).setup();
        activity = controller.get();
        StandInServer.settle();
    }

    private static String playerKey(int start, int end, int key) throws Exception {
        // Every extra and data key read from the player is decoded here, so the assertions use the
        // same names the player reads.
        return hidden(VideoPlayerActivity.class, "decode", start, end, key);
    }

    /** The full-screen player that the screen opened. */
    private Intent player() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // when nothing was started, the null fails at getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The episodes handed to the player, as it reads them. */
    private static List<VideoInfo> playlist() throws Exception {
        // Read under the player's own key as a raw List, the way the player reads it.
        return VideoDataManager.getInstance().get(playerKey(352, 366, 4416), List.class);
    }

    @Test
    public void detailsAreShown() throws Exception {
        Map<String, Object> info = recommending(AppConfig.rootFile + "detail/8");
        info.put("intro", "A quiet town.");
        server.answerBody(detailsWith(info, source("Line A", "a-", 3), source("Line B", "b-", 2)));
        open("tv");
        assertEquals("/detail/7", server.take().getPath().substring(0, 9));
        assertEquals("Harbour Lights", activity.nameText.getText().toString());
        assertTrue(activity.directorText.getText().toString().contains("Ada Reed"));
        // The intro comes from the extra "intro" key added to the info map before detailsWith
        // filled in the rest.
        assertTrue(activity.introduceText.getText().toString().contains("A quiet town."));
        assertNotNull(activity.poster.getDrawable());
        assertEquals(2, activity.sourceRecycler.getAdapter().getItemCount());
        // urls holds the first source's three episodes, not all five.
        assertEquals(3, activity.urls.size());
        assertEquals(1, activity.recommendGrid.getAdapter().getCount());
        assertNull(CommonUtils.loadingDialog);
    }

    @Test
    public void playOpensThePlayerWithTheTitleSourceAndNormalSpeed() throws Exception {
        server.answerBody(details(source("Line A", "a-", 3), source("Line B", "b-", 2)));
        open("tv");
        // With no saved record there is nothing to resume, so replay stays hidden.
        assertEquals(View.GONE, activity.replayButton.getVisibility());

        activity.playButton.performClick();
        Intent player = player();
        assertEquals("Harbour Lights", player.getStringExtra(playerKey(388, 395, 7750)));
        assertEquals("7", player.getStringExtra(playerKey(381, 388, 11936)));
        assertEquals("tv", player.getStringExtra(playerKey(374, 381, 1869)));
        // A plain play passes source index 0 and normal speed, and sends no episode extra.
        assertEquals(0, player.getIntExtra(playerKey(421, 429, 3130), -1));
        assertEquals(VideoController.NORMAL_SPEED, player.getIntExtra(playerKey(452, 462, 553), -1));
        assertFalse(player.hasExtra(playerKey(429, 438, 2632)));
        assertEquals(3, playlist().size());
        assertEquals("a-1", playlist().get(0).url);
        // A second list under another player key holds two entries, matching the two sources.
        assertEquals(2, VideoDataManager.getInstance().get(playerKey(342, 352, 8136), List.class).size());
    }

    @Test
    public void replayResumesTheSavedRecord() throws Exception {
        saveRecord();
        server.answerBody(details(source("Line A", "a-", 2), source("Line B", "b-", 3)));
        open("tv");
        assertEquals(View.VISIBLE, activity.replayButton.getVisibility());

        activity.replayButton.performClick();
        Intent player = player();
        // Replay passes the record as it was saved: source 1, episode 1, resume point 90000 ms and
        // speed code 4, with Line B's b-1 first in the playlist.
        assertEquals(1, player.getIntExtra(playerKey(421, 429, 3130), -1));
        assertEquals(1, player.getIntExtra(playerKey(429, 438, 2632), -1));
        assertEquals(90000, player.getIntExtra(playerKey(438, 452, 12065), -1));
        assertEquals(4, player.getIntExtra(playerKey(452, 462, 553), -1));
        assertEquals("b-1", playlist().get(0).url);
    }

    @Test
    public void favouriteAndFollowAreAddedAndRemoved() throws Exception {
        server.answerBody(details(source("Line A", "a-", 1)));
        // This decoded type shows the favourite button; a click adds kind 1 with the smile toast,
        // and a second click removes it.
        open(hidden(VodDetailsActivity.class, "decode", 23, 28, 6892));
        assertEquals(View.VISIBLE, activity.favButton.getVisibility());
        AlbumRecorder records = new AlbumRecorder(activity);
        activity.favButton.performClick();
        assertTrue(records.isFavorite("7", 1));
        assertEquals(R.drawable.video_details_yifavicon_selector, shadowOf(activity.favButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.toast_smile, StandInServer.toastIcon());
        activity.favButton.performClick();
        assertFalse(records.isFavorite("7", 1));

        // a series is followed instead
        open("tv");
        assertEquals(View.VISIBLE, activity.collectButton.getVisibility());
        activity.collectButton.performClick();
        assertTrue(records.isFavorite("7", 0));
        assertEquals(R.drawable.video_details_yizhuiju_selector, shadowOf(activity.collectButton.getBackground()).getCreatedFromResId());
        activity.collectButton.performClick();
        assertFalse(records.isFavorite("7", 0));
        assertEquals(R.drawable.video_details_zhuiju_selector, shadowOf(activity.collectButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void anEpisodePageIsChosenAndItsEpisodePlays() throws Exception {
        // Twenty-five episodes make three pages of 10, 10 and 5.
        server.answerBody(details(source("Line A", "a-", 25)));
        open("tv");
        activity.chooseButton.performClick();
        assertEquals(View.VISIBLE, activity.keyArtsLayout.getVisibility());
        assertEquals(View.GONE, activity.recommendLayout.getVisibility());
        assertEquals(3, activity.keyGrid.getAdapter().getCount());

        // Page 2 holds the last five episodes, and its row 3 is episode index 23 (20 + 3).
        activity.keyGrid.performItemClick(null, 2, 2);
        assertEquals(5, activity.keyList.getAdapter().getCount());
        activity.keyList.performItemClick(null, 3, 3);
        assertEquals(23, player().getIntExtra(playerKey(429, 438, 2632), -1));

        // the panel opened again starts on the first page, and its rows count from there
        activity.chooseButton.performClick();
        // Closing and reopening the panel returns it to page 0, so row 3 there is episode index 3.
        activity.chooseButton.performClick();
        assertEquals(10, activity.keyList.getAdapter().getCount());
        activity.keyList.performItemClick(null, 3, 3);
        assertEquals(3, player().getIntExtra(playerKey(429, 438, 2632), -1));
    }

    @Test
    public void aRecommendationReloadsTheScreenOnItsFirstSource() throws Exception {
        server.answerBody(detailsWith(recommending(AppConfig.rootFile + "detail/8"), source("Line A", "a-", 2), source("Line B", "b-", 2)));
        open("tv");
        server.take();
        // Choosing the second source switches urls to Line B's episodes.
        tile(activity.sourceRecycler, 1).performClick();
        assertEquals("b-1", activity.urls.get(0).getUrl());

        server.answerBody(details(source("Line C", "c-", 2), source("Line D", "d-", 2)));
        activity.recommendGrid.performItemClick(null, 0, 0);
        StandInServer.settle();
        assertEquals("/detail/8", server.take().getPath().substring(0, 9));
        // The reload returns to source 0 and shows the new title's first episode, c-1.
        assertEquals(0, activity.sourceIndex);
        assertEquals("c-1", activity.urls.get(0).getUrl());
    }

    @Test
    public void backClosesAnOpenPanelFirst() throws Exception {
        server.answerBody(details(source("Line A", "a-", 2), source("Line B", "b-", 2)));
        open("tv");
        // The intro panel takes the recommendations' place until a source is chosen.
        activity.introduceButton.performClick();
        assertEquals(View.VISIBLE, activity.videoIntroLayout.getVisibility());
        assertEquals(View.GONE, activity.recommendLayout.getVisibility());
        // a source chosen meanwhile brings the recommendations back in the intro's place
        tile(activity.sourceRecycler, 1).performClick();
        assertEquals(View.GONE, activity.videoIntroLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.recommendLayout.getVisibility());

        activity.chooseButton.performClick();
        // The first back only closes the episode panel and brings the recommendations back; the
        // second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.keyArtsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.recommendLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoRecordAResumeKeepsTheChosenSource() throws Exception {
        server.answerBody(details(source("Line A", "a-", 2), source("Line B", "b-", 2)));
        open("tv");
        tile(activity.sourceRecycler, 1).performClick();
        // A pause and resume with no record keeps source 1 and leaves replay hidden.
        controller.pause().resume();
        assertEquals(View.GONE, activity.replayButton.getVisibility());

        activity.playButton.performClick();
        assertEquals(1, player().getIntExtra(playerKey(421, 429, 3130), -1));
        assertEquals("b-1", playlist().get(0).url);
    }

    @Test
    public void anEmptySourceOpensNoPlayer() throws Exception {
        server.answerBody(details(source("Line A", "a-", 0), source("Line B", "b-", 2)));
        open("tv");
        // The first source has no episodes, so play starts nothing and shows the error toast.
        activity.playButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.drawable.toast_err, StandInServer.toastIcon());
    }

    @Test
    public void aLeftoverEpisodeRowOfASourceWithNoListOpensNoPlayer() throws Exception {
        Map<String, Object> none = source("Line B", "b-", 0);
        // Line B has no "list" key at all, not even an empty one.
        none.remove("list");
        server.answerBody(details(source("Line A", "a-", 2), none));
        open("tv");
        activity.chooseButton.performClick();
        tile(activity.sourceRecycler, 1).performClick();
        // Row 0 is left over from Line A's list; on Line B it opens nothing and shows the error
        // toast.
        activity.keyList.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.drawable.toast_err, StandInServer.toastIcon());
    }

    @Test
    public void aServerErrorShowsNothingAndEndsTheLoading() throws Exception {
        // "busy" is not an encrypted details body, so no fields are filled in, yet the loading
        // dialog is still dismissed.
        server.answerBody("busy");
        open("tv");
        assertEquals("", activity.nameText.getText().toString());
        assertNull(CommonUtils.loadingDialog);

        // Once the server is stopped the request itself fails, which shows the loading-error
        // toast.
        server.stop();
        open("tv");
        assertEquals(activity.getString(R.string.str_data_loading_error), StandInServer.toastText());
        assertNull(CommonUtils.loadingDialog);
    }
}
