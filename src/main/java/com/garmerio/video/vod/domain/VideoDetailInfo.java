/*
 * One film's full details behind getters only: text fields, four string arrays of names, a list of
 * sources each holding its episodes, and the recommendations.
 */
package com.garmerio.video.vod.domain;

import java.util.List;

/**
 * 影片详情：简介、演职员、片源和相关推荐
 */
public class VideoDetailInfo {
    private String id;
    private int typeid;
    private String title;
    private String img_url;
    private String pubtime;
    private String trunk;
    private String cur_episode;
    private String intro;
    /**
     * The getters return these arrays and lists themselves, so a caller that changes one changes
     * this object.
     */
    private String[] director;
    private String[] type;
    private String[] actor;
    private String[] area;
    private List<VideoList> videolist;
    private AboutInfo about;

    public String getId() {
        return id;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getTrunk() {
        return trunk;
    }

    public String getCur_episode() {
        return cur_episode;
    }

    public String getIntro() {
        return intro;
    }

    public String[] getDirector() {
        return director;
    }

    public String[] getType() {
        return type;
    }

    public String[] getActor() {
        return actor;
    }

    public String[] getArea() {
        return area;
    }

    public List<VideoList> getVideolist() {
        return videolist;
    }

    public AboutInfo getAbout() {
        return about;
    }
}
