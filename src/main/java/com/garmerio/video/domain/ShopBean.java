/*
 * Holds one points-shop item's id, name and exchange number behind getters only; nothing in the
 * class sets them.
 */
package com.garmerio.video.domain;

/**
 * One item of the points shop: its id, name and the number it is exchanged for.
 */
public class ShopBean {
    private int fid;
    private String fname;
    private int vnumber;

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public int getVnumber() {
        return vnumber;
    }
}
