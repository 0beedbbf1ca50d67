/*
 * Tests the points shop against StandInServer: the item list fetched on open, the not-open view
 * shown for an empty list, the exchange of an item on a click, and the error toast when the server
 * can't be reached. Every reply is set before the action that triggers its request, because the
 * activity asks as soon as it is created or resumed and the server answers with whatever reply is
 * current.
 */
package com.garmerio.video.vip;

import static com.garmerio.video.vip.StandInServer.idleUntil;
import static com.garmerio.video.vip.StandInServer.openedText;
import static com.garmerio.video.vip.StandInServer.settle;
import static com.garmerio.video.vip.StandInServer.toastIcon;
import static com.garmerio.video.vip.StandInServer.toastText;
import static com.garmerio.video.vip.StandInServer.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.juxin.shijie.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    /**
     * Two items; the first one's fid, 9081, must appear in the exchange request, and its fname
     * must appear in the first row.
     */
    private static final String ITEMS = "[{\"fid\":9081,\"fname\":\"Seven VIP days\",\"vnumber\":70},"
            + "{\"fid\":8,\"fname\":\"Thirty VIP days\",\"vnumber\":300}]";
    private StandInServer server;
    private ActivityController<ShopActivity> controller;
    private ShopActivity activity;
    private RecyclerView list;
    private View notOpen;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    /** Opens the shop; onCreate and onResume each ask for the list. */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(ShopActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.commodity_recycler_view);
        notOpen = activity.findViewById(R.id.fen_Unopened);
        // Both requests are taken and settled so that their callbacks have run before the test
        // looks at the list.
        server.take();
        server.take();
        settle();
    }

    @Test
    public void theListIsShownAndAnItemExchanged() throws Exception {
        server.answer(200, ITEMS);
        open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, notOpen.getVisibility());
        // Laying the list out with a size makes it create rows that can be found by adapter
        // position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Seven VIP days", ((TextView) first.findViewById(R.id.shop_name)).getText().toString());

        server.answer(402, "Not enough points");
        first.performClick();
        String request = openedText(server.take());
        assertTrue(request.contains("9081"));
        idleUntil(() -> toastText().equals("Not enough points"));
        assertEquals(R.drawable.toast_shut, toastIcon());

        // The current reply serves every later request, so the refresh that follows this 200 also
        // gets "Exchanged".
        server.answer(200, "Exchanged");
        first.performClick();
        server.take();
        idleUntil(() -> toastText().equals("Exchanged"));
        assertEquals(R.drawable.toast_smile, toastIcon());
        server.take(); // a 200 asks for the points and VIP time again
    }

    @Test
    public void anEmptyListShowsTheNotOpenViewUntilItemsCome() throws Exception {
        server.answer(200, "[]");
        open();
        assertEquals(View.VISIBLE, notOpen.getVisibility());

        server.answer(200, ITEMS);
        // Pausing and resuming reruns only onResume, so each reload sends one request and needs
        // one take.
        controller.pause().resume();
        server.take();
        idleUntil(() -> notOpen.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());

        // an empty reload drops the rows, whose positions would index the new, empty list
        server.answer(200, "[]");
        controller.pause().resume();
        server.take();
        idleUntil(() -> notOpen.getVisibility() == View.VISIBLE);
        assertNull(list.getAdapter());
    }

    @Test
    public void aServerErrorShowsTheErrorToast() throws Exception {
        // The server is stopped before the activity opens, so both start-up requests fail to
        // connect.
        server.stop();
        Robolectric.buildActivity(ShopActivity.class).setup();
        // The error text is not checked, so the test waits on the toast count instead.
        idleUntil(() -> toasts() > 0);
        assertEquals(R.drawable.toast_err, toastIcon());
    }
}
