package com.garmerio.video.vod.player.controller;

import android.widget.SeekBar;

import net.Loader;

/**
 * 进度条拖动事件监听
 */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Final, and set without a null check. All three seek callbacks share this one controller.
     */
    public final VideoController controller;

    static {
        // Registration number 11, run before the first instance is created.
        Loader.registerNativesForClass(11);
        native_special_clinit4();
    }

    public ProgressSeekListener(VideoController controller) {
        this.controller = controller;
    }

    private static native void native_special_clinit4();

    @Override
    public native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    @Override
    public native void onStartTrackingTouch(SeekBar seekBar);

    @Override
    public native void onStopTrackingTouch(SeekBar seekBar);
}
