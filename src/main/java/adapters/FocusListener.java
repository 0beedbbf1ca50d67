/*
 * Implemented by a SourceAdapter's owner; positions are the adapter positions of source tiles.
 */
package adapters;

/**
 * A source row's events: a source gains focus, or a source is clicked.
 */
public interface FocusListener {
    void onItemFocused(int position);

    void onItemSelected(int position);
}
