package com.garmerio.video.vod.player.controller;

import android.view.View;
import android.widget.AdapterView;

import net.Loader;

/**
 * 选择事件监听
 */
public class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Final, and set once by the constructor without a null check.
     */
    public final VideoController controller; //控制器

    static {
        // Registration number 2. This is the only class here that uses native_special_clinit3.
        Loader.registerNativesForClass(2);
        native_special_clinit3();
    }

    public ItemSelectListener(VideoController controller) {
        this.controller = controller;
    }

    private static native void native_special_clinit3();

    @Override
    public native void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    @Override
    public native void onNothingSelected(AdapterView<?> parent);
}
