/*
 * A shared, stateless action that dismisses whatever Dialog it is given.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object DialogDismisser : (Dialog) -> Unit {

    /**
     * Because this is a singleton object, this one redirect field covers every use of the action.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(dialog: Dialog) {
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf(dialog), this, changeQuickRedirect, false, 1390, arrayOf(
                Dialog::class.java), Void::class.java)
        if (robustPatchedValue.isSupported) return
        dialog . dismiss ()
    }
}
