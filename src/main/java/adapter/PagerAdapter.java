package adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class providing the adapter to populate pages.
 */
public abstract class PagerAdapter {
    private static short[] encodedChars = {6535, 6576, 6564, 6560, 6588, 6567, 6576, 6577, 6645, 6584, 6576, 6561, 6589, 6586, 6577, 6645, 6577, 6576, 6566, 6561, 6567, 6586, 6572, 6556, 6561, 6576, 6584, 6645, 6562, 6580, 6566, 6645, 6587, 6586, 6561, 6645, 6586, 6563, 6576, 6567, 6567, 6588, 6577, 6577, 6576, 6587, 8163, 8148, 8128, 8132, 8152, 8131, 8148, 8149, 8081, 8156, 8148, 8133, 8153, 8158, 8149, 8081, 8152, 8159, 8130, 8133, 8144, 8159, 8133, 8152, 8144, 8133, 8148, 8184, 8133, 8148, 8156, 8081, 8134, 8144, 8130, 8081, 8159, 8158, 8133, 8081, 8158, 8135, 8148, 8131, 8131, 8152, 8149, 8149, 8148, 8159};
    /**
     * A single slot, separate from dataSetObservable. Setting it does not register anything, and
     * registered observers do not fill it.
     */
    public DataSetObserver dataSetObserver;
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Create the page for the given position.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.
     */
    public Object instantiateItemInGroup(ViewGroup container, int position) {
        // Falls back to the deprecated View overload. A subclass that overrides neither gets
        // UnsupportedOperationException.
        return instantiateItem(container, position);
    }

    /**
     * Remove a page for the given position.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItemInGroup(ViewGroup, int)}.
     */
    public void destroyItemInGroup(ViewGroup container, int position, Object object) {
        // Same fallback as instantiateItemInGroup: if neither overload is overridden, removal
        // throws.
        destroyItem(container, position, object);
    }

    /**
     * Called to inform the adapter that a complete set of page
     * additions and removals for this adapter have been committed.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void finishUpdateInGroup(ViewGroup container) {
        finishUpdate(container);
    }

    /**
     * Return true if the given view belongs to the given page object.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * @deprecated Use {@link #startUpdateInGroup(ViewGroup)}
     */
    @Deprecated
    public void startUpdate(View view) {
    }

    /**
     * @deprecated Use {@link #finishUpdateInGroup(ViewGroup)}
     */
    @Deprecated
    public void finishUpdate(View view) {
    }

    /**
     * @deprecated Use {@link #setPrimaryItemInGroup(ViewGroup, int, Object)}
     */
    @Deprecated
    public void setPrimaryItem(View view, int position, Object object) {
    }

    /**
     * Called to mark the page at the given position as the primary one.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     * @param position The position of the page that has become selected.
     * @param object The page object for that position.
     */
    public void setPrimaryItemInGroup(ViewGroup container, int position, Object object) {
        // Defaults to the deprecated overload, which does nothing, so overriding either one is
        // enough.
        setPrimaryItem(container, position, object);
    }

    /**
     * Must be overridden when {@link #instantiateItemInGroup(ViewGroup, int)} is used.
     *
     * @deprecated Use {@link #instantiateItemInGroup(ViewGroup, int)}
     */
    @Deprecated
    public Object instantiateItem(View view, int position) {
        // Reached only when instantiateItemInGroup is used and neither overload is overridden.
        throw new UnsupportedOperationException(decodeText(46, 96, 8113));
    }

    /**
     * Must be overridden when {@link #destroyItemInGroup(ViewGroup, int, Object)} is used.
     *
     * @deprecated Use {@link #destroyItemInGroup(ViewGroup, int, Object)}
     */
    @Deprecated
    public void destroyItem(View view, int position, Object object) {
        // Reached only when destroyItemInGroup is used and neither overload is overridden.
        throw new UnsupportedOperationException(decodeText(0, 46, 6613));
    }

    /**
     * Called when a change in the shown pages is going to start being made.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void startUpdateInGroup(ViewGroup container) {
        startUpdate(container);
    }

    /**
     * Unregister an observer from the adapter.
     *
     * @param observer the observer to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalArgumentException for null and IllegalStateException for
        // an observer that was never registered.
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Return a title representing the given page of data; null by default.
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * @return Fraction of the container's width the page should take up; 1.f by default.
     */
    public float getPageWidth(int position) {
        // 1.f means each page fills the whole container width.
        return 1.f;
    }

    /**
     * Return the new position of the given page object; -1 by default.
     */
    public int getItemPosition(Object object) {
        // Returns -1 for every object unless a subclass overrides it.
        return -1;
    }

    /**
     * Return a Parcelable representing the per-instance state of this adapter; null by default.
     */
    public Parcelable saveState() {
        return null;
    }

    /**
     * Restore any instance state previously returned from {@link #saveState()}.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Set the single observer held by this adapter.
     *
     * @param setObserver The {@link DataSetObserver} to hold.
     */
    public void setDataSetObserver(DataSetObserver setObserver) {
        // Writes under the adapter's lock. The field is not volatile, so readers that don't take
        // the same lock may still see the old observer.
        synchronized (this) {
            this.dataSetObserver = setObserver;
        }
    }
    /**
     * Register an observer with the adapter.
     *
     * @param registerObserver the observer to register
     */
    public void registerDataSetObserver(DataSetObserver registerObserver) {
        // Registering the same observer twice makes DataSetObservable throw IllegalStateException.
        // A null observer throws IllegalArgumentException.
        dataSetObservable.registerObserver(registerObserver);
    }

    /**
     * Same XOR decoding as elsewhere: end must stay within encodedChars, and end < start throws.
     */
    private static String decodeText(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
