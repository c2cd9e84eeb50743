package app.ui.adapter.model;

/**
 * An item of a {@link app.ui.adapter.MultiTypeAdapter} list: the adapter picks the item's view and holder by its class.
 */
public interface BaseRecyclerModel {
}
