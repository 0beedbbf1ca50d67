/*
 * Builds the reply bodies and the play record that the details, category and search tests feed to
 * the app. Details and title pages are assembled from plain maps, written to JSON by Gson and
 * passed through CipherUtil.encrypt, so the app reads them along its normal decrypting path.
 * source() makes one play line with numbered episodes, details() and detailsWith() wrap any number
 * of these around fixed title fields, and recommending() returns an info map for detailsWith() to
 * complete. saveRecord() stores a record through AlbumRecorder in the Robolectric application, and
 * hidden() obtains key names from a class's private decoder by reflection.
 */
package com.garmerio.video.vod.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerio.video.vod.db.Album;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.history.AlbumRecorder;
import app.util.CipherUtil;

/**
 * What the details, category and search screens' tests share: hidden names, the title's details
 * and a page of titles as the server sends them, its play record, a row's tile.
 */
public final class DetailReplies {

    private DetailReplies() {
    }

    /** A hidden text of a class's own decoder; the test passes it on and never shows it. */
    public static String hidden(Class<?> owner, String decoder, int start, int end, int key) throws Exception {
        // The decoder must be a static method taking exactly three ints; invoke is called with a
        // null receiver, so an instance method would throw, and setAccessible lets a private
        // decoder be reached.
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

    /**
     * Episodes are numbered from 1, so source("Line A", "a-", 3) lists E1..E3 with urls a-1, a-2,
     * a-3; zero episodes still puts an empty list under "list", and "from" is the show name in
     * lower case.
     */
    static Map<String, Object> source(String show, String prefix, int episodes) {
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
    static String details(Object... sources) {
        return detailsWith(new HashMap<>(), sources);
    }

    /**
     * Fills the caller's map in place and overwrites any of these six keys it already holds, so
     * extra keys such as "about" or "intro" must be added beforehand; the sources go in as an
     * array, which Gson writes as a JSON array.
     */
    static String detailsWith(Map<String, Object> info, Object... sources) {
        info.put("id", "7");
        info.put("title", "Harbour Lights");
        info.put("director", new String[]{"Ada Reed"});
        info.put("actor", new String[]{"Tom Vale"});
        info.put("pubtime", "2021");
        info.put("videolist", sources);
        return CipherUtil.encrypt(new Gson().toJson(info), "");
    }

    /** A page of titles as the category and search screens receive it: encrypted under the unset key. */
    public static String titles(int totalpage, int pagesize, int videonum, int count) {
        // Makes count entries, entry i linking to detail/i; totalpage, pagesize and videonum are
        // passed through unchecked, so a test can make them disagree with count.
        List<Object> data = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Map<String, Object> title = new HashMap<>();
            title.put("title", "Title " + i);
            title.put("nextlink", "detail/" + i);
            data.add(title);
        }
        Map<String, Object> page = new HashMap<>();
        page.put("totalpage", totalpage);
        page.put("pagesize", pagesize);
        page.put("videonum", videonum);
        page.put("data", data);
        return CipherUtil.encrypt(new Gson().toJson(page), "");
    }

    /** Details that recommend one other title, found at nextlink. */
    static Map<String, Object> recommending(String nextlink) {
        Map<String, Object> other = new HashMap<>();
        other.put("title", "Quiet Tide");
        other.put("nextlink", nextlink);
        Map<String, Object> about = new HashMap<>();
        about.put("similary", new Object[]{other});
        Map<String, Object> info = new HashMap<>();
        info.put("about", about);
        return info;
    }

    /** The title's play record: source 1, episode 2, 90 s in, at 1.5x. */
    static void saveRecord() {
        // Source type 1 and play index 1 both count from zero, so the tests expect the second
        // source's second episode (b-2); speed code 4 is read back as 1.5x, and collection time
        // 90000 is the resume point in milliseconds.
        Album saved = new Album();
        saved.setAlbumId("7");
        saved.setTypeId(2);
        saved.setAlbumSourceType(1);
        saved.setPlayIndex(1);
        saved.setCollectionTime(90000);
        saved.setAlbumSpeed(4);
        new AlbumRecorder(RuntimeEnvironment.getApplication()).save(saved);
    }

    /**
     * Gives null for a position the layout manager has not laid out, so callers pass only
     * positions already bound on screen.
     */
    public static View tile(RecyclerView row, int position) {
        return row.getLayoutManager().findViewByPosition(position);
    }
}
