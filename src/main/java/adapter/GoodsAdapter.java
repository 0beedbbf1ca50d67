/*
 * Binds a list of VipMsgBean.GoodsBean to rows inflated from item_goods, filling each row's name
 * and price text and reporting clicks by position to the listener. The list is kept as the caller
 * passed it, so the caller must notify the adapter after changing it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerio.video.domain.VipMsgBean;
import com.juxin.shijie.R;

import java.util.List;

/**
 * The VIP packages on sale: one focusable row per package, showing its name and price.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<VipMsgBean.GoodsBean> goods;
    private final OnItemClickListener listener;

    public GoodsAdapter(Context context, List<VipMsgBean.GoodsBean> goods, OnItemClickListener listener) {
        this.context = context;
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VipMsgBean.GoodsBean item = goods.get(position);
        holder.name.setText(item.getGname());
        // The price is turned into text first, because TextView.setText with an int looks up a
        // string resource instead of showing the number.
        holder.price.setText(String.valueOf(item.getGmoney()));
        // The position is read when the click happens, not when the row is bound, so it stays
        // right after items move; it can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Holds the two text views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.goods_name);
            price = itemView.findViewById(R.id.goods_price);
        }
    }
}
