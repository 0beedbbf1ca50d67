package com.garmerio.video.vod.player.controller;

import e2.e_2;

import net.Loader;

import y1.d_2;

/**
 * 字符串请求回调
 */
public class StringResponseCallback extends d_2 {
    // 加密的字符串数据，由本地方法还原
    private static short[] encoded;
    /**
     * Final, and set once by the constructor without a null check.
     */
    public final VideoController controller;                           //控制器

    static {
        // Registers with number 0. Each class here passes its own number, which runs before the
        // first instance is created.
        Loader.registerNativesForClass(0);
        native_special_clinit1();
    }

    private static native String $(int start, int end, int key);

    public StringResponseCallback(VideoController controller) {
        this.controller = controller;
    }

    private static native void native_special_clinit1();

    @Override
    public native void a(e_2<String> response);

    @Override
    public native void b(e_2<String> response);
}
