/*
 * One category with its id, name and subclasses, plus the filter choices for area, class and year.
 * The class and its Subclass implement Serializable, so a whole category can be put into a Bundle
 * or an Intent extra.
 */
package com.garmerio.video.vod.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 一个影片分类：首页分类栏的一项，分类页的筛选条件（子类、地区、类型、年份）
 */
public class VodTypeBean implements Serializable {
    private int typeId;
    private String name;
    /**
     * The list objects themselves must also be serializable for the outer object to be written.
     */
    private List<Subclass> subclass;
    private List<String> extendArea;
    private List<String> extendClass;
    private List<String> extendYear;

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public List<Subclass> getSubclass() {
        return subclass;
    }

    public List<String> getExtendArea() {
        return extendArea;
    }

    public List<String> getExtendClass() {
        return extendClass;
    }

    public List<String> getExtendYear() {
        return extendYear;
    }

    /**
     * 分类下的一个子类
     */
    public static class Subclass implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
