/*
 * Relays a recharge click, which carries no data, to the chat adapter's recharge listener unless
 * PatchProxy reports a patch as handling it.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RechargeClick1(private val adapter: ImChatAdapter) : () -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1863, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Nothing happens when no recharge listener is set.
        adapter.getOnRechargeClickListener()?.invoke()
    }
}
