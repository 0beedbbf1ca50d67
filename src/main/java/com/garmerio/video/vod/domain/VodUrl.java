/*
 * One episode's title and playback address, with setters so either can be changed after the object
 * is built.
 */
package com.garmerio.video.vod.domain;

/**
 * 一集：标题和播放地址
 */
public class VodUrl {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
