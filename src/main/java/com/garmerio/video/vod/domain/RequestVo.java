/*
 * A plain holder with public fields and no constructor; callers set the context, address and type
 * directly.
 */
package com.garmerio.video.vod.domain;

import android.content.Context;

/**
 * 一次请求：发起的页面、地址和请求类型
 */
public class RequestVo {
    public Context context;
    public String requestUrl;
    public String type;
}
