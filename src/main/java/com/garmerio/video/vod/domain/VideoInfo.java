/*
 * One episode as two public fields, the same title and address pair that VodUrl keeps behind
 * accessors.
 */
package com.garmerio.video.vod.domain;

/**
 * 播放列表中的一集：标题和播放地址
 */
public class VideoInfo {
    public String title;
    public String url;
}
