package com.garmerio.video.vod.player.controller;

import android.view.View;
import android.widget.AdapterView;

import com.garmerio.video.view.MenuListView;

/**
 * 选择事件监听
 */
public class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Final, and set once by the constructor without a null check.
     */
    public final VideoController controller; //控制器

    public ItemSelectListener(VideoController controller) {
        this.controller = controller;
    }

    /** A row reached with the keys is marked, as the controller's own keys mark it. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        controller.selectMenuRow((MenuListView) parent, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
