package app.common.util;

import androidx.recyclerview.widget.RecyclerView;

import b.B.a.L.a_2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 拖拽回调
 */

public class ItemDragCallback extends a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives move, select and clear events without a null check, so it must be set before a drag
     * starts.
     */
    public ItemTouchHelperAdapter callback;

    public ItemDragCallback(ItemTouchHelperAdapter callback) {
        this.callback = callback;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x viewHolder,
                        RecyclerView.x target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder, target}, this,
                changeQuickRedirect, false, 8201,
                new Class[]{RecyclerView.class, RecyclerView.x.class, RecyclerView.x.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Every move is forwarded to the adapter and always reported as done.
        callback.onItemMove(viewHolder, target);
        return true;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect,
                false, 8200, new Class[]{RecyclerView.class, RecyclerView.x.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // 上下左右四个方向均可拖拽
        final int dragFlags = 15;
        // Swipe flags of 0 enable no swipe direction, so the empty b(viewHolder, direction) has
        // nothing to handle.
        final int swipeFlags = 0;
        return a_2.d(dragFlags, swipeFlags);
    }

    @Override
    public void b(RecyclerView.x viewHolder, int direction) {
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        if (PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 8203,
                new Class[]{RecyclerView.class, RecyclerView.x.class}, Void.class).isSupported) {
            return;
        }
        super.a(recyclerView, viewHolder);
        // onItemClear is skipped while recyclerView.s() returns true.
        if (!recyclerView.s()) {
            callback.onItemClear(viewHolder);
        }
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public void a(RecyclerView.x viewHolder, int actionState) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(actionState)}, this, changeQuickRedirect, false, 8202,
                new Class[]{RecyclerView.x.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // super.a runs before onItemSelected, the same order used in a(recyclerView, viewHolder).
        super.a(viewHolder, actionState);
        // 非空闲状态
        if (actionState != 0) {
            callback.onItemSelected(viewHolder);
        }
    }
}
