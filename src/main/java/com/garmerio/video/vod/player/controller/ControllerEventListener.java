package com.garmerio.video.vod.player.controller;

import net.Loader;

/**
 * Receives VideoController player events for one controller. lastProgress is a plain,
 * unsynchronized field, so a write from another thread is not guaranteed to be visible to these
 * callbacks.
 */
public class ControllerEventListener implements VideoController.PlayerEventListener {
    public long lastProgress;
    public final VodPlayerController player;

    // Binds the native methods of this class.
    static {
        Loader.registerNativesForClass(18);
        native_special_clinit13();
    }

    public ControllerEventListener(VodPlayerController player) {
        this.player = player;
    }

    private static native void native_special_clinit13();

    @Override
    public native void onPlayComplete(boolean vipRequired);

    @Override
    public native void onSettingsChanged(int speed, int startPos, int startSeconds, int endPos, int endSeconds);

    @Override
    public native void onPlayFrom(int position);

    @Override
    public native void onPrevious();

    @Override
    public native void onControllerShown();

    @Override
    public native void onSaveProgress();

    @Override
    public native void onEpisodeSelected(int index);

    @Override
    public native void onShowTip();

    @Override
    public native void onNext();

    @Override
    public native void onControllerHidden();

    @Override
    public native void onPlayError();

    @Override
    public native void onPlaybackReady();
}
