/*
 * Builds the home screen's settings page, with two image tiles that are each linked to an
 * activity. onCreateView inflates the page, collects the tiles into itemViews in a fixed order,
 * and passes them to HomeFragment.bindTiles together with the two activity classes in that same
 * order.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garmerio.video.activity.ClearActivity;
import com.garmerio.video.activity.SettingPlayActivity;
import com.juxin.shijie.R;

/**
 * The home's settings tab: tiles that open the playback settings and the clearing screen.
 */
public class SettingsFragment extends Fragment {
    /** The tiles, first one first; null until the page's view is made. */
    public ImageView[] itemViews;

    /**
     * The layout is inflated with attachToRoot false because the fragment manager adds the
     * returned view to the container itself. itemViews is replaced each time the view is created
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_settings, container, false);
        itemViews = new ImageView[]{page.findViewById(R.id.settings_play), page.findViewById(R.id.settings_clear)};
        HomeFragment.bindTiles(page, itemViews, SettingPlayActivity.class, ClearActivity.class);
        return page;
    }
}
