package com.garmerio.video.vod.player.controller;

/**
 * Runnable tied to one controller through a final reference, so every run acts on the same
 * instance. It is the watchdog posted when an address is handed to the player: it counts seconds
 * until the player is prepared (which removes it), and past 15 it tries the next source.
 */
public class ProgressRunnable implements Runnable {
    public final VodPlayerController player;

    public ProgressRunnable(VodPlayerController player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.bufferCount > 15) {
            player.nextSource();
        } else {
            player.bufferCount++;
            player.uiHandler.postDelayed(this, 1000L);
        }
    }
}
