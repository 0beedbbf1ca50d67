/*
 * Exercises CommonUtils' toast, QR, paging and bad-input paths under Robolectric. Toasts are
 * deduplicated through the static fields lastToastTime and lastToastMessage. Those fields outlive
 * a single test, so they are reset before each one.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.garmerio.video.vod.domain.VodUrl;
import com.juxin.shijie.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastToast() {
        // Zero time and an empty message mean that no toast from an earlier test can cause the
        // first one here to be dropped.
        CommonUtils.lastToastTime = 0;
        CommonUtils.lastToastMessage = "";
    }

    @Test
    public void toastShowsTextAndIcon() {
        CommonUtils.showToast(context, "Saved", R.drawable.toast_smile);

        View view = ShadowToast.getLatestToast().getView();
        assertEquals("Saved", ((TextView) view.findViewById(R.id.tv_smtv_toast)).getText().toString());
        // The icon is checked by the drawable resource that the ImageView's background was created
        // from, as Robolectric's shadow records it.
        assertEquals(R.drawable.toast_smile,
                shadowOf(view.findViewById(R.id.iv_smtv_toast).getBackground()).getCreatedFromResId());
    }

    @Test
    public void qrBitmapHasTheAskedSize() {
        Bitmap qr = CommonUtils.createQrBitmap("https://pay.example/order/42", 240, 180);
        assertEquals(240, qr.getWidth());
        assertEquals(180, qr.getHeight());
    }

    @Test
    public void pagesHoldTenEpisodesAndTheLastOneTheRest() {
        // 23 episodes at ten per page: page index 1 holds items 10 to 19, starting at "Episode
        // 11", and page index 2 holds the remaining three, ending at item 22, "Episode 23".
        List<VodUrl> urls = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            VodUrl url = new VodUrl();
            url.setTitle("Episode " + i);
            url.setUrl("https://v.example/" + i);
            urls.add(url);
        }
        List<VodUrl> second = CommonUtils.getPageItems(urls, 1);
        assertEquals(10, second.size());
        assertEquals("Episode 11", second.get(0).getTitle());
        List<VodUrl> last = CommonUtils.getPageItems(urls, 2);
        assertEquals(3, last.size());
        assertEquals("https://v.example/23", last.get(2).getUrl());
    }

    @Test
    public void sameToastWithinOneSecondIsDropped() {
        // the first toast inflates its layout cold, which may take longer than the window itself
        CommonUtils.showToast(context, "Ready", R.drawable.toast_smile);
        CommonUtils.showToast(context, "Saved", R.drawable.toast_smile);
        // This repeat of "Saved" falls within one second of the first and is dropped, so two
        // toasts count; a different message right after is still shown.
        CommonUtils.showToast(context, "Saved", R.drawable.toast_smile);
        assertEquals(2, ShadowToast.shownToastCount());

        CommonUtils.showToast(context, "Failed", R.drawable.toast_err);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void badInputGivesEmptyResultsWithoutCrash() {
        // Each bad input gives an empty string, an empty list or null instead of throwing: an
        // unusable index, a null list, a zero size or an empty text.
        assertEquals("", CommonUtils.getPropertyField(CommonUtils.class, 0));
        assertTrue(CommonUtils.getPageItems(null, 0).isEmpty());
        assertNull(CommonUtils.createQrBitmap("https://pay.example/order/42", 0, 0));
        assertNull(CommonUtils.createQrBitmap("", 240, 240));
    }
}
