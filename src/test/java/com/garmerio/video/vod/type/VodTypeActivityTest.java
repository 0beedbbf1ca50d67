/*
 * Drives VodTypeActivity under Robolectric against a StandInServer that answers paths under /type/
 * with pages built by titles(), and checks what the screen asks for and what it shows. Each test
 * opens category 3 through open(), reads the paths of the requests it sent with paths(), then
 * checks the grid's adapter count, the sum text, pageIndex, the loading dialog and any screen it
 * starts. start() must run before open() so the list address already points at the server.
 * signIn() must run before open() or a click so the gates find a stored session and VIP expiry.
 */
package com.garmerio.video.vod.type;

import static com.garmerio.video.vod.detail.DetailReplies.hidden;
import static com.garmerio.video.vod.detail.DetailReplies.tile;
import static com.garmerio.video.vod.detail.DetailReplies.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garmerio.video.vip.StandInServer;
import com.garmerio.video.vip.VipActivity;
import com.garmerio.video.vod.domain.VodTypeBean;
import com.garmerio.video.vod.search.SearchActivity;
import com.google.gson.Gson;
import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppConfig;
import app.util.CommonUtils;

/** The category screen against the local stand-in server, its titles under /type/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodTypeActivityTest {
    /**
     * A new server in every start(), closed in stop(), so no test reads requests or answers left
     * by another.
     */
    private StandInServer server;
    /**
     * Null until open() runs.
     */
    private VodTypeActivity activity;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        // The field is static and aServerErrorShowsTheLoadingError moves it to busy/, so it is set
        // again before every test; the screen adds the category to it, giving paths such as
        // /type/3.
        AppConfig.typeListApi = AppConfig.rootFile + "type/";
        // With this reply the first page holds 30 titles and the sum text shows 45, and each later
        // page again holds 30, as the first test counts.
        server.answerBodyAt("/type/", titles(2, 30, 45, 30));
    }

    @After
    public void stop() throws Exception {
        // Runs in @After even when an assertion fails, so a failed test leaves no server open.
        server.close();
    }

    private static String key(int start, int end, int key) throws Exception {
        // Returns what hidden() gives for VodTypeActivity's decodeString with these three numbers;
        // the tests use it as the intent extra name and as the Hawk keys the screen reads.
        return hidden(VodTypeActivity.class, "decodeString", start, end, key);
    }

    /** Opens category 3, with a subclass 8 and two areas, and lets its first page arrive. */
    private void open() throws Exception {
        // Subclass 8 is what tile 1 of the class row asks for, and South is what tile 2 of the
        // area row adds, as the filter test shows.
        VodTypeBean bean = new Gson().fromJson("{\"typeId\":3,\"name\":\"Films\",\"subclass\":[{\"id\":8,\"name\":\"Drama\"}],"
                + "\"extendArea\":[\"North\",\"South\"]}", VodTypeBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodTypeActivity.class)
                .putExtra(key(127, 135, 7520), bean);
        // setup() takes the activity through create, start and resume before settle() lets its
        // first reply in.
        activity = Robolectric.buildActivity(VodTypeActivity.class, intent).setup().get();
        StandInServer.settle();
    }

    /** Behind the gates: the session that the start-up's registration stores, and a VIP expiry an hour ahead, as the VIP screen stores it. */
    private void signIn() throws Exception {
        Hawk.put(key(287, 295, 5826), "session");
        // The expiry is in epoch seconds, stored as a String: a clock at 1000000 s stores 1003600,
        // which stays ahead for the whole test.
        Hawk.put(key(358, 361, 3418), String.valueOf(System.currentTimeMillis() / 1000 + 3600));
    }

    /** The paths of the next requests, in any order. */
    private String paths(int count) throws Exception {
        // Idling the main looper first runs any job the last step posted, so its requests are sent
        // before take() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // count must match the requests the step sends; each filter click below sends two.
            paths.append(server.take().getPath()).append(' ');
        }
        // Settling after the takes lets the replies to these requests reach the screen before the
        // caller asserts.
        StandInServer.settle();
        return paths.toString();
    }

    private String started() {
        // getNextStartedActivity removes the intent it returns, so two calls check two separate
        // starts; with no start it gives null and this line throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void click(int row, int position) {
        tile(activity.findViewById(row), position).performClick();
    }

    @Test
    public void firstPageWithItsCountThenTheNextOnScroll() throws Exception {
        Hawk.put(key(36, 52, 6448), 1);
        open();
        assertTrue(paths(1).startsWith("/type/3"));
        assertEquals(30, activity.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.sumText.getVisibility());
        assertTrue(activity.sumText.getText().toString().contains("45"));
        // Null means the loading dialog was dismissed once the page came in.
        assertNull(CommonUtils.loadingDialog);

        // Selecting the last of the 30 titles asks for the next page of the same category, which
        // adds 30 more, for 60.
        activity.gridView.setSelection(29);
        assertTrue(paths(1).startsWith("/type/3"));
        assertEquals(60, activity.gridView.getAdapter().getCount());
        // After reaching the end of the 60 titles, pageIndex is 2, one for each page that came in.
        activity.gridView.setSelection(59);
        StandInServer.settle();
        assertEquals(2, activity.pageIndex);
    }

    @Test
    public void filtersNarrowTheListAndTheSearchRowSearchesOrResets() throws Exception {
        signIn();
        open();
        paths(1);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, activity.filterMenu.getVisibility());
        StandInServer.settle();

        // Set before the click so the filtered reply holds 4 titles, which tells it apart from the
        // 30 of the first page.
        server.answerBodyAt("/type/", titles(1, 30, 4, 4));
        click(R.id.filter_list_class, 1);
        assertTrue(paths(2).contains("/type/8"));
        assertEquals(4, activity.gridView.getAdapter().getCount());
        // The chosen class tile takes the detail_point colour.
        assertEquals(activity.getColor(R.color.detail_point), ((TextView) tile(activity.classList, 1)).getCurrentTextColor());
        click(R.id.filter_list_area, 2);
        String both = paths(2);
        // Filters combine: the area click keeps subclass 8 and adds South.
        assertTrue(both.contains("/type/8") && both.contains("South"));

        click(R.id.filter_list_sort, 1);
        // The sort click's two requests are drained here, so the reset below reads only its own.
        paths(2);
        click(R.id.filter_list_seach, 1);
        String reset = paths(2);
        // Tile 1 of the search row resets: the request returns to category 3 without the area but
        // still carries the activity's current sortFilterParam.
        assertTrue(reset.contains("/type/3") && !reset.contains("South") && reset.contains(activity.sortFilterParam));
        click(R.id.filter_list_seach, 0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Tile 0 opens SearchActivity with the category name, under the extra name hidden() gives
        // for SearchActivity's decodeString.
        assertEquals("Films", search.getStringExtra(hidden(SearchActivity.class, "decodeString", 278, 282, 11859)));
    }

    @Test
    public void aFiltersReplyInBeforeTheNextFilterIsNotMixedIntoTheNextFiltersTitles() throws Exception {
        signIn();
        open();
        paths(1);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        StandInServer.settle();
        click(R.id.filter_list_area, 1);
        // North's two requests are taken, and StandInServer.arrive() runs before the South click,
        // with no settle in between.
        server.take();
        server.take();
        StandInServer.arrive();
        click(R.id.filter_list_area, 2);
        assertTrue(paths(2).contains("South"));
        // Every reply here holds 30 titles, so 30 rather than 60 shows that North's reply was not
        // added to South's.
        assertEquals(30, activity.gridView.getAdapter().getCount());
        assertNull(CommonUtils.loadingDialog);
    }

    @Test
    public void aTitleAsksForItsDetailsBehindTheGates() throws Exception {
        signIn();
        open();
        paths(1);
        activity.gridView.performItemClick(null, 0, 0);
        // the details reply is read only through hidden names: the job is driven up to its request
        assertFalse(StandInServer.openedText(server.take()).isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noSessionSendsTheUserToTheAccountScreen() throws Exception {
        // No signIn(), so no session is stored, and both the title click and the filter button
        // send the user to VipActivity.
        open();
        activity.gridView.performItemClick(null, 0, 0);
        StandInServer.settle();
        assertEquals(VipActivity.class.getName(), started());
        activity.filterButton.performClick();
        StandInServer.settle();
        assertEquals(VipActivity.class.getName(), started());
        // The filter panel stays hidden when the gate turns the user away.
        assertEquals(View.GONE, activity.filterMenu.getVisibility());
    }

    @Test
    public void noNetworkAsksNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen sends nothing: no adapter is set, no loading dialog
        // shows and the server is never read.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertNull(activity.gridView.getAdapter());
        assertNull(CommonUtils.loadingDialog);
    }

    @Test
    public void anEmptyPageShowsNoTitles() throws Exception {
        // Replaces the default reply before open(), so the first page comes back empty with a sum
        // of 0.
        server.answerBodyAt("/type/", titles(0, 30, 0, 0));
        open();
        assertEquals(0, activity.gridView.getAdapter().getCount());
        assertTrue(activity.sumText.getText().toString().contains("0"));
        // An empty first page leaves pageIndex at 0, where two full pages left it at 2.
        assertEquals(0, activity.pageIndex);
    }

    @Test
    public void aServerErrorShowsTheLoadingError() throws Exception {
        // The list address moves to busy/, away from the /type/ body, and the server answers 503;
        // the Request class under com.lzy.okgo hands any status of 500 and up to onError.
        AppConfig.typeListApi = AppConfig.rootFile + "busy/";
        server.answerStatus(503);
        open();
        assertTrue(StandInServer.toasted(activity.getString(R.string.str_data_loading_error)));
        assertNull(CommonUtils.loadingDialog);
        assertEquals(0, activity.pageIndex);
    }
}
