/*
 * Fades a fixed group of control views together: show fades them to full opacity, hide fades them
 * to none, and setVisibility switches them all at once without animation.
 */
package com.garmerio.video.vod.player.controller;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 控制栏显示/隐藏动画：淡入淡出，结束时由 Show/HideAnimationEndListener 定下可见性
 */
public class ControlsAnimator {
    public final View[] views;

    public ControlsAnimator(View... views) {
        this.views = views;
    }

    public void show() {
        animate(1f, new ShowAnimationEndListener(this));
    }

    public void hide() {
        animate(0f, new HideAnimationEndListener(this));
    }

    public void setVisibility(int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    private void animate(float alpha, AnimatorListenerAdapter endListener) {
        for (View view : views) {
            // A running animation ends first, so its end listener cannot undo this one.
            view.animate().cancel();
            // Made visible before every fade so a hidden view can fade in and a fading-out view
            // stays drawn until its end listener runs.
            view.setVisibility(View.VISIBLE);
            // One end listener is shared by all views, so it is called once for each view as its
            // 300 ms fade ends.
            view.animate().alpha(alpha).setDuration(300L).setListener(endListener);
        }
    }
}
