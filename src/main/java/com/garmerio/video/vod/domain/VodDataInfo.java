/*
 * Five text values of one listed film, read-only through getters; nothing in the class checks or
 * converts them.
 */
package com.garmerio.video.vod.domain;

/**
 * 列表中的一部影片：标题、海报、类型、更新状态和详情地址
 */
public class VodDataInfo {
    private String title;
    private String img_url;
    private String type;
    private String state;
    private String nextlink;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getNextlink() {
        return nextlink;
    }
}
