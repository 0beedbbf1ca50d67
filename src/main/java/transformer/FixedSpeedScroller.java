/*
 * Makes every scroll use scrollDuration by overriding both startScroll overloads. It is meant to
 * replace a ViewPager's scroller so that page changes run at a fixed speed.
 */
package transformer;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the same time, whatever duration the ViewPager asks for.
 */
public class FixedSpeedScroller extends Scroller {
    /** Scroller's own default duration until setScrollDuration is called. */
    private int scrollDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Affects only scrolls started after the call; a running scroll keeps its duration.
     */
    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would use Scroller's default duration, so it is routed through
        // scrollDuration too.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored: if the pager asks for 600 ms on a long jump, the
        // scroll still takes scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
