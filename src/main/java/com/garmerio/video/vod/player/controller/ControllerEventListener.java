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
    public native void a(boolean isPlaying);

    @Override
    public native void b(int w, int h, int minVideoHeight, int width, int height);

    @Override
    public native void c(int seconds);

    @Override
    public native void d();

    @Override
    public native void e();

    @Override
    public native void f();

    @Override
    public native void g(int percent);

    @Override
    public native void h();

    @Override
    public native void i();

    @Override
    public native void j();

    @Override
    public native void k();

    @Override
    public native void l();
}
