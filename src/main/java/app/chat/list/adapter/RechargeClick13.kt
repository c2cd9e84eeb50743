/*
 * Sends a recharge click, which has no arguments, on to the chat adapter's recharge listener
 * unless PatchProxy says a patch handled it.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RechargeClick13(private val adapter: ImChatAdapter) : () -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1875, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // When no recharge listener is set, the click is silently ignored.
        adapter.getOnRechargeClickListener()?.invoke()
    }
}
