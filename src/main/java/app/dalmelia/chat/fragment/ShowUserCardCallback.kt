/*
 * Dialog callback that makes the user card visible again. It clears the invisibility flag on the
 * fragment's cached user info and then updates the card widget on screen, unless the patch proxy
 * check handles the call first.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.UserCardWidget

/** ImChatFragment 内的匿名回调类。 */
internal class ShowUserCardCallback(
    private val fragment: ImChatFragment
) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        if (PatchProxy.proxy(
                arrayOf(dialog),
                this,
                changeQuickRedirect,
                false,
                1264,
                arrayOf(Dialog::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // If userInfo is null, this step is skipped and only the widget changes.
        fragment.userInfo?.let {
            it.is_set_invisible = false
        }
        // If either the content view or the userCard widget is missing, nothing happens here and
        // no error is raised.
        fragment.contentView?.findViewById<UserCardWidget>(R.id.userCard)?.setInvisible(false)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
