/*
 * Serves as a dialog callback that saves the user's withdrawal details and then submits the
 * withdrawal. When invoked, it writes an allow-save flag and the Base64-encoded real name and
 * account into the common preference store, each keyed by the current uid. After that, it calls
 * submitWithdraw on the activity with the prepared request.
 */
package com.garnevio.xiangyue.finance

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.common.user.UserManager
import app.device.Base64Utils
import app.device.PrefStore
import com.garnevio.xiangyue.repository.source.api.RqWithdrawRequest

class WithdrawRequestDialogAction(
        private val realname: String,
        private val account: String,
        private val activity: WithdrawActivity,
        private val request: RqWithdrawRequest
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // If the patch hook reports support, nothing is saved or submitted; otherwise the dialog
        // argument is not used.
        if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 5596, arrayOf<Class<*>>(Dialog::class.java), Void::class.java)
                .isSupported) {
        } else {
            // Appending the uid to each key keeps the saved values separate for each logged-in
            // user.
            PrefStore.getCommon().put(PrefStore.PrefKeys.userAllowSave + UserManager.getInstance().uid, value = true)
            // The name and account are stored as Base64 of their UTF-8 bytes rather than as the
            // raw strings.
            PrefStore.getCommon().put(PrefStore.PrefKeys.userAlipayName + UserManager.getInstance().uid, value = Base64Utils.encode(realname.toByteArray()))
            PrefStore.getCommon().put(PrefStore.PrefKeys.userAlipayAccount + UserManager.getInstance().uid, value = Base64Utils.encode(account.toByteArray()))
            // Submission only starts after all three preference writes have been issued.
            activity.submitWithdraw(request)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
