package com.garmerio.video.vod.player.controller;

import android.widget.SeekBar;

import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 进度条拖动事件监听
 */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Final, and set without a null check. All three seek callbacks share this one controller.
     */
    public final VideoController controller;

    public ProgressSeekListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            controller.timeText.setText(PlayerUtils.stringForTime(progress));
        }
    }

    /** While the thumb is held, the refresh leaves the bar alone and the controls stay. */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.isSeeking = true;
        controller.uiHandler.removeCallbacks(controller.hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.seekTo(seekBar.getProgress());
    }
}
