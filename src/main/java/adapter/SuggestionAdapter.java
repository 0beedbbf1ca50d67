/*
 * Shows suggestion words as TileRowAdapter tiles. Clicks arrive through the superclass's
 * onTileClicked and long presses through a listener added at bind time, and both go to one
 * ItemClickListener by position.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adapters.TileRowAdapter;

/**
 * The search screen's list of suggested words; a click or a long press on a word goes to the
 * listener.
 */
public class SuggestionAdapter extends TileRowAdapter<String> {

    private ItemClickListener listener;

    public SuggestionAdapter(Context context, List<String> words) {
        super(context);
        // a reply that does not decode gives no list, and no words are shown
        setData(words != null ? words : new ArrayList<>(), -1);
    }

    /**
     * Must be called before any tile is clicked or long-pressed, since both callbacks call the
     * listener directly.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Added after super's bind, which sets only the focus and click listeners, so those stay
        // in place.
        holder.itemView.setOnLongClickListener(view -> {
            listener.onItemLongClick(holder.getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    protected String getLabel(String word) {
        return word;
    }

    @Override
    protected void onTileFocused(int position) {
    }

    @Override
    protected void onTileClicked(int position) {
        listener.onItemClick(position);
    }
}
