package com.garmerio.video.vod.player.controller;

/**
 * Receives VideoController player events for one controller and hands them to it. lastProgress is
 * a plain, unsynchronized field, so a write from another thread is not guaranteed to be visible to
 * these callbacks.
 */
public class ControllerEventListener implements VideoController.PlayerEventListener {
    public long lastProgress;
    public final VodPlayerController player;

    public ControllerEventListener(VodPlayerController player) {
        this.player = player;
    }

    /** An episode ended: the next one plays. (The controller never asks for VIP here.) */
    @Override
    public void onPlayComplete(boolean vipRequired) {
        player.switchEpisode(player.selectedIndex + 1);
    }

    /** The controller keeps the new speed and skips; the record keeps them too. */
    @Override
    public void onSettingsChanged(int speed, int startPos, int startSeconds, int endPos, int endSeconds) {
        player.saveRecord();
    }

    /** OK after an error: the episode is fetched again and plays from where it stopped. */
    @Override
    public void onPlayFrom(int position) {
        player.position = position;
        player.playEpisode(player.selectedIndex);
    }

    @Override
    public void onPrevious() {
        if (player.selectedIndex > 0) {
            player.switchEpisode(player.selectedIndex - 1);
        }
    }

    @Override
    public void onControllerShown() {
    }

    @Override
    public void onSaveProgress() {
        player.saveRecord();
    }

    @Override
    public void onEpisodeSelected(int index) {
        player.switchEpisode(index);
    }

    @Override
    public void onShowTip() {
    }

    @Override
    public void onNext() {
        player.switchEpisode(player.selectedIndex + 1);
    }

    @Override
    public void onControllerHidden() {
    }

    /**
     * The player failed, possibly while it reports itself ready and goes on to start: like the
     * full-screen player, the next source is tried 1 s later, not inside the player's callback.
     */
    @Override
    public void onPlayError() {
        player.uiHandler.sendEmptyMessageDelayed(2, 1000L);
    }

    @Override
    public void onPlaybackReady() {
        player.onPrepared();
    }
}
