package app.ui.adapter.creator;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the view of one item type of a {@link app.ui.adapter.MultiTypeAdapter}.
 */
public interface ViewCreator<V extends View> {
    V create(ViewGroup parent);
}
