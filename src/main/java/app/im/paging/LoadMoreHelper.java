/*
 * Triggers a caller-supplied load when a RecyclerView scrolls near its top. attach checks for a
 * layout manager, arms the helper, scales the preload count into triggerOffset and registers a
 * LoadMoreScrollListener, which compares the first visible position against that offset on each
 * scroll. loadMore calls back once and disarms itself, and the caller must re-arm it with
 * setEnabled(true) before another load can fire.
 */
package app.im.paging;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoadMoreHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Item position that an upward scroll must go below to load more; it stays 0 for layout
     * managers other than linear, grid or staggered grid.
     */
    public int triggerOffset;
    public LoadMoreCallback callback;
    /**
     * Default preload count used by the two-argument constructor.
     */
    public final int preloadCount = 5;

    public LoadMoreHelper(RecyclerView recyclerView, @NonNull LoadMoreCallback loadMoreCallback) {
        attach(recyclerView, loadMoreCallback, preloadCount);
    }

    public LoadMoreHelper(RecyclerView recyclerView,
                          @NonNull LoadMoreCallback loadMoreCallback,
                          int extraPreloadCount) {
        attach(recyclerView, loadMoreCallback, extraPreloadCount);
    }

    private void attach(RecyclerView recyclerView,
                        LoadMoreCallback loadMoreCallback,
                        @IntRange(from = 0) int extraPreloadCount) {
        if (PatchProxy.proxy(new Object[]{recyclerView, loadMoreCallback, extraPreloadCount},
                             this, changeQuickRedirect, false, 828, new Class[]{
                                     RecyclerView.class, LoadMoreCallback.class,
                                     Integer.class},
                             Void.class).isSupported) {
            return;
        }
        //check LayoutManager exist
        if (!hasLayoutManager(recyclerView)) return;
        // Reached only with a layout manager present; otherwise enabled stays false, no listener
        // is attached and loadMore never calls back.
        enabled = true;
        callback = loadMoreCallback;
        // Runs before the listener is added, so the first scroll event already sees the final
        // offset.
        computeTriggerOffset(extraPreloadCount, recyclerView);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void loadMore() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 829,
                             new Class[]{}, Void.class).isSupported) {
            return;
        }
        if (!enabled || callback == null) return;
        callback.onLoadMore();
        // Disarms after the call, so further scroll events are ignored until setEnabled(true); if
        // onLoadMore throws, the flag is left armed.
        enabled = false;
    }

    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * For grids the offset counts items across all spans: span count 3 with preload 5 gives 15,
     * i.e. five rows. GridLayoutManager is tested before LinearLayoutManager, which it extends, so
     * a grid never falls into the plain linear branch.
     */
    private void computeTriggerOffset(int extraPreloadCount, RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{extraPreloadCount, recyclerView}, this,
                             changeQuickRedirect, false, 830,
                             new Class[]{Integer.class, RecyclerView.class}, Void.class)
                .isSupported) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sm = (StaggeredGridLayoutManager) layoutManager;
            triggerOffset = sm.getSpanCount() * extraPreloadCount;
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            triggerOffset = gridLayoutManager.getSpanCount() * extraPreloadCount;
        } else if (layoutManager instanceof LinearLayoutManager) {
            triggerOffset = extraPreloadCount;
        }
    }

    private boolean hasLayoutManager(RecyclerView recyclerView) {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 831,
                                 new Class[]{RecyclerView.class}, Boolean.class);
        if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        return recyclerView != null && recyclerView.getLayoutManager() != null;
    }

    public interface LoadMoreCallback {
        void onLoadMore();
    }

    /**
     * Static accessors that LoadMoreScrollListener uses to reach the private lookup and the
     * offset.
     */
    public static int getLastVisiblePosition(LoadMoreHelper _this, RecyclerView recyclerView) {
        return _this.findLastVisiblePosition(recyclerView);
    }

    /**
     * Returns the first visible adapter position: the smallest per-span first position for a
     * staggered grid (spans at 4, 2 and 7 give 2), findFirstVisibleItemPosition for linear and
     * grid managers, and -1 for any other manager or an empty list.
     */
    private int findLastVisiblePosition(RecyclerView recyclerView) {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 832,
                                 new Class[]{RecyclerView.class}, Integer.class);
        if (proxyResult.isSupported) return ((Number) proxyResult.result).intValue();
        int lastPosition = -1;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
            int[] findFirstVisibleItemPositions = slm.findFirstVisibleItemPositions((int[]) null);
            int min = Integer.MAX_VALUE;
            for (int i : findFirstVisibleItemPositions) {
                if (i < min) min = i;
            }
            lastPosition = min;
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            lastPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
        return lastPosition;
    }

    public static int getTriggerOffset(LoadMoreHelper _this) {
        return _this.triggerOffset;
    }
}
