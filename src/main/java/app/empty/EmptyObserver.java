package app.empty;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.rmbasecomponent.view.EmptyRecyclerView;

/**
 * Each callback below re-runs EmptyRecyclerView.checkIfEmpty on the wrapped view, so the empty
 * state is rechecked whenever any of them fires.
 */
public class EmptyObserver extends RecyclerView.AdapterDataObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EmptyRecyclerView view;

    public EmptyObserver(EmptyRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9842, new Class[0], Void.class).isSupported) {
            return;
        }
        EmptyRecyclerView.checkIfEmpty(this.view);
    }

    @Override
    public void onItemRangeInserted(int index, int count) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(index), Integer.valueOf(count)}, this, changeQuickRedirect, false, 9843, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        EmptyRecyclerView.checkIfEmpty(this.view);
    }

    @Override
    public void onItemRangeRemoved(int index, int count) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(index), Integer.valueOf(count)}, this, changeQuickRedirect, false, 9844, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        EmptyRecyclerView.checkIfEmpty(this.view);
    }
}
