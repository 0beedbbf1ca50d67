/*
 * A plain ScrollView subclass that adds nothing beyond the inflation constructor and gives layouts
 * a named type to refer to.
 */
package com.garmerio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The details page's vertical scroll area (the rows and recommendations under the preview player).
 */
public class VerticalScrollView extends ScrollView {

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
