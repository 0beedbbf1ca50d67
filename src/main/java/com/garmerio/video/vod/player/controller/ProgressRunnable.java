package com.garmerio.video.vod.player.controller;

import net.Loader;

/**
 * Runnable tied to one controller through a final reference, so every run acts on the same
 * instance. run is native.
 */
public class ProgressRunnable implements Runnable {
    public final VodPlayerController player;

    // Binds the native methods of this class.
    static {
        Loader.registerNativesForClass(21);
        native_special_clinit2();
    }

    public ProgressRunnable(VodPlayerController player) {
        this.player = player;
    }

    private static native void native_special_clinit2();

    @Override
    public native void run();
}
