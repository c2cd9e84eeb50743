package app.ui.adapter.creator;

import android.view.View;

import app.ui.adapter.holder.BaseItemHolder;

/**
 * Creates the holder that binds one item type's data to its view.
 */
public interface PresenterCreator<V extends View, P extends BaseItemHolder> {
    P createPresenter(V view);
}
