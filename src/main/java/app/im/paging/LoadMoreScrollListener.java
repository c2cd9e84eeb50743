/*
 * Scroll listener that asks its LoadMoreHelper to load more when the list moves toward the top,
 * using the helper's static accessors for the first visible position and the trigger offset.
 */
package app.im.paging;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.log.Logger2;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoadMoreHelper loader;

    public LoadMoreScrollListener(LoadMoreHelper loader) {
        this.loader = loader;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, dx, dy},
                             this, changeQuickRedirect, false, 827,
                             new Class[]{RecyclerView.class,
                                         Integer.class, Integer.class}, Void.class)
                .isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        recyclerView.getLayoutManager();
        int lastPosition = LoadMoreHelper.getLastVisiblePosition(loader, recyclerView);
        boolean topScroll = dy < 0;
        // && binds tighter than ||: it fires when scrolling up (dy < 0) with the first visible
        // position below the offset, e.g. position 3 against offset 5, or whenever the vertical
        // scroll offset is negative; loadMore disarms itself, so a burst of events calls back
        // once.
        if (lastPosition < LoadMoreHelper.getTriggerOffset(loader)
                && topScroll || recyclerView.computeVerticalScrollOffset() < 0) {
            //is top index
            Logger2.log("KK", "triggerLoadMore", new Object[0]);
            loader.loadMore();
        }
    }
}
