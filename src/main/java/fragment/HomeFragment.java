/*
 * Builds the home tab's page of tiles and wires each tile to open a screen and move the shared
 * focus frame. onCreateView inflates the page, gathers the tiles in order and passes them to
 * bindTiles with the matching screens. bindTiles sets the click and focus listeners, and frame
 * works out where the frame should sit.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.activity.OldHomeActivity;
import com.garmerio.video.vip.VipActivity;
import com.garmerio.video.vod.search.SearchActivity;
import com.juxin.shijie.R;

/**
 * The home's first tab: tiles that open the search and the VIP screens.
 */
public class HomeFragment extends Fragment {
    /** The tiles, first one first; null until the page's view is made. */
    public ImageView[] itemViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_home, container, false);
        // The order here must match the screen classes passed below, since tiles and screens are
        // paired by index.
        itemViews = new ImageView[]{page.findViewById(R.id.home_search), page.findViewById(R.id.home_vip)};
        bindTiles(page, itemViews, SearchActivity.class, VipActivity.class);
        return page;
    }

    /**
     * Each tile opens its screen when clicked and, when focused, draws the home's focus frame round
     * itself.
     */
    static void bindTiles(View page, ImageView[] tiles, Class<?>... screens) {
        for (int i = 0; i < tiles.length; i++) {
            // screens needs at least as many entries as there are tiles, or this throws
            // ArrayIndexOutOfBoundsException.
            Class<?> screen = screens[i];
            // The tile's context must be a BaseActivity; any other host throws ClassCastException.
            tiles[i].setOnClickListener(tile -> ((BaseActivity) tile.getContext()).navigateTo(screen));
            tiles[i].setOnFocusChangeListener((tile, hasFocus) -> {
                // Losing focus does nothing, and no frame is moved while noticeImage is null.
                if (hasFocus && OldHomeActivity.noticeImage != null) {
                    frame(page, tile, OldHomeActivity.noticeImage);
                }
            });
        }
    }

    /**
     * Moves the frame onto the tile. The tile's place is taken within its page plus the page's place
     * when settled (the pager's own), so a page still sliding in is framed where it will stop. The
     * frame scales about its centre, so its unscaled box is centred on the tile.
     */
    private static void frame(View page, View tile, ImageView frame) {
        int[] tileAt = new int[2];
        int[] pageAt = new int[2];
        int[] pagerAt = new int[2];
        int[] frameParentAt = new int[2];
        tile.getLocationInWindow(tileAt);
        page.getLocationInWindow(pageAt);
        ((View) page.getParent()).getLocationInWindow(pagerAt);
        ((View) frame.getParent()).getLocationInWindow(frameParentAt);
        frame.setVisibility(View.VISIBLE);
        // Example: a tile at x 500 in the window, the page at 300 while sliding, the pager at 100,
        // the frame's parent at 0, a tile 200 wide and a frame 100 wide give 500 - 300 + 100 - 0 +
        // 50 = 350. That is the tile's settled left edge of 300 plus half the width difference;
        // dividing by 2f keeps half pixels.
        OldHomeActivity.animateNoticeImage(tile.getWidth(), tile.getHeight(),
                tileAt[0] - pageAt[0] + pagerAt[0] - frameParentAt[0] + (tile.getWidth() - frame.getWidth()) / 2f,
                tileAt[1] - pageAt[1] + pagerAt[1] - frameParentAt[1] + (tile.getHeight() - frame.getHeight()) / 2f);
    }
}
