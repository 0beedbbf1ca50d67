// Stand-in for OkGo 3's transfer progress (com.lzy.okgo), which is not served here.
package com.lzy.okgo.model;

public class Progress {
    /** Share of the transfer done, from 0 to 1. */
    public float fraction;
}
