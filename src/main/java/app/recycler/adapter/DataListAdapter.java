/*
 * Adapter whose rows are DataItem wrappers. getItemViewType reads each wrapper's type, and
 * onBindViewHolder hands the wrapper's payload, not the wrapper, to the holder's bind. A row built
 * as new DataItem(DataItem.TYPE_LOADING_MORE, text) therefore gets the base adapter's loading-more
 * holder, which shows text when it is a String.
 */
package app.recycler.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.recycler.item.BaseViewHolder;
import app.recycler.item.DataItem;

import java.util.List;

public class DataListAdapter extends BaseListAdapter<DataItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false,
                10016, new Class[]{BaseViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        List<DataItem> dataItems = getItems();
        // Positions past the end and null rows skip binding, so the holder keeps its previous
        // content.
        if (dataItems == null || dataItems.size() == 0 || position > dataItems.size() - 1) {
            return;
        }
        DataItem dataItem = dataItems.get(position);
        if (dataItem == null) {
            return;
        }
        // Only the payload is passed, so the holder never sees the wrapper's view type.
        viewHolder.bind(dataItem.getData(), position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10018,
                new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return getItems() != null ? getItems().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this,
                changeQuickRedirect, false, 10017, new Class[]{Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        List<DataItem> dataItems = getItems();
        // Missing positions and null rows fall back to TYPE_ITEM (0), the same type that the
        // one-argument DataItem constructor leaves.
        if (dataItems == null || dataItems.size() == 0 || position > dataItems.size() - 1) {
            return DataItem.TYPE_ITEM;
        }
        DataItem dataItem = dataItems.get(position);
        if (dataItem == null) {
            return DataItem.TYPE_ITEM;
        }
        return dataItem.getViewType();
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
