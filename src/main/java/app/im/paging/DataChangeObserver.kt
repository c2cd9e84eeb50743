/*
 * Base observer that turns full changes, range inserts and range removes into one abstract refresh
 * call, so a subclass only has to implement refresh to react to these adapter edits. Each override
 * first offers the call to PatchProxy, then calls the superclass method, then refresh.
 */
package app.im.paging

import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 *  数据变化监听基类
 */
abstract class DataChangeObserver : RecyclerView.AdapterDataObserver() {
    /**
     * Called after onChanged, onItemRangeInserted and onItemRangeRemoved. Callbacks not overridden in this class never trigger it.
     */
    abstract fun refresh()
    /**
     * A subclass that overrides one of them must keep the refresh call, or refresh stops firing for
     * that kind of change.
     */
    override fun onChanged() {
        // When the proxy takes the call, neither super nor refresh runs, so that notification
        // produces no refresh.
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                2487,
                arrayOf<Class<*>>(),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // The AndroidX AdapterDataObserver defaults do nothing, so refresh, which runs after
        // super, is the only effect.
        super.onChanged()
        refresh()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(positionStart, itemCount),
                this,
                changeQuickRedirect,
                false,
                2488,
                arrayOf<Class<*>>(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        super.onItemRangeRemoved(positionStart, itemCount)
        // Called once per notification, not once per item. Removing 2 rows from position 3 gives
        // one refresh, and so does an insert of 5 rows.
        refresh()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(positionStart, itemCount),
                this,
                changeQuickRedirect,
                false,
                2489,
                arrayOf<Class<*>>(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        super.onItemRangeInserted(positionStart, itemCount)
        refresh()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
