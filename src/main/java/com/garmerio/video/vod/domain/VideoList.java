/*
 * One playback source: its show name, its from value and its episodes as VodUrl items, read
 * through getters.
 */
package com.garmerio.video.vod.domain;

import java.util.List;

/**
 * 一个片源：名称、来源和它的剧集
 */
public class VideoList {
    private String show;
    private String from;
    private List<VodUrl> list;

    public String getShow() {
        return show;
    }

    public String getFrom() {
        return from;
    }

    public List<VodUrl> getList() {
        return list;
    }
}
