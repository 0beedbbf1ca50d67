/*
 * Shows each page string unchanged through LabelAdapter's item_detail_key text views.
 */
package adapters;

import android.content.Context;

import java.util.List;

/**
 * The grid of episode pages ("1-10", "11-20", …) in the episode panel.
 */
public class EpisodeAdapter extends LabelAdapter<String> {

    public EpisodeAdapter(Context context, List<String> pages) {
        super(context, pages);
    }

    @Override
    protected String getLabel(String page) {
        return page;
    }
}
