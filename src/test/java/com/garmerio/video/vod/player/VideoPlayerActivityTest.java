package com.garmerio.video.vod.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garmerio.video.vod.domain.VideoDataManager;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.domain.VideoList;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.player.config.WebPageLoader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VideoPlayerActivityTest {
    private final MockWebServer server = new MockWebServer();
    private VideoPlayerActivity activity;

    /** A hidden text of the class's own decoder; the test passes it on and never shows it. */
    private static String hidden(Class<?> owner, int start, int end, int key) throws Exception {
        Method decode = owner.getDeclaredMethod("decode", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, start, end, key);
    }

    private static String key(int start, int end, int key) throws Exception {
        return hidden(VideoPlayerActivity.class, start, end, key);
    }

    @Before
    public void start() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
            }
        });
        server.start();
        WebPageLoader.instance = null;
        Hawk.put(hidden(WebPageLoader.class, 267, 276, 8080), server.url("/list/").toString());
        // the signed requests carry a stored identity that the app's start-up stores behind its gate
        Hawk.put(key(35, 43, 6562), "identity");
        Hawk.put(key(104, 112, 2719), "identity");
    }

    @After
    public void stop() throws Exception {
        OkGo.getInstance().cancelAll();
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoPlayerActivity open(int playIndex) throws Exception {
        List<VideoList> sources = new ArrayList<>();
        for (String source : new String[]{"a", "b"}) {
            sources.add(new Gson().fromJson("{show:'Source " + source + "',from:'" + source + "',list:["
                    + "{title:'1',url:'" + source + "1'},{title:'2',url:'" + source + "2'}]}", VideoList.class));
        }
        List<VideoInfo> episodes = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            VideoInfo info = new VideoInfo();
            info.title = String.valueOf(i);
            info.url = "a" + i;
            episodes.add(info);
        }
        VideoDataManager.getInstance().set(key(342, 352, 8136), sources);
        VideoDataManager.getInstance().set(key(352, 366, 4416), episodes);
        Intent intent = new Intent();
        intent.putExtra(key(374, 381, 1869), "2");
        intent.putExtra(key(381, 388, 11936), "album-1");
        intent.putExtra(key(388, 395, 7750), "Album");
        intent.putExtra(key(429, 438, 2632), playIndex);
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void episodeIsResolvedAndPlays() throws Exception {
        open(0);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/list/a1", request.getPath());
        String address = "http://127.0.0.1/v/a1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity.openSource(address, "", 0, "", null);
        idle();
        assertTrue(activity.videoView.isPlaying());
    }
}
