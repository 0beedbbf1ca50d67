/*
 * Shows VideoList sources as TileRowAdapter tiles labelled by getShow. Focus and clicks go to a
 * FocusListener, and a click first marks the clicked tile as selected.
 */
package adapters;

import android.content.Context;

import com.garmerio.video.vod.domain.VideoList;

/**
 * The row of a title's sources, each shown by name. The source being played is selected; a click
 * selects the clicked one.
 */
public class SourceAdapter extends TileRowAdapter<VideoList> {

    private FocusListener listener;

    public SourceAdapter(Context context) {
        super(context);
    }

    public void setOnFocusListener(FocusListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getLabel(VideoList source) {
        return source.getShow();
    }

    @Override
    protected void onTileFocused(int position) {
        // setOnFocusListener must be called before any tile can gain focus.
        listener.onItemFocused(position);
    }

    @Override
    protected void onTileClicked(int position) {
        // Marks the clicked tile in place before the listener is told, so the row shows the new
        // choice without a full rebind.
        setSelectedIndex(position);
        listener.onItemSelected(position);
    }
}
