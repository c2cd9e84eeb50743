/*
 * Keeps a list-backed RecyclerView adapter's items in step with its change notices. Each mutator
 * edits the inherited items list first and then sends the matching insert, remove, change or
 * full-refresh notice, so the notice's positions match the new list. The no-arg and list
 * constructors run init and the getVoiceList hook. The position constructor stores position and
 * runs onPositionApplied instead.
 */
package app.ui.adapter;

import android.view.View;

import app.ui.adapter.creator.PresenterCreator;
import app.ui.adapter.creator.ViewCreator;
import app.ui.adapter.holder.BaseItemHolder;
import app.ui.adapter.model.BaseRecyclerModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ItemListAdapter<M extends BaseRecyclerModel> extends MultiTypeAdapter<M> {
    public static final int NO_POSITION = -1;

    public ItemListAdapter() {
        init();
    }

    public ItemListAdapter(int position) {
        // Stored before the hook runs so onPositionApplied can read it. The hook runs inside the
        // superclass constructor, before any subclass field initializers.
        this.position = position;
        applyPosition();
    }

    public ItemListAdapter(List<M> items) {
        this.items = items;
        init();
    }

    protected void init() {
        getVoiceList();
    }

    public int position;

    private void applyPosition() {
        onPositionApplied(position);
    }

    // Hook for subclasses, called from the position constructor
    public void onPositionApplied(int position) {

    }

    // Hook for subclasses, called from the no-arg and list constructors
    public void getVoiceList(){

    }
    public void addItems(List<M> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        int start = this.items.size();
        this.items.addAll(items);
        // Example: with 3 existing items and 2 new ones, start is 3 and the notice covers
        // positions 3 and 4.
        notifyItemRangeInserted(start, items.size());
    }

    public void addUniqueItems(List<M> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        int start = this.items.size();
        // LinkedHashSet keeps existing items first and new ones after them in order, dropping any
        // that are equal by equals and hashCode. So [A,B] plus [B,C] gives [A,B,C] and a notice
        // for one item at 2. The field then holds a new list object.
        Set<M> itemSet = new LinkedHashSet<>();
        itemSet.addAll(this.items);
        itemSet.addAll(items);
        this.items = new ArrayList<>(itemSet);
        notifyItemRangeInserted(start, this.items.size() - start);
    }

    /**
     * 重新设置当前的所有数据
     *
     * @param items
     */
    public void setItems(List<M> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The same list object is kept and refilled, and an empty argument clears it. A full
        // refresh is sent because individual positions are not tracked.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void insertItem(int position, M itemModel) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clamped into 0..size, so position 10 with 3 items appends at 3 and -2 inserts at 0.
        position = Math.max(position, 0);
        position = Math.min(position, items.size());
        items.add(position, itemModel);
        notifyItemInserted(position);
    }

    public void insertItems(int position, List<M> itemModels) {
        if (itemModels == null || itemModels.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        position = Math.max(position, 0);
        position = Math.min(position, items.size());
        items.addAll(position, itemModels);
        notifyItemRangeInserted(position, itemModels.size());
    }

    public List<M> getItems() {
        return items;
    }

    /** The same list as {@link #getItems()}, under the name the chat adapters use. */
    public List<M> getDataList() {
        return items;
    }

    /** {@link #registerType}, as the chat adapters call it from onPositionApplied. */
    public <Md extends M, V extends View, P extends BaseItemHolder<V, Md>> void register(Class<Md> itemClass,
            ViewCreator<V> viewCreator, PresenterCreator<V, P> presenterCreator) {
        registerType(itemClass, viewCreator, presenterCreator);
    }

    public void updateItem(int position, M item) {
        // A negative position clamps to 0 and replaces the first item. One at or past the end
        // clamps to size and is then rejected by the check below.
        position = Math.max(position, 0);
        position = Math.min(position, items.size());
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, item);
        notifyItemChanged(position);
    }

    public M getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public int indexOfItem(M item) {
        // Uses equals and gives -1, the value of NO_POSITION, when the item is absent.
        return items.indexOf(item);
    }


}
