/*
 * A ProgressBar that always takes the horizontal bar style.
 */
package com.garmerio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 播放进度条(只显示)：控制栏隐藏时显示在底部
 */
public class PlayerProgressBar extends ProgressBar {

    public PlayerProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes it draw a bar rather than the default
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
