/*
 * Supplies the home ViewPager with the fragments it is given, one per position, in list order.
 * Only the page currently shown is resumed. setPrimaryItem is skipped once the fragment manager is
 * destroyed, so that a tab's focus listener cannot bring a page forward while the screen is being
 * torn down.
 */
package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home's pages: one fragment per tab, in the tabs' order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * The manager also given to the superclass, kept here so setPrimaryItem can check whether it
     * is destroyed.
     */
    private final FragmentManager fragmentManager;
    /**
     * Held by reference, not copied; getCount and getItem both read it, so its order and size
     * define the pages.
     */
    private final List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        // With this behaviour only the current page's fragment reaches RESUMED, and the other
        // pages stay at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance. FragmentPagerAdapter calls this only when no fragment
        // for the position is already attached.
        return fragments.get(position);
    }

    /**
     * When the screen is torn down with the focus in a page, the focus falls on a tab, whose
     * listener turns the pager to its page: the pages are then going, and there is nothing to
     * bring forward.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (!fragmentManager.isDestroyed()) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
