/*
 * Shows option strings as TileRowAdapter tiles, each labelled with the string itself. Clicks skip
 * the superclass's click handling and go straight to the listener with the tile view and its
 * position, so the listener can restyle the tile it was given.
 */
package adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import adapters.TileRowAdapter;

/**
 * One row of the category screen's filter menu; a click hands the clicked tile and its position
 * to the listener, which marks the choice by the tile's text colour.
 */
public class FilterAdapter extends TileRowAdapter<String> {

    public interface FilterClickListener {
        void onItemClick(TextView item, int position);
    }

    private final FilterClickListener listener;

    public FilterAdapter(Context context, List<String> options, FilterClickListener listener) {
        super(context);
        this.listener = listener;
        // -1 matches no position, so no tile starts out selected.
        setData(options, -1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Must follow the super call: it replaces the click listener that super set on the same
        // view, so onTileClicked is never reached for this adapter.
        holder.itemView.setOnClickListener(view -> listener.onItemClick((TextView) view, holder.getAdapterPosition()));
    }

    @Override
    protected String getLabel(String option) {
        return option;
    }

    @Override
    protected void onTileFocused(int position) {
    }

    @Override
    protected void onTileClicked(int position) {
    }
}
