/*
 * Relays a recharge click without data to the chat adapter's recharge listener, unless PatchProxy
 * reports that a Robust patch took the call.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RechargeClick2(private val adapter: ImChatAdapter) : () -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1864, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The listener is looked up each time, and a missing listener means nothing runs.
        adapter.getOnRechargeClickListener()?.invoke()
    }
}
