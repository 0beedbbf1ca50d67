/*
 * Extends LabelAdapter with a tile layout holding poster, title and state views, loading posters
 * through ImageLoader. The highlight is kept as an index and drawn through the tile's activated
 * state on each getView. select changes it and redraws the grid.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerio.video.vod.domain.VodDataInfo;
import com.juxin.shijie.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The grid of recommended titles on the details pages: poster and title, and the title's state
 * when showState is set. The grid's own selector is hidden, so the tile chosen by select is
 * highlighted here.
 */
public class RecommendAdapter extends LabelAdapter<VodDataInfo> {

    private final ImageLoader imageLoader;
    private final boolean showState;
    /**
     * -1 matches no position, so no tile is highlighted.
     */
    private int highlighted = -1;

    public RecommendAdapter(Context context, ArrayList<VodDataInfo> items, ImageLoader imageLoader, boolean showState) {
        super(context, items);
        this.imageLoader = imageLoader;
        this.showState = showState;
    }

    /** Highlights the tile at position, or none when it is -1 or while the page reloads for another title. */
    public void select(int position, boolean reloading) {
        // While reloading is true the position is ignored, so nothing is highlighted even if a
        // position was passed.
        highlighted = reloading ? -1 : position;
        notifyDataSetChanged();
    }

    @Override
    protected String getLabel(VodDataInfo item) {
        return item.getTitle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false);
        VodDataInfo item = items.get(position);
        // Set on every call, so a reused tile is pointed at this item's poster.
        imageLoader.displayImage(item.getImg_url(), (ImageView) tile.findViewById(R.id.recommend_poster));
        ((TextView) tile.findViewById(R.id.recommend_title)).setText(getLabel(item));
        TextView state = tile.findViewById(R.id.recommend_state);
        state.setText(item.getState());
        // The state text is set even when hidden, so it is right if showState's effect is ever
        // changed.
        state.setVisibility(showState ? View.VISIBLE : View.GONE);
        // Set on every bind, both true and false, so a recycled tile drops a highlight it had at
        // another position.
        tile.setActivated(position == highlighted);
        return tile;
    }
}
