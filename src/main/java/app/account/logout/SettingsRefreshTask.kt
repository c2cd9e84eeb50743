/*
 * A Runnable that, when run, passes the settings activity captured at construction to
 * GSSettingVMActivity.runRequestCertStatus.
 */
package app.account.logout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity

class SettingsRefreshTask(private val context: GSSettingVMActivity) : Runnable {
    override fun run() {
        // If a Robust patch takes over this method, the status request is not made.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6140, arrayOfNulls(0), Void::class.java).isSupported) {
            return
        }
        GSSettingVMActivity.runRequestCertStatus(context)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
