/*
 * Drives the redeem-card screen against StandInServer: an empty code is refused on the device with
 * no request, and a filled code is sent encrypted, with the reply choosing the toast. Envelope
 * code 200 gives the smile icon with the server's text, a refusing code such as 410 gives the shut
 * icon, and a lost connection gives the card_error text with the error icon.
 */
package com.garmerio.video.vip;

import static com.garmerio.video.vip.StandInServer.idleUntil;
import static com.garmerio.video.vip.StandInServer.openedText;
import static com.garmerio.video.vip.StandInServer.toastIcon;
import static com.garmerio.video.vip.StandInServer.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.juxin.shijie.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    private StandInServer server;
    private CardActivity activity;

    @Before
    public void open() throws Exception {
        // The server must exist before the activity, because its constructor points
        // AppConfig.rootFile at it and resets the toast throttle.
        server = new StandInServer();
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    @Test
    public void aCodeIsSentSignedAndTheAnswerShown() throws Exception {
        activity.findViewById(R.id.card_confirm).performClick();
        assertEquals(activity.getString(R.string.card_empty), toastText());
        assertEquals(R.drawable.toast_err, toastIcon());
        assertEquals(0, server.server.getRequestCount());

        ((EditText) activity.findViewById(R.id.card_code)).setText("CARD-2024-XY");
        server.answer(200, "Card redeemed: 30 VIP days");
        activity.findViewById(R.id.card_confirm).performClick();
        // The request body is encrypted, so the code shows only after openedText decrypts it.
        assertTrue(openedText(server.take()).contains("CARD-2024-XY"));
        idleUntil(() -> toastText().equals("Card redeemed: 30 VIP days"));
        assertEquals(R.drawable.toast_smile, toastIcon());

        server.answer(410, "This card is used up");
        activity.findViewById(R.id.card_confirm).performClick();
        // Each request is taken so that none is left queued in the server's record.
        server.take();
        idleUntil(() -> toastText().equals("This card is used up"));
        assertEquals(R.drawable.toast_shut, toastIcon());

        server.stop();
        activity.findViewById(R.id.card_confirm).performClick();
        idleUntil(() -> toastText().equals(activity.getString(R.string.card_error)));
        assertEquals(R.drawable.toast_err, toastIcon());
    }
}
