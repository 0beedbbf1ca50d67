/*
 * Holds two lists of recommended films, similar titles and same-actor titles, as VodDataInfo items
 * read through getters.
 */
package com.garmerio.video.vod.domain;

import java.util.List;

/**
 * 相关推荐：相似的影片和同一演员的影片
 */
public class AboutInfo {
    private List<VodDataInfo> similary;
    private List<VodDataInfo> actor;

    public List<VodDataInfo> getSimilary() {
        return similary;
    }

    public List<VodDataInfo> getActor() {
        return actor;
    }
}
