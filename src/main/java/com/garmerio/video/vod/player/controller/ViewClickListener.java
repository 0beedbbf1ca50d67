package com.garmerio.video.vod.player.controller;

import android.view.View;

import net.Loader;

public class ViewClickListener implements View.OnClickListener {
    /**
     * Final, and set once without a null check.
     */
    public final VideoController controller;

    static {
        // Registration number 12.
        Loader.registerNativesForClass(12);
        native_special_clinit2();
    }

    public ViewClickListener(VideoController controller) {
        this.controller = controller;
    }

    private static native void native_special_clinit2();

    @Override
    public native void onClick(View v);
}
