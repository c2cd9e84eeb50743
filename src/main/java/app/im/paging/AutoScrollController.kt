/*
 * Arms a one-shot scroll to the last row. markScrollPending sets scrollPending, and the
 * ScrollToBottomObserver registered at construction scrolls and clears it on the next full change
 * or insert.
 */
package app.im.paging

import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect

/**
 * 给adapter注册数据监听,请求过滚动后数据变化时滚动到底部
 */
class AutoScrollController(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, recyclerView: RecyclerView) {
    @JvmField
    var scrollPending = false

    init {
        adapter.registerAdapterDataObserver(ScrollToBottomObserver(this, recyclerView, adapter))
    }

    fun markScrollPending() {
        scrollPending = true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
