/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter for drag-only reordering of RecyclerView
 * items. Long-press drag and swiping are both switched off, so a drag begins only when code calls
 * startDrag on the ItemTouchHelper holding this callback. During a drag, the selected holder is
 * reported first, each position change is forwarded as a move, and the end of the drag is reported
 * as a clear.
 */
package app.common.util;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 拖拽回调
 */

public class ItemDragCallback extends ItemTouchHelper.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ItemTouchHelperAdapter callback;

    public ItemDragCallback(ItemTouchHelperAdapter callback) {
        this.callback = callback;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        RecyclerView.ViewHolder target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder, target}, this,
                changeQuickRedirect, false, 8201,
                new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning true unconditionally tells ItemTouchHelper every move was accepted; nothing
        // here reorders data, that is left to onItemMove.
        callback.onItemMove(viewHolder, target);
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect,
                false, 8200, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // 上下左右四个方向均可拖拽
        final int dragFlags = 15;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Never reached for a swipe, since both isItemViewSwipeEnabled and the zero swipe flags rule
     * swiping out.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 8203,
                new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Void.class).isSupported) {
            return;
        }
        super.clearView(recyclerView, viewHolder);
        // onItemClear is skipped while recyclerView.isComputingLayout() returns true.
        if (!recyclerView.isComputingLayout()) {
            callback.onItemClear(viewHolder);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(actionState)}, this, changeQuickRedirect, false, 8202,
                new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onSelectedChanged(viewHolder, actionState);
        // 非空闲状态
        if (actionState != 0) {
            callback.onItemSelect(viewHolder);
        }
    }
}
