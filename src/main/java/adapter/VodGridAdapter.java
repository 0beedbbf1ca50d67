/*
 * Reuses RecommendAdapter's poster tiles with the state text shown, and lets the grid swap in a
 * new result list. It also keeps that list in the static dataList for code outside the adapter.
 */
package adapter;

import android.content.Context;

import com.garmerio.video.vod.domain.VodDataInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import adapters.RecommendAdapter;

/**
 * The poster grid of the category and search screens: each title's poster, title and state, as
 * the details pages' recommendation grid shows them. dataList is the list the grid shows.
 */
public class VodGridAdapter extends RecommendAdapter {

    /**
     * Static, so every instance shares it; it holds the list from the last construction or
     * updateData call.
     */
    public static List<VodDataInfo> dataList;

    public VodGridAdapter(Context context, ArrayList<VodDataInfo> items, ImageLoader imageLoader) {
        super(context, items, imageLoader, true);
        dataList = items;
    }

    public void updateData(ArrayList<VodDataInfo> items) {
        // Both fields take the same list, so the adapter and dataList keep pointing at one list.
        this.items = dataList = items;
        notifyDataSetChanged();
    }
}
