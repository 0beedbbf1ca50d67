package com.garmerio.video.vod.player.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimationEndListener extends AnimatorListenerAdapter {
    /**
     * Final reference to the animator passed in. It is the only instance state available to the
     * end handler.
     */
    public final ControlsAnimator animator; //控制动画器

    public HideAnimationEndListener(ControlsAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.setVisibility(View.GONE);
    }
}
