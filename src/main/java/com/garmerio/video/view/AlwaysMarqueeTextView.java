/*
 * A single-line TextView whose text scrolls as a marquee whether or not it holds focus.
 */
package com.garmerio.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动的跑马灯文本：不需要焦点也滚动
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A marquee needs single-line text; without it, long text would wrap instead.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /** A marquee runs only in a focused view, so this one always says it has the focus. */
    @Override
    public boolean isFocused() {
        return true;
    }

    public void startScroll() {
        // Selecting the view starts the marquee animation.
        setSelected(true);
    }
}
