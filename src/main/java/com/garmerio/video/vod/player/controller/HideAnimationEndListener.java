package com.garmerio.video.vod.player.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import net.Loader;

public class HideAnimationEndListener extends AnimatorListenerAdapter {
    /**
     * Final reference to the animator passed in. It is the only instance state available to the
     * end handler.
     */
    public final ControlsAnimator animator; //控制动画器

    static {
        Loader.registerNativesForClass(7);
        native_special_clinit2();
    }

    public HideAnimationEndListener(ControlsAnimator animator) {
        this.animator = animator;
    }

    private static native void native_special_clinit2();

    @Override
    public native void onAnimationEnd(Animator animation);
}
