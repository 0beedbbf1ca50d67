/*
 * Adapts episode-range labels to TileRowAdapter. Each label is shown as it is, and only focus is
 * reported, as onPartSelected with the range's position.
 */
package t2;

import android.content.Context;

import java.util.List;

import adapters.TileRowAdapter;

/**
 * The row of episode ranges ("1-10", "11-20", …) over the episode row; a range gaining focus
 * moves the episode row to its first episode.
 */
public class PartAdapter extends TileRowAdapter<String> {

    public interface Listener {
        void onPartSelected(int index);
    }

    private final Listener listener;

    public PartAdapter(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Passes -1 for the position argument, a value no list index can take.
     */
    public void setData(List<String> parts) {
        setData(parts, -1);
    }

    @Override
    protected String getLabel(String part) {
        return part;
    }

    @Override
    protected void onTileFocused(int position) {
        // Fires on every focus change, including focus moving across ranges, so the listener may
        // run many times in a row.
        listener.onPartSelected(position);
    }

    /**
     * Clicking a range does nothing; only focus moves the episode row.
     */
    @Override
    protected void onTileClicked(int position) {
    }
}
