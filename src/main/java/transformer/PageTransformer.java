/*
 * Sets each page's alpha from its offset to the centre of the ViewPager.
 */
package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page as it slides away from the centre: fully shown in place, gone one page off.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Examples: position 0 gives alpha 1, -0.5 gives 0.5, and 1.3 is capped at 1, giving 0, so
        // a page further than one page away stays invisible.
        page.setAlpha(1 - Math.min(1, Math.abs(position)));
    }
}
