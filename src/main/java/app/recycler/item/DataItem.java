/*
 * Wraps a row payload together with the view type that DataListAdapter reports to the
 * RecyclerView.
 */
package app.recycler.item;

import com.meituan.robust.ChangeQuickRedirect;

public class DataItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int viewType;
    public static final int TYPE_ITEM = 0;
    /**
     * BaseListAdapter.onCreateViewHolder recognizes this type and builds the loading-more row for
     * it.
     */
    public static final int TYPE_LOADING_MORE = Integer.MAX_VALUE;

    public Object data;

    public Object getData() {
        return data;
    }

    /**
     * Leaves viewType at 0, which equals TYPE_ITEM.
     */
    public DataItem(Object data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public DataItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}
