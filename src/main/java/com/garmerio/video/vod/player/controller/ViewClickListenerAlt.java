package com.garmerio.video.vod.player.controller;

import android.view.View;

/**
 * 按钮点击事件
 */
public class ViewClickListenerAlt implements View.OnClickListener {
    /**
     * Final, and set once without a null check.
     */
    public final VideoController controller;

    public ViewClickListenerAlt(VideoController controller) {
        this.controller = controller;
    }

    /** The episode and speed buttons open their menus. */
    @Override
    public void onClick(View v) {
        if (v == controller.selectText) {
            controller.showEpisodeMenu();
        } else if (v == controller.rateText) {
            controller.showSpeedMenu();
        }
    }
}
