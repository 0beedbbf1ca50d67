/*
 * RecyclerView adapter base for rows of text tiles from item_detail_tile. Subclasses supply
 * getLabel and receive focus and click events by adapter position. The selected state comes from
 * selectedIndex: setData changes it with a full rebind, and setSelectedIndex changes it in place
 * on the visible tiles. It reaches those tiles through the RecyclerView captured on attach. Tiles
 * bound later read selectedIndex, so both paths agree.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.juxin.shijie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of focusable text tiles on the details pages (sources, parts, episodes). The tile at the
 * selected index is shown selected; a tile gaining focus and a click go to the subclass.
 */
public abstract class TileRowAdapter<T> extends RecyclerView.Adapter<TileRowAdapter.ViewHolder> {

    protected final Context context;
    private List<T> items = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is selected until an index is given.
     */
    private int selectedIndex = -1;
    /**
     * Null until the adapter is attached; setSelectedIndex needs it to reach the visible tiles.
     */
    private RecyclerView recyclerView;

    protected TileRowAdapter(Context context) {
        this.context = context;
    }

    protected abstract String getLabel(T item);

    protected abstract void onTileFocused(int position);

    protected abstract void onTileClicked(int position);

    public void setData(List<T> items, int selectedIndex) {
        // The list is kept as given; changing it later without another setData leaves the row
        // stale.
        this.items = items;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /** Marks the shown tiles in place, so it may be called while the row lays out or moves focus. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Before attaching, only the index is stored; the first bind applies it.
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View tile = recyclerView.getChildAt(i);
                // Compares each child's adapter position, not its child index i, since once the
                // row scrolls child 0 is not item 0.
                tile.setSelected(recyclerView.getChildAdapterPosition(tile) == index);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TextView tile = (TextView) holder.itemView;
        tile.setText(getLabel(items.get(position)));
        // Tiles bound after setSelectedIndex read the stored index here, so tiles that scroll in
        // later are marked right too.
        tile.setSelected(position == selectedIndex);
        tile.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // The adapter position is read at event time and can be RecyclerView.NO_POSITION
                // (-1) while the tile is being removed.
                onTileFocused(holder.getAdapterPosition());
            }
        });
        // Set on the same view as focus, so a subclass that calls setOnClickListener after super's
        // bind replaces this one.
        tile.setOnClickListener(view -> onTileClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
