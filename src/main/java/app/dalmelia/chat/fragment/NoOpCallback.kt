/*
 * A shared callback that does nothing. Unlike the others, its invoke never consults PatchProxy.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect

object NoOpCallback : () -> Unit {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke() {
    }
}
