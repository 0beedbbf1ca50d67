package com.garmerio.video.vod.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.garmerio.video.vip.StandInServer;
import com.google.gson.Gson;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.player.config.WebPageLoader;
import app.util.AppConfig;
import app.util.CipherUtil;

/** The details screen with its preview player, against the local stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class NewVodDetailsActivityTest {
    private StandInServer server;
    private ActivityController<NewVodDetailsActivity> controller;
    private NewVodDetailsActivity activity;

    /** A hidden text of a class's own decoder; the test passes it on and never shows it. */
    private static String hidden(Class<?> owner, String decoder, int start, int end, int key) throws Exception {
        Method decode = owner.getDeclaredMethod(decoder, int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, start, end, key);
    }

    private static Map<String, Object> episode(String title, String url) {
        Map<String, Object> episode = new HashMap<>();
        episode.put("title", title);
        episode.put("url", url);
        return episode;
    }

    private static Map<String, Object> source(String show, String prefix, int episodes) {
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= episodes; i++) {
            list.add(episode("E" + i, prefix + i));
        }
        Map<String, Object> source = new HashMap<>();
        source.put("show", show);
        source.put("from", show.toLowerCase());
        source.put("list", list);
        return source;
    }

    /** The title's details as the server sends them: encrypted under the unset key. */
    private static String details(Object... sources) {
        Map<String, Object> info = new HashMap<>();
        info.put("id", "7");
        info.put("title", "Harbour Lights");
        info.put("director", new String[]{"Ada Reed"});
        info.put("actor", new String[]{"Tom Vale"});
        info.put("pubtime", "2021");
        info.put("videolist", sources);
        return CipherUtil.encrypt(new Gson().toJson(info), "");
    }

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        // the preview's address requests go to the stand-in, stored under the loader's own key
        Hawk.put(hidden(WebPageLoader.class, "decode", 267, 276, 8080), AppConfig.rootFile + "list/");
        WebPageLoader.instance = null;
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    /** Opens the screen for a title of the given type and lets the details arrive. */
    private void open(String albumType) throws Exception {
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
        assertEquals("/detail/7", server.take().getPath().substring(0, 9));
        assertEquals("Harbour Lights", activity.nameView.getText().toString());
        assertTrue(activity.directorView.getText().toString().contains("Ada Reed"));
        assertEquals(2, activity.sourceRecyclerView.getAdapter().getItemCount());
        assertEquals(3, activity.episodeRecyclerView.getAdapter().getItemCount());
        assertEquals("/list/a-1", server.take().getPath());
    }
}
