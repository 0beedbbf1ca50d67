/*
 * Binds VodTypeBean categories to title views from item_title and marks the one at selectedIndex
 * as selected. Each bind sets the view's click and focus listeners. A click reports
 * onVodTypeClicked, and gaining focus reports onTitleSelected, both by current adapter position.
 * Moving the selected mark takes a new setData call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerio.video.vod.domain.VodTypeBean;
import com.juxin.shijie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's bar of video categories: one focusable title per category, the chosen one marked as
 * selected. Focusing a title and clicking it are handed to the listener.
 */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder> {

    public interface TitleListener {
        void onVodTypeClicked(int position);

        void onTitleSelected(int position);
    }

    private final Context context;
    private final TitleListener listener;
    private List<VodTypeBean> types = new ArrayList<>();
    /**
     * Starts at 0, so the first title is marked once data arrives if setData is never given
     * another index.
     */
    private int selectedIndex;

    /** What the flag chose is not known; the home passes false, and it changes nothing here. */
    public TitleAdapter(Context context, TitleListener listener, boolean flag) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows types with the one at selectedIndex marked. What the flag chose is not known; the home
     * passes true, and it changes nothing here.
     */
    public void setData(List<VodTypeBean> types, int selectedIndex, boolean flag) {
        // The list is kept as passed, so the caller must not change it without calling setData
        // again.
        this.types = types;
        this.selectedIndex = selectedIndex;
        // Rebinds every visible title, so the selected mark moves to the new index.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(types.get(position).getName());
        // Only selectedIndex decides the mark; focus alone does not change it.
        holder.name.setSelected(position == selectedIndex);
        holder.name.setOnClickListener(view -> listener.onVodTypeClicked(holder.getAdapterPosition()));
        holder.name.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Fires only on gaining focus; losing focus reports nothing.
                listener.onTitleSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_title must itself be a TextView, or this cast throws
            // ClassCastException.
            name = (TextView) itemView;
        }
    }
}
