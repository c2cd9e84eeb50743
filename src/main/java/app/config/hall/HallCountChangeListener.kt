/*
 * Forwards the time and count chosen in SayHiChatDialog to sendChat on the hall view model, which
 * it gets from HallHomeFragment.getViewModel.
 */
package app.config.hall

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.privetix.dialog.SayHiChatDialog

class HallCountChangeListener(private val hallFragment: HallHomeFragment) : SayHiChatDialog.SendChatListener {

    override fun onChatSelected(time: Long, count: Int) {
        // If a handler in changeQuickRedirect takes this call, sendChat is not reached.
        if (PatchProxy.proxy(arrayOf(time, count), this, changeQuickRedirect, false, 6640, arrayOf<Class<*>>(Long::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        HallHomeFragment.getViewModel(hallFragment).sendChat(time, count)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
