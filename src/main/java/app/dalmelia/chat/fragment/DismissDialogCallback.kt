/*
 * Singleton dialog callback that closes whatever dialog it is handed. The patch proxy check runs
 * first, so it can stop the dismiss from happening.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/** ImChatFragment 内的匿名回调类。 */
internal object DismissDialogCallback : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        if (PatchProxy.proxy(
                arrayOf(dialog),
                this,
                changeQuickRedirect,
                false,
                1280,
                arrayOf(Dialog::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        dialog.dismiss()
    }

    /**
     * Stays null unless something assigns it. It belongs to the object itself, not to a companion.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
