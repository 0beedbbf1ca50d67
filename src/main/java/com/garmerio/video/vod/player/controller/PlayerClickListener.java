package com.garmerio.video.vod.player.controller;

import android.view.View;

/**
 * Click handler bound to a single controller. The reference is final; a tap on the failure line
 * tries the episode again, with every source available again.
 */
public class PlayerClickListener implements View.OnClickListener {
    public final VodPlayerController player;

    public PlayerClickListener(VodPlayerController player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.retryTimes = 0;
        player.playEpisode(player.selectedIndex);
    }
}
