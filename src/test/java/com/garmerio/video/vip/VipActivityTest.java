/*
 * Tests the VIP screen against StandInServer. It covers the stored points, VIP time and panels
 * shown after opening, the buttons that start the shop and card screens, the goods list and its
 * click when no payment channel is open, the pay-order throttle with its QR polling, and the check
 * button's three outcomes. Each test starts from open, which builds the screen and drains the two
 * start-up requests, so later take calls see only the requests the test itself triggers.
 */
package com.garmerio.video.vip;

import static com.garmerio.video.vip.StandInServer.idleUntil;
import static com.garmerio.video.vip.StandInServer.openedText;
import static com.garmerio.video.vip.StandInServer.settle;
import static com.garmerio.video.vip.StandInServer.toastIcon;
import static com.garmerio.video.vip.StandInServer.toastText;
import static com.garmerio.video.vip.StandInServer.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    private StandInServer server;
    private ActivityController<VipActivity> controller;
    private VipActivity activity;

    @Before
    public void open() throws Exception {
        server = new StandInServer();
        controller = Robolectric.buildActivity(VipActivity.class).setup();
        activity = controller.get();
        // onCreate asks for the VIP info and onResume for the goods; the stand-in answers neither
        server.take();
        server.take();
        // settle runs the callbacks for the empty replies so their effects are in place before any
        // assertion.
        settle();
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pausing and resuming runs onResume again, which sends the goods request once more.
     */
    private void resume() {
        controller.pause().resume();
    }

    @Test
    public void showsTheStoredStateBehindTheVipGateAndOpensShopAndCard() throws Exception {
        assertEquals("0", text(R.id.integral));
        assertFalse(text(R.id.vip_time).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.isvip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_vip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlcode).getVisibility());

        activity.findViewById(R.id.vip_points_mall).performClick();
        // getNextStartedActivity returns and removes the oldest started intent, so each click is
        // checked against its own screen.
        assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.vip_tv_card).performClick();
        assertEquals(CardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsAreListedHiddenWhenNoneAndOfferNoDialogWithoutAnOpenChannel() throws Exception {
        RecyclerView list = activity.findViewById(R.id.vip_recycler_view);
        // The reply is set before resuming because the goods request goes out at once.
        server.answer(200, "{\"goods\":[],\"payment\":{}}");
        resume();
        server.take();
        idleUntil(() -> list.getVisibility() == View.GONE);

        server.answer(200, "{\"goods\":[{\"gid\":1,\"gname\":\"One month\",\"gmoney\":30},"
                + "{\"gid\":2,\"gname\":\"One year\",\"gmoney\":300}],\"payment\":{}}");
        resume();
        // The goods request must decrypt to some text.
        assertTrue(openedText(server.take()).length() > 0);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Laying the list out gives it a size, so a row view exists for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("One month", ((TextView) first.findViewById(R.id.goods_name)).getText().toString());

        int shown = toasts();
        // The payment object is empty, so no channel is open: the click must show an error toast
        // and no dialog.
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(shown + 1, toasts());
        assertEquals(R.drawable.toast_err, toastIcon());
    }

    @Test
    public void anOrderIsThrottledForThirtySecondsAndItsQrPolledUntilFiveMinutesPass() throws Exception {
        String channel = activity.getPayChannelCode(activity.getString(R.string.tv_title_name_212));
        activity.createPayOrder(1, channel);
        // orderNo is read straight from the activity, which sets it when an order is created.
        String orderNo = activity.orderNo;
        assertFalse(orderNo.isEmpty());
        assertTrue(openedText(server.take()).contains(orderNo));
        // the order's reply is read through names the stand-in cannot write: any reply falls back
        int shown = toasts();
        idleUntil(() -> toasts() > shown);
        assertEquals(R.drawable.toast_err, toastIcon());

        // A second order right away falls inside the 30-second throttle, so the order number stays
        // the same and the shut icon is shown.
        activity.createPayOrder(1, channel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orderNo, activity.orderNo);
        assertEquals(R.drawable.toast_shut, toastIcon());

        // what the order's reply hands on: the pay URL, shown as a QR code and then polled
        activity.payUrl = "http://127.0.0.1/pay/" + orderNo;
        // Sending message 9 runs the step the order reply would run; idling then draws the QR
        // bitmap and sends the first poll.
        activity.handler.sendEmptyMessage(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ImageView) activity.findViewById(R.id.imag_code)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_line).getVisibility());
        assertTrue(openedText(server.take()).contains(orderNo));
        // Five seconds of looper time bring the next poll, which again names the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(openedText(server.take()).contains(orderNo));
        assertEquals(View.GONE, activity.findViewById(R.id.llerr).getVisibility());

        // Moving the stored request time back 300000 ms, which is five minutes, makes the next
        // tick find the limit passed and show the error panel.
        activity.lastRequestTime -= 5 * 60 * 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llerr).getVisibility());
    }

    @Test
    public void theCheckButtonShowsTheServersAnswerOrTheErrorToast() throws Exception {
        server.answer(403, "No VIP on this account");
        activity.findViewById(R.id.vip_tv_check).performClick();
        server.take();
        // Envelope code 403 gives the server's text with the shut icon.
        idleUntil(() -> toastText().equals("No VIP on this account"));
        assertEquals(R.drawable.toast_shut, toastIcon());

        server.answer(200, "VIP state refreshed");
        activity.findViewById(R.id.vip_tv_check).performClick();
        server.take();
        idleUntil(() -> toastText().equals("VIP state refreshed"));
        assertEquals(R.drawable.toast_smile, toastIcon());
        // This refresh must be taken and settled so that its callback has run before the server
        // stops.
        server.take(); // a 200 asks for the VIP info again
        settle();

        server.stop();
        int shown = toasts();
        activity.findViewById(R.id.vip_tv_check).performClick();
        // The error text is not checked, so the test waits for the toast count to grow.
        idleUntil(() -> toasts() > shown);
        assertEquals(R.drawable.toast_err, toastIcon());
    }
}
