/*
 * Forwards a data-less recharge click to the chat adapter's recharge listener, unless a Robust
 * patch claims the call through PatchProxy.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RechargeClick11(private val adapter: ImChatAdapter) : () -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1873, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The listener is read per click, and the click is dropped if none is set.
        adapter.getOnRechargeClickListener()?.invoke()
    }
}
