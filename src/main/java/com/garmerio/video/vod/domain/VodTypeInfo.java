package com.garmerio.video.vod.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 单个类型的影片信息
 */
public class VodTypeInfo implements Serializable {
    // 加密的字符串数据，由 decode 还原
    private static short[] encoded = {17143, 17102, 17093, 17141, 17112, 17105, 17092, 17128, 17103, 17095, 17102, 17114,
            17105, 17088, 17094, 17092, 17096, 17103, 17093, 17092, 17113, 17052, 20097, 20109, 20187, 20164, 20169,
            20168, 20162, 20163, 20184, 20160, 20112, 20813, 20801, 20757, 20750, 20757, 20736, 20749, 20753, 20736,
            20742, 20740, 20828, 19662, 19650, 19602, 19587, 19589, 19591, 19601, 19595, 19608, 19591, 19679, 23946,
            23942, 24002, 24007, 24018, 24007, 23963};

    /**
     * Returns encoded[start, end) with each entry XORed by key, one char per entry. Needs 0 <=
     * start <= end <= encoded.length: a reversed range throws NegativeArraySizeException, and an
     * overrun throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
    private int pageindex;
    private int videonum;
    private int totalpage;
    private int pagesize;
    private List<VodDataInfo> data;

    public int getPageindex() {
        return pageindex;
    }

    public int getVideonum() {
        return videonum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getPagesize() {
        return pagesize;
    }

    public List<VodDataInfo> getData() {
        return data;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setVideonum(int videonum) {
        this.videonum = videonum;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setData(List<VodDataInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The five slices 0-22, 22-33, 33-45, 45-56 and 56-63 cover all 63 entries of encoded with
        // no gap. Inserting or removing an entry shifts every later label. A null data list prints
        // as "null".
        return decode(0, 22, 17057) + pageindex + decode(22, 33, 20141) + videonum + decode(33, 45, 20833) + totalpage + decode(45, 56, 19682) + pagesize + decode(56, 63, 23974) + data +
                '}';
    }
}
