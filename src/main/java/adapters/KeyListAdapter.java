/*
 * Shows VodUrl episodes through LabelAdapter, labelled by each one's title. updateData swaps in a
 * new page's episodes.
 */
package adapters;

import android.content.Context;

import com.garmerio.video.vod.domain.VodUrl;

import java.util.List;

/**
 * The list of the episodes on the chosen page of the episode panel, each shown by title.
 */
public class KeyListAdapter extends LabelAdapter<VodUrl> {

    public KeyListAdapter(Context context, List<VodUrl> episodes) {
        super(context, episodes);
    }

    public void updateData(List<VodUrl> episodes) {
        // Replaces the list and notifies, so the attached list or grid redraws with the new page.
        items = episodes;
        notifyDataSetChanged();
    }

    @Override
    protected String getLabel(VodUrl episode) {
        return episode.getTitle();
    }
}
