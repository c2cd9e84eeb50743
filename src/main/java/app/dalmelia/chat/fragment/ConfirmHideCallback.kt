/*
 * Dialog callback that passes the chat target's current invisibility flag back to the fragment and
 * then stores false for haveShowHideDialog in the common preference store. A patch proxy check
 * runs first and can skip both steps.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import app.device.PrefKeys
import app.device.PrefStore
import app.device.SharedPrefsHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/** ImChatFragment 内的匿名回调类。 */
internal class ConfirmHideCallback(
    private val fragment: ImChatFragment
) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        if (PatchProxy.proxy(
                arrayOf(dialog),
                this,
                changeQuickRedirect,
                false,
                1272,
                arrayOf(Dialog::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // A null userInfo makes the second argument false, because only an exact true counts.
        fragment.setUserCardInvisible(
            fragment.chatParams.targetId,
            fragment.userInfo?.is_set_invisible == true
        )
        // 第二个参数保持默认值，只写入 value
        SharedPrefsHelper.put(PrefStore.getCommon(), PrefKeys.haveShowHideDialog, value = false)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
