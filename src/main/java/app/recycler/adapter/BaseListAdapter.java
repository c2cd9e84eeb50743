/*
 * Holds a list of rows for a RecyclerView and turns each edit into the matching insert, remove or
 * full-change notification, so only the touched rows are redrawn. Subclasses supply
 * createItemViewHolder and the binding. onCreateViewHolder adds a shared loading-more row for
 * DataItem.TYPE_LOADING_MORE and attaches the stored click listener to every new holder. The
 * mutating and lookup methods first consult PatchProxy and skip their body when it reports the
 * call as supported. Only refresh() reports to the size listener.
 */
package app.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.rmbasecomponent.R;

import app.recycler.item.BaseViewHolder;
import app.recycler.item.DataItem;
import app.recycler.item.OnItemClickListener;
import app.recycler.item.SubtitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<FT> extends RecyclerView.Adapter<BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handed to each holder only when the holder is created in onCreateViewHolder, so holders
     * created before setOnItemClick keep whatever listener they had.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Backing rows, and the notification positions are indexes into this list. setItems can swap
     * it for a caller-owned list, which the edit methods then change in place.
     */
    public List<FT> items = new ArrayList<>();
    public LayoutInflater inflater;
    public OnListSizeChangedListener sizeChangedListener;

    public BaseListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 添加子项
     */
    public void addAll(List<FT> collection) {
        // When PatchProxy reports the call as supported, the patched code has already run and the
        // body is skipped. The same pattern opens the other guarded methods.
        if (PatchProxy.proxy(new Object[]{collection}, this, changeQuickRedirect, false, 10006,
                new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Appends after the last row: with 3 rows and 2 new ones, they land at 3 and 4 and the
        // notification is (3, 2).
        int startPosition = items.size();
        items.addAll(startPosition, collection);
        notifyItemRangeInserted(startPosition, collection.size());
    }

    /**
     * Assigns the reference without notifying the RecyclerView. Call refresh() afterwards so the
     * view and the size listener see the new rows.
     */
    public void setItems(List<FT> items) {
        this.items = items;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * 清除数据
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10011, new Class[0],
                Void.class).isSupported) {
            return;
        }
        if (items != null) {
            // The size is read before clearing because it is 0 afterwards: 5 rows yield
            // notifyItemRangeRemoved(0, 5).
            int itemsize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, itemsize);
        }
    }

    /**
     * 刷新数据绑定
     * 将数据绑定到视图上
     */
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10015, new Class[0],
                Void.class).isSupported) {
            return;
        }
        // Rebinds every visible row, then passes the new count to the listener. No other method
        // here notifies the size listener, so add, remove, clear and reset leave it unaware.
        super.notifyDataSetChanged();
        if (sizeChangedListener != null) {
            int results = getItemCount();
            sizeChangedListener.onSizeChanged(results);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10010, new Class[0],
                Void.class).isSupported) {
            return;
        }
        // Unlike clear(), this sends one whole-data change instead of a ranged removal.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10013,
                new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * 元素点击事件
     */
    public void setOnItemClick(OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * 添加列表大小变化监听器
     */
    public void setOnListSizeChangedListener(OnListSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * 获取列表数据序列
     */
    public List<FT> getItems() {
        return items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, 10012, new Class[]{ViewGroup.class, Integer.class},
                BaseViewHolder.class);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        }
        BaseViewHolder holder;
        // The loading-more type is handled here for all subclasses: it inflates
        // common_loading_more and wraps it in SubtitleViewHolder. Every other type goes to
        // createItemViewHolder.
        if (viewType == DataItem.TYPE_LOADING_MORE){
            View loadingView = inflater.inflate(R.layout.common_loading_more, parent, false);
            holder = new SubtitleViewHolder(loadingView);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }

        // The listener is attached once per holder at creation, not on each bind.
        if (onItemClickListener != null) {
            holder.bindClickListener(onItemClickListener);
        }
        return holder;
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public void removeItem(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10009,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // position must lie in 0..size-1, otherwise List.remove throws before any notification is
        // sent.
        items.remove(position);
        this.notifyItemRemoved(position);
    }

    public void add(FT t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 10007,
                new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        int startPosition = items.size();
        items.add(t);
        notifyItemRangeInserted(startPosition, 1);
    }

    public void insert(FT t, int position) {
        if (PatchProxy.proxy(new Object[]{t, new Integer(position)}, this, changeQuickRedirect, false, 10008,
                new Class[]{Object.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // position may range from 0 to size, and size appends like add().
        items.add(position, t);
        notifyItemInserted(position);
    }

    public FT getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this,
                changeQuickRedirect, false, 10014, new Class[]{Integer.class}, Object.class);
        if (result.isSupported) {
            return (FT) result.result;
        }
        // Empty or out-of-range positions return null instead of throwing: with 3 rows, getItem(3)
        // and getItem(-1) both give null.
        if (items == null || items.size() == 0 || position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 列表尺寸变化监听器
     */
    public interface OnListSizeChangedListener {
        /**
         * Receives getItemCount() after each refresh().
         */
        void onSizeChanged(int size);
    }

}
