package com.garmerio.video.vod.player.controller;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.Loader;

/**
 * 选择事件监听
 */
public class SpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {
    // 加密的字符串数据，由本地方法还原
    private static short[] encoded;
    /**
     * Stored by reference, not copied, so later changes to the caller's list are visible here. A
     * null list is accepted without a check.
     */
    public final List items;
    public final VideoController controller;                           //控制器

    static {
        // Registers with number 1, distinct from every other class here, before the first instance
        // exists.
        Loader.registerNativesForClass(1);
        native_special_clinit1();
    }

    private static native String $(int start, int end, int key);

    public SpinnerItemSelectListener(VideoController controller, List items) {
        this.controller = controller;
        this.items = items;
    }

    private static native void native_special_clinit1();

    @Override
    public native void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    @Override
    public native void onNothingSelected(AdapterView<?> parent);
}
