/*
 * Hands the answers to one HTTP string request on to one controller, held through a final
 * reference. The static block registers this class's native methods before any instance exists,
 * and both callbacks, a and b, run natively.
 */
package com.garmerio.video.vod.player.controller;

import http.HttpResponse;

import net.Loader;

import request.StringCallback;

public class ResultCallback extends StringCallback {
    private static short[] encodedChars;
    public final VodPlayerController player;

    // Binds the native methods of this class.
    static {
        Loader.registerNativesForClass(19);
        native_special_clinit1();
    }

    private static native String $(int start, int end, int key);

    public ResultCallback(VodPlayerController player) {
        this.player = player;
    }

    private static native void native_special_clinit1();

    @Override
    public native void a(HttpResponse<String> response);

    @Override
    public native void b(HttpResponse<String> response);
}
