package app.dalmelia.chat.fragment

import app.im.paging.DataChangeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EmptyStateUpdater internal constructor(private val fragment: MsgCenterFragment) : DataChangeObserver() {
    override fun refresh() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1700, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The empty view shows while itemCount is at most one, so a single item still counts as empty.
        fragment.showEmptyView(fragment.msgAdapter.itemCount <= 1)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
