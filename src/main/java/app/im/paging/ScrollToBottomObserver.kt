/*
 * Scrolls the list to its last item after a data change, but only when AutoScrollController has a
 * scroll pending. A full change jumps with scrollToPosition, while an insert animates with
 * smoothScrollToPosition. Both are queued with recyclerView.post, so they run after the notifying
 * code returns and read itemCount at that time. Each of the two callbacks clears
 * controller.scrollPending even when no scroll was requested, so one markScrollPending yields at
 * most one scroll.
 */
package app.im.paging

import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 滚动到底部
 */
class ScrollToBottomObserver( @JvmField val controller: AutoScrollController,
                              @JvmField val recyclerView: RecyclerView,
                              @JvmField val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                2483,
                arrayOf<Class<*>>(),
                Void::class.java
            ).isSupported
        ) {
            return
        }

        // 只有在请求过滚动时才滚到最后一项,之后清除该请求
        if (controller.scrollPending) {
            // The runnable reads adapter.itemCount when it runs, so rows added before then are
            // included: with 20 items it scrolls to position 19.
            recyclerView.post { scrollToBottom(recyclerView, adapter) }
        }
        // The flag is cleared outside the if, so it resets before the posted scroll has run. A
        // markScrollPending made in between arms the next notification, not this one.
        controller.scrollPending = false
    }

    /**
     * Same as onChanged, but posts smoothScrollToBottom. Notifications not overridden here leave
     * scrollPending set.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(positionStart, itemCount),
                this,
                changeQuickRedirect,
                false,
                2484,
                arrayOf<Class<*>>(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        if (controller.scrollPending) {
            recyclerView.post { smoothScrollToBottom(recyclerView, adapter) }
        }
        controller.scrollPending = false
    }

    companion object {
        private fun scrollToBottom(
            view: RecyclerView,
            adapter: RecyclerView.Adapter<*>
        ) {
            // Static helper: the proxy gets a null receiver and true for the static flag. When the
            // proxy takes the call, no scroll is made.
            if (PatchProxy.proxy(
                    arrayOf<Any>(view, adapter),
                    null,
                    changeQuickRedirect,
                    true,
                    2485,
                    arrayOf<Class<*>>(
                        RecyclerView::class.java,
                        RecyclerView.Adapter::class.java
                    ),
                    Void::class.java
                ).isSupported
            ) {
                return
            }
            view.scrollToPosition(adapter.itemCount - 1)
        }

        private fun smoothScrollToBottom(
            view: RecyclerView,
            adapter: RecyclerView.Adapter<*>
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(view, adapter),
                    null,
                    changeQuickRedirect,
                    true,
                    2486,
                    arrayOf<Class<*>>(
                        RecyclerView::class.java,
                        RecyclerView.Adapter::class.java
                    ),
                    Void::class.java
                ).isSupported
            ) {
                return
            }
            // Uses the same index as scrollToBottom, itemCount - 1, but passes it to smoothScrollToPosition instead of
            // scrollToPosition.
            view.smoothScrollToPosition(adapter.itemCount - 1)
        }

        /**
         * Shared by the companion's helpers and the instance callbacks.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
