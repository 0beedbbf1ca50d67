/*
 * Base for player fragments: a subclass names its layout through getLayoutId and wires its views
 * in initView, which runs only after that layout is inflated.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A player shown as a fragment: it inflates the subclass's layout, then lets the subclass set up
 * its views.
 */
public abstract class BasePlayerController extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so getView() already gives the inflated layout.
        initView();
    }
}
