package com.garmerio.video.vod.player.controller;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {
    /**
     * Final, and set once without a null check.
     */
    public final VideoController controller;

    public ViewClickListener(VideoController controller) {
        this.controller = controller;
    }

    /** The play, lock and fullscreen buttons. */
    @Override
    public void onClick(View v) {
        if (v == controller.playIcon) {
            controller.playOrPause();
        } else if (v == controller.lockIcon) {
            controller.toggleLock();
        } else if (v == controller.fullscreenIcon) {
            controller.toggleFullScreen();
        }
    }
}
