/*
 * BaseAdapter for list and grid views that shows each item as text from the subclass's getLabel.
 * Subclasses may replace items and must notify after doing so.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.juxin.shijie.R;

import java.util.List;

/**
 * A list or grid of the details pages, each item shown by its label; the list marks its selected
 * item itself.
 */
public abstract class LabelAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> items;

    protected LabelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String getLabel(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when the list gives one. The root of item_detail_key must be a
        // TextView for the cast.
        TextView label = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_detail_key, parent, false));
        // The text is set on every call, so a reused view never keeps the previous item's label.
        label.setText(getLabel(items.get(position)));
        return label;
    }
}
