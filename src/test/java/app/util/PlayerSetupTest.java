/*
 * Checks that the play settings stored in Hawk decide the engine, render view, picture size and
 * engine options that PlayerSetup gives a VideoView. Settings are saved under the keys that
 * SettingPlayActivity's own decoder yields, fetched by reflection. A fresh VideoView is then set
 * up and played against Robolectric's media shadow. Its private BaseVideoView fields are read back
 * by reflection. Hawk keeps each saved value for the rest of a test, so later steps see earlier
 * saves unless they overwrite them.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;

import com.garmerio.video.activity.SettingPlayActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import altplayer.AltPlayerFactory;
import app.player.config.PlayerConfig;
import customrender.SurfaceRenderFactory;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import xyz.doikki.videoplayer.ijk.IjkPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.TextureRenderView;

/** PlayerSetup and PlayerConfig: the saved play settings reach the VideoView and its engine. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSetupTest {
    private static final String VIDEO = "http://127.0.0.1/video.mp4";

    /** A hidden text of the class's own decoder; the test passes it on and never shows it. */
    private static String hidden(Class<?> owner, String decoder, int start, int end, int key) throws Exception {
        // Looks up a static method taking three ints and invokes it with a null receiver;
        // setAccessible lets it reach a private method.
        Method decode = owner.getDeclaredMethod(decoder, int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, start, end, key);
    }

    /** Saves a row's value under the key the settings screen saves it under. */
    private static void save(int start, int end, int key, int value) throws Exception {
        Hawk.put(hidden(SettingPlayActivity.class, "decodeString", start, end, key), value);
    }

    private static void saveType(int type) throws Exception {
        save(118, 127, 11026, type);
    }

    private static Object field(Class<?> owner, Object of, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** Plays the address on the view, through the factory and render view it was given. */
    private static void play(VideoView view, String url) {
        // The registered info makes the address 60 seconds long and ready with no preparation
        // delay in ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        view.setUrl(url);
        view.start();
        // Preparing and starting go through main-looper messages, so the looper is idled before
        // isPlaying is asked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());
    }

    private static Object player(VideoView view) throws Exception {
        return field(BaseVideoView.class, view, "mMediaPlayer");
    }

    private static Object renderView(VideoView view) throws Exception {
        return field(BaseVideoView.class, view, "mRenderView");
    }

    @Test
    public void savedPlayerTypeRenderAndPictureSizeReachTheVideoView() throws Exception {
        // Index 0 is null because type 0 is checked through the player's class instead. Types 1
        // and 3 use the Android factory and type 2 AltPlayerFactory, yet all three play through
        // AndroidMediaPlayer.
        Class<?>[] factories = {null, AndroidMediaPlayerFactory.class, AltPlayerFactory.class, AndroidMediaPlayerFactory.class};
        // Render choices 0 and 1 give a TextureRenderView and 2 a SurfaceRenderView; the check
        // below clamps choice 3 to index 2, so it also expects the surface view.
        Class<?>[] renders = {TextureRenderView.class, TextureRenderView.class, SurfaceRenderFactory.SurfaceRenderView.class};
        for (int choice = 0; choice < 4; choice++) {
            saveType(choice);
            // the render type is read under the key of the screen's row after the seek step
            save(207, 218, 4644, choice);
            // the picture size
            save(155, 165, 4944, choice + 1);
            VideoView view = new VideoView(RuntimeEnvironment.getApplication());
            PlayerSetup.setupPlayerWithOptions(view, 0, false);
            play(view, VIDEO);

            Object factory = field(BaseVideoView.class, view, "mPlayerFactory");
            if (choice == 0) {
                assertSame(PlayerConfig.class, player(view).getClass());
            } else {
                assertSame(factories[choice], factory.getClass());
                assertSame(AndroidMediaPlayer.class, player(view).getClass());
            }
            assertSame(renders[Math.min(choice, 2)], renderView(view).getClass());
            // The screen scale type is the saved picture size unchanged: choice 0 saves 1 and
            // expects 1.
            assertEquals(choice + 1, field(BaseVideoView.class, view, "mCurrentScreenScaleType"));
        }
    }

    @Test
    public void playModeOverridesTheSavedTypeAndUnknownTypesFallBack() throws Exception {
        saveType(0);
        VideoView view = new VideoView(RuntimeEnvironment.getApplication());
        // Play mode 2 wins over the saved type 0 and picks the Android factory.
        PlayerSetup.setupPlayerWithOptions(view, 2, false);
        assertSame(AndroidMediaPlayerFactory.class, field(BaseVideoView.class, view, "mPlayerFactory").getClass());

        // Type 9 matches no choice, and the same view falls back to the Android factory.
        saveType(9);
        PlayerSetup.setupPlayerWithOptions(view, 0, false);
        assertSame(AndroidMediaPlayerFactory.class, field(BaseVideoView.class, view, "mPlayerFactory").getClass());
    }

    @Test
    public void preRollSetupTakesTheIjkEngineWhateverIsSaved() throws Exception {
        saveType(1);
        save(207, 218, 4644, 2);
        save(155, 165, 4944, 3);
        // sourceIndex is static and set before setup; with it at 1, the engine's mode below reads
        // 1.
        PlayerSetup.sourceIndex = 1;
        VideoView view = new VideoView(RuntimeEnvironment.getApplication());
        PlayerSetup.setupPlayer(view);
        play(view, VIDEO);
        // setupPlayer hands over the shared static factory itself, and the type 1, render 2 and
        // size 3 saved above are ignored: the view gets a texture view and scale type 0.
        assertSame(PlayerSetup.playerFactory, field(BaseVideoView.class, view, "mPlayerFactory"));
        assertEquals(1, ((PlayerConfig) player(view)).mode);
        assertSame(TextureRenderView.class, renderView(view).getClass());
        assertEquals(0, field(BaseVideoView.class, view, "mCurrentScreenScaleType"));
    }

    /** The options PlayerConfig sets on the engine's IjkMediaPlayer while the view plays the address. */
    private static Map<Integer, Map<String, Object>> options(String url, int decodeMode, boolean live) throws Exception {
        // The decode mode goes under its own key before setup, so the engine built below reads it.
        save(144, 153, 1281, decodeMode);
        VideoView view = new VideoView(RuntimeEnvironment.getApplication());
        PlayerSetup.setupPlayerWithOptions(view, 0, live);
        play(view, url);
        // The options map is keyed by option category and then by name; the tests below compare
        // categories 1 and 4.
        return ((IjkMediaPlayer) field(IjkPlayer.class, player(view), "mediaPlayer")).options;
    }

    private static String urlPart(int start, int end, int key) throws Exception {
        return hidden(PlayerConfig.class, "decode", start, end, key);
    }

    @Test
    public void playerConfigOptionsReachTheEngineForEachKindOfAddress() throws Exception {
        Map<Integer, Map<String, Object>> plain = options(VIDEO, 0, false);
        // Each triple goes to PlayerConfig's own decoder to build a query part; the test compares
        // option counts and never looks at the text.
        int[][] streamParts = {{17, 21, 9126}, {21, 24, 4132}, {24, 27, 3586}};
        for (int[] part : streamParts) {
            String url = VIDEO + "?" + urlPart(part[0], part[1], part[2]);
            Map<Integer, Map<String, Object>> stream = options(url, 0, false);
            // Each of these three kinds of address adds five category-1 options to the plain
            // address's set and leaves category 4 as it is.
            assertEquals(plain.get(1).size() + 5, stream.get(1).size());
            assertEquals(plain.get(4), stream.get(4));
        }
        String url = VIDEO + "?" + urlPart(27, 32, 6689);
        Map<Integer, Map<String, Object>> keyed = options(url, 0, false);
        // This kind puts the whole address among the category-1 values and adds one category-4
        // option.
        assertTrue(keyed.get(1).containsValue(url));
        assertEquals(plain.get(4).size() + 1, keyed.get(4).size());
    }

    @Test
    public void decodeModeAndLiveChooseTheirOptions() throws Exception {
        Map<Integer, Map<String, Object>> soft = options(VIDEO, 0, false);
        Map<Integer, Map<String, Object>> hard = options(VIDEO, 1, false);
        // Decode mode 1 adds seven category-4 options over mode 0.
        assertEquals(soft.get(4).size() + 7, hard.get(4).size());
        assertFalse(soft.get(1).containsValue(CommonUtils.getUserAgent()));
        // Only a live setup puts CommonUtils' user agent among the category-1 values.
        assertTrue(options(VIDEO, 0, true).get(1).containsValue(CommonUtils.getUserAgent()));
    }

    @Test
    public void tamperedBuildEndsTheProcessBeforeSetup() {
        // FLAG_DEBUGGABLE is set on the app's own ApplicationInfo; setup then has the process
        // killed, which ShadowProcess only records, so the test goes on to check it.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PlayerSetup.setupPlayerWithOptions(new VideoView(RuntimeEnvironment.getApplication()), 0, false);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
