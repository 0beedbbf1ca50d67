/*
 * Tests the search screen against a StandInServer that answers /suggest/ and /search/ paths with
 * set bodies. open points AppConfig's two addresses at those paths, opens the screen, and takes
 * its first suggest request. Each on-screen key sends one suggest and one search request; type
 * takes them in pairs before settle lets the replies land, so the tests can then read the
 * suggestion list, the results grid and its count. Replies come from CipherUtil and the
 * DetailReplies helpers, and some tests change them partway or stop the server to reach the empty,
 * undecodable and failed cases.
 */
package com.garmerio.video.vod.search;

import static com.garmerio.video.vod.detail.DetailReplies.hidden;
import static com.garmerio.video.vod.detail.DetailReplies.tile;
import static com.garmerio.video.vod.detail.DetailReplies.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmerio.video.vip.StandInServer;
import com.garmerio.video.vip.VipActivity;
import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;

/** The search screen against the local stand-in server: suggestions under /suggest/, results under /search/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SearchActivityTest {
    private StandInServer server;
    private SearchActivity activity;

    @Before
    public void open() throws Exception {
        server = new StandInServer();
        // AppConfig's addresses are static fields set before the screen is built, so its very
        // first request already goes to the server.
        AppConfig.suggestApi = AppConfig.rootFile + "suggest/";
        AppConfig.searchApi = AppConfig.rootFile + "search/";
        // The suggestion body is a two-word JSON array encrypted by CipherUtil, in the form the
        // screen decodes.
        server.answerBodyAt("/suggest/", CipherUtil.encrypt("[\"ALPHA\",\"ALIEN\"]", ""));
        // With these arguments a search page holds 30 titles, as the first test counts.
        server.answerBodyAt("/search/", titles(2, 30, 45, 30));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Opening alone asks for suggestions once, before any key is pressed.
        assertTrue(server.take().getPath().startsWith("/suggest/"));
        StandInServer.settle();
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    /** Presses the on-screen keys, each by its tag, and returns the paths of the requests they send. */
    private String type(String... keys) throws Exception {
        StringBuilder paths = new StringBuilder();
        for (String key : keys) {
            activity.getWindow().getDecorView().findViewWithTag(key).performClick();
            // Both paths for a key are taken in the order the server received them; callers check
            // them with contains, so that order does not matter.
            paths.append(server.take().getPath()).append(' ').append(server.take().getPath()).append(' ');
        }
        StandInServer.settle();
        return paths.toString();
    }

    private String input() {
        return activity.inputField.getText().toString();
    }

    @Test
    public void aTypedWordsSuggestionsAndPagedResults() throws Exception {
        String paths = type("A");
        assertTrue(paths.contains("/suggest/A") && paths.contains("/search/A"));
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(30, activity.gridView.getAdapter().getCount());
        assertTrue(activity.titleView.getText().toString().startsWith("A"));
        // No loading dialog is left open after the replies land.
        assertNull(CommonUtils.loadingDialog);

        // Selecting the last of the 30 asks for the next page, which is appended to make 60.
        activity.gridView.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.take().getPath().startsWith("/search/A"));
        StandInServer.settle();
        assertEquals(60, activity.gridView.getAdapter().getCount());

        // Clicking the first suggestion searches for it as a new word, and the grid restarts at
        // one page of 30.
        tile(activity.recyclerView, 0).performClick();
        assertTrue(server.take().getPath().startsWith("/search/ALPHA"));
        StandInServer.settle();
        assertEquals(30, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void aWordsReplyInBeforeTheNextKeyIsNotMixedIntoTheNextWordsResults() throws Exception {
        activity.getWindow().getDecorView().findViewWithTag("A").performClick();
        server.take();
        server.take();
        // arrive is called between the two keys. Afterwards the grid holds 30, one page, so the
        // first word's results were not added to the second word's.
        StandInServer.arrive();
        type("B");
        assertEquals(30, activity.gridView.getAdapter().getCount());
        assertNull(CommonUtils.loadingDialog);
    }

    @Test
    public void theKeyboardTypesDeletesAndClears() throws Exception {
        type("A", "B");
        assertEquals("AB", input());
        // Delete removes the last typed letter; clear empties the input and puts back the
        // all-results title.
        activity.findViewById(R.id.search_keybord_full_del).performClick();
        assertEquals("A", input());
        activity.findViewById(R.id.search_keybord_full_clear).performClick();
        StandInServer.settle();
        assertEquals("", input());
        assertEquals(activity.getString(R.string.search_allline), activity.titleView.getText().toString());
    }

    @Test
    public void aResultAsksForItsDetailsBehindTheGates() throws Exception {
        // the session that the start-up's registration stores, and a VIP expiry an hour ahead, as the VIP screen stores it
        Hawk.put(hidden(activity.gridView.getOnItemClickListener().getClass(), "decodeString", 0, 8, -22019), "session");
        Hawk.put(hidden(SearchActivity.class, "decodeString", 97, 100, 11469), String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        type("A");
        // Clicks position 0 with no view, as a remote's select would.
        activity.gridView.performItemClick(null, 0, 0);
        // the details reply is read only through hidden names: the job is driven up to its request
        assertFalse(StandInServer.openedText(server.take()).isEmpty());
        // No screen is started, so neither gate turned the click away.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noSessionSendsTheUserToTheAccountScreen() throws Exception {
        type("A");
        activity.gridView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the stored session, the click starts VipActivity.
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFirstPageShowsNoResultsAndAnEmptyLaterPageKeepsThem() throws Exception {
        // A first page with no titles leaves the grid empty.
        server.answerBodyAt("/search/", titles(0, 30, 0, 0));
        type("A");
        assertEquals(0, activity.gridView.getAdapter().getCount());

        server.answerBodyAt("/search/", titles(2, 30, 45, 30));
        type("B");
        // The body is replaced before the page request, so the later page is empty and the grid
        // keeps its 30.
        server.answerBodyAt("/search/", titles(2, 30, 45, 0));
        activity.gridView.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        // The page request carries AB, the whole typed input.
        assertTrue(server.take().getPath().startsWith("/search/AB"));
        StandInServer.settle();
        assertEquals(30, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void aReplyThatDoesNotDecodeShowsNothingAndNoServerTheLoadingError() throws Exception {
        // Empty bodies do not decode, so both lists stay empty.
        server.answerBodyAt("/suggest/", "");
        server.answerBodyAt("/search/", "");
        type("A");
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(0, activity.gridView.getAdapter().getCount());

        // With the server stopped, the key's requests fail. That gives the loading-error toast,
        // leaves no dialog open and keeps currentPage at 0.
        server.stop();
        activity.getWindow().getDecorView().findViewWithTag("B").performClick();
        StandInServer.settle();
        assertTrue(StandInServer.toasted(activity.getString(R.string.str_data_loading_error)));
        assertNull(CommonUtils.loadingDialog);
        assertEquals(0, activity.currentPage);
    }
}
