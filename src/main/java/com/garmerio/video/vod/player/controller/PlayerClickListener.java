package com.garmerio.video.vod.player.controller;

import android.view.View;

import net.Loader;

/**
 * Click handler bound to a single controller. The reference is final, and onClick is native, bound
 * by the static block.
 */
public class PlayerClickListener implements View.OnClickListener {
    public final VodPlayerController player;

    // Binds the native methods of this class.
    static {
        Loader.registerNativesForClass(17);
        native_special_clinit2();
    }

    public PlayerClickListener(VodPlayerController player) {
        this.player = player;
    }

    private static native void native_special_clinit2();

    @Override
    public native void onClick(View v);
}
