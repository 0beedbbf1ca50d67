/*
 * Adapts a row of VodUrl episodes to TileRowAdapter, labelling each tile with the episode's title.
 * The superclass reports focus and clicks by position, and this class passes them to the Listener
 * as onEpisodeSelected and onVideoSelected.
 */
package t2;

import android.content.Context;

import com.garmerio.video.vod.domain.VodUrl;

import adapters.TileRowAdapter;

/**
 * The row of a source's episodes, each shown by title, with the episode being played selected.
 */
public class EpisodeAdapter extends TileRowAdapter<VodUrl> {

    /** onEpisodeSelected: an episode gains focus; onVideoSelected: an episode is clicked. */
    public interface Listener {
        /**
         * Called with the tile's position in the row's data.
         */
        void onEpisodeSelected(int index);

        void onVideoSelected(int index);
    }

    /**
     * Used without a null check, so a null listener throws on the first focus or click.
     */
    private final Listener listener;

    public EpisodeAdapter(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected String getLabel(VodUrl episode) {
        // A null title reaches the tile label as null; nothing here replaces it.
        return episode.getTitle();
    }

    @Override
    protected void onTileFocused(int position) {
        listener.onEpisodeSelected(position);
    }

    @Override
    protected void onTileClicked(int position) {
        listener.onVideoSelected(position);
    }
}
