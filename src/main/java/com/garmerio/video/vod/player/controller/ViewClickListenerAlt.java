package com.garmerio.video.vod.player.controller;

import android.view.View;

import net.Loader;

/**
 * 按钮点击事件
 */
public class ViewClickListenerAlt implements View.OnClickListener {
    /**
     * Final, and set once without a null check.
     */
    public final VideoController controller;

    static {
        // Registration number 13, distinct from ViewClickListener.
        Loader.registerNativesForClass(13);
        native_special_clinit2();
    }

    public ViewClickListenerAlt(VideoController controller) {
        this.controller = controller;
    }

    private static native void native_special_clinit2();

    @Override
    public native void onClick(View v);
}
