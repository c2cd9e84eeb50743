/*
 * An adapter click listener that forwards each item click to
 * LogoutReasonFragment.onSelectionChanged with the fragment it was built with; the click carries
 * no item data.
 */
package app.account.logout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import checkupdate.logout.adapter.LogoutReasonAdapter

class UpdateActionListener(private val viewcontroller: LogoutReasonFragment) : LogoutReasonAdapter.OnItemClick {
    override fun onItemClick() {
        // An installed Robust patch can replace this forwarding.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6222, arrayOfNulls(0), Void::class.java).isSupported) {
            return
        }
        LogoutReasonFragment.onSelectionChanged(viewcontroller)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
