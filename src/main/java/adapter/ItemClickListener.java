/*
 * Callbacks an adapter makes with the position of the clicked or long-pressed item.
 */
package adapter;

/**
 * A list item's click and long press, by position.
 */
public interface ItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
