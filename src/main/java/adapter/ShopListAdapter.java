/*
 * Binds a list of ShopBean to tiles inflated from item_shop, setting each tile's name and number
 * text and passing clicks by position to the listener. The list is held as given, so changes to it
 * appear only after the caller notifies the adapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerio.video.domain.ShopBean;
import com.juxin.shijie.R;

import java.util.List;

/**
 * The points-shop items: one focusable tile per item, showing its name and number.
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<ShopBean> items;
    private final OnItemClickListener listener;

    public ShopListAdapter(Context context, List<ShopBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopBean item = items.get(position);
        holder.name.setText(item.getFname());
        // The number is converted to text, because TextView.setText with an int would look up a
        // string resource instead.
        holder.number.setText(String.valueOf(item.getVnumber()));
        // The adapter position is read at click time, so it matches the current list; it is
        // RecyclerView.NO_POSITION (-1) while the tile is being removed.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the name and number views once per inflated tile, so binding a recycled tile does no
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.shop_name);
            number = itemView.findViewById(R.id.shop_number);
        }
    }
}
