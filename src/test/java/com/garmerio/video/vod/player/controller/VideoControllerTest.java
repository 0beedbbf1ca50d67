/*
 * Tests VideoController on its own. play builds a plain activity with a VideoView, attaches the
 * controller with a dynamic proxy as its listener that records each callback's name and arguments,
 * and starts a registered ten-minute media. Keys go straight to handleKeyEvent, which must consume
 * every one, and the looper is drained after each key, so the asserts see the menus, seek bar and
 * engine after all posted work. The settings screen is driven through its own UI to store the seek
 * step that the controller later reads.
 */
package com.garmerio.video.vod.player.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.garmerio.video.activity.SettingPlayActivity;
import com.garmerio.video.vod.domain.VideoInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

/** The controller on a VideoView in a plain screen, playing a ten-minute video in Robolectric's media player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VideoControllerTest {
    private static final String URL = "http://localhost/episode.mp4";
    /**
     * Callback names with their argument arrays, such as onEpisodeSelected[1]; tests search the
     * list with contains.
     */
    private final List<String> events = new ArrayList<String>();
    private VideoView videoView;
    private VideoController controller;

    private void play() {
        // 600000 ms, ready at once, so seeks of several minutes stay inside the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoView = new VideoView(activity);
        activity.setContentView(videoView);
        controller = new VideoController(activity, activity);
        // The proxy returns null for every call, which holds only while the listener's methods
        // return no primitive.
        controller.setListener((VideoController.PlayerEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoController.PlayerEventListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        videoView.setVideoController(controller);
        controller.setMainVideo(true);
        videoView.setUrl(URL);
        videoView.start();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(int action, int keyCode, int repeat) {
        long now = SystemClock.uptimeMillis();
        // Asserts that the controller consumed the key; a key it passes on fails the test.
        assertTrue(controller.handleKeyEvent(new KeyEvent(now, now, action, keyCode, repeat)));
        idle();
    }

    private void press(int keyCode) {
        key(KeyEvent.ACTION_DOWN, keyCode, 0);
        key(KeyEvent.ACTION_UP, keyCode, 0);
    }

    @Test
    public void heldKeySeeksOnceByTheSavedStep() {
        // Two clicks on the settings screen's right arrow, then back through its key handling,
        // store the step that later shows as 30 s per seek.
        SettingPlayActivity settings = Robolectric.buildActivity(SettingPlayActivity.class).setup().get();
        settings.fastTimeRightArrow.performClick();
        settings.fastTimeRightArrow.performClick();
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        play();
        // OK pauses, and the progress is saved first
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(videoView.isPlaying());
        assertTrue(events.contains("onSaveProgress"));
        long start = videoView.getCurrentPosition();

        // Three downs with repeat counts 0, 1 and 2 move only the seek bar, by 3 × 30000 = 90000
        // ms; the player stays put until the key comes up.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        assertEquals(start, videoView.getCurrentPosition());
        assertEquals(start + 90000, controller.seekBar.getProgress());
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals(start + 90000, videoView.getCurrentPosition());

        // A left press goes back one step: 90000 − 30000 = 60000 ms past the start.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(start + 60000, videoView.getCurrentPosition());
    }

    @Test
    public void speedMenuSetsTheMarkedSpeedAndReportsIt() {
        play();
        // Up opens the speed list. Two downs from the marked 1.0x reach 1.5x, which is reported as
        // 4, the first of five settings ints.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, controller.speedMenuList.getVisibility());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, controller.menuLayout.getVisibility());
        assertEquals(1.5f, controller.currentSpeed, 0f);
        assertEquals("1.5x", controller.speedText.getText().toString());
        assertTrue(events.contains("onSettingsChanged[4, 0, 0, 0, 0]"));
    }

    @Test
    public void backClosesTheEpisodeMenuBeforeLeaving() {
        play();
        List<VideoInfo> episodes = new ArrayList<VideoInfo>();
        for (int i = 1; i <= 3; i++) {
            VideoInfo info = new VideoInfo();
            info.title = "Episode " + i;
            episodes.add(info);
        }
        controller.setVideoList(episodes);
        // The first down opens the episode menu, and the second moves the mark to the second
        // episode, whose title shows in the marquee.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Episode 2", controller.marqueeTitle.getText().toString());
        // The first back closes the menu and reports it as handled; the second returns false,
        // leaving back to the screen.
        assertTrue(controller.onBackPressed());
        assertEquals(View.GONE, controller.menuLayout.getVisibility());
        assertFalse(controller.onBackPressed());

        // Reopening and moving down once to the second entry selects index 1, which is zero-based.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(events.contains("onEpisodeSelected[1]"));
    }
}
