/*
 * No-argument callback that opens the money rule dialog on the activity it was built with, unless
 * the patch proxy check handles the call first.
 */
package app.dalmelia.chat.fragment

import androidx.fragment.app.FragmentActivity
import app.im.dialog.MoneyRuleDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/** ImChatFragment 内的匿名回调类。 */
internal class MoneyRuleCallback(
    private val act: FragmentActivity
) : Function0<Unit> {
    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1270, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Uses the activity captured at construction, so that activity must still be usable when
        // this runs.
        MoneyRuleDialog.show(act)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
