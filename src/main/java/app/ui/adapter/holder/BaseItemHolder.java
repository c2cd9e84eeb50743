package app.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.adapter.ItemViewHolder;
import app.ui.adapter.model.BaseRecyclerModel;

/**
 * Binds an item (M) to its view (V) for a {@link app.ui.adapter.MultiTypeAdapter}: the adapter calls bindData, or
 * bindDataWithPayloads for a partial rebind, and onRecycled when the view is recycled. Subclasses override bind
 * (and bindPayloads / bindPayload for partial rebinds, which default to a full bind).
 */
public abstract class BaseItemHolder<V extends View, M extends BaseRecyclerModel> {
    public final V itemView;
    public ItemViewHolder viewHolder;

    public BaseItemHolder(V itemView) {
        this.itemView = itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The activity that shows the item (null when its context has none). */
    public android.app.Activity getActivity() {
        return app.flow.ContextExtKt.getActivity(itemView.getContext());
    }

    /** getActivity() in the call form some holders use. */
    public android.app.Activity activity() {
        return getActivity();
    }

    /** The item's view, as the holders name it. */
    public V getView() {
        return itemView;
    }

    public void attachViewHolder(ItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /** The item's position in the adapter, or RecyclerView.NO_POSITION while detached. */
    public int getAdapterPosition() {
        return viewHolder == null ? RecyclerView.NO_POSITION : viewHolder.getAdapterPosition();
    }

    /** The item's position as last laid out (set before bind), as the holders read it. */
    public int getPosition() {
        return viewHolder == null ? RecyclerView.NO_POSITION : viewHolder.getLayoutPosition();
    }

    public void bindData(M data) {
        bind(data);
    }

    public void bindDataWithPayloads(M data, List<Object> payloads) {
        bindPayloads(data, payloads);
    }

    public void bind(M data) {
    }

    public void bindPayloads(M data, List<Object> payloads) {
        bindPayload(data, payloads);
    }

    public void bindPayload(M data, List<Object> payloads) {
        bind(data);
    }

    public void onRecycled() {
        onRecycle();
    }

    public void onRecycle() {
        release();
    }

    public void release() {
    }
}
