package com.garnevio.xiangyue.rmbasecomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.empty.EmptyObserver;

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter has no items; the adapter's changes
 * are watched by an EmptyObserver.
 */
public class EmptyRecyclerView extends RecyclerView {
    private final EmptyObserver observer = new EmptyObserver(this);
    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty(this);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty(this);
    }

    private boolean loadingMore;
    private boolean noMore;

    /** The empty view again for the adapter's rows now. */
    public void updateEmptyState() {
        checkIfEmpty(this);
    }

    /** [listener] runs once the last rows scroll into sight, until stopLoadMore; never again after showNoMore. */
    public void setPreLoadMoreListener(final Runnable listener) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LayoutManager manager = getLayoutManager();
                if (loadingMore || noMore || getAdapter() == null || !(manager instanceof androidx.recyclerview.widget.LinearLayoutManager)) {
                    return;
                }
                int last = ((androidx.recyclerview.widget.LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (last >= getAdapter().getItemCount() - 2) {
                    loadingMore = true;
                    listener.run();
                }
            }
        });
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void showNoMore() {
        noMore = true;
    }

    /** The empty view shows while the adapter has no items, the list otherwise. */
    public static void checkIfEmpty(EmptyRecyclerView view) {
        if (view.emptyView == null || view.getAdapter() == null) {
            return;
        }
        boolean empty = view.getAdapter().getItemCount() == 0;
        view.emptyView.setVisibility(empty ? VISIBLE : GONE);
        view.setVisibility(empty ? GONE : VISIBLE);
    }
}
