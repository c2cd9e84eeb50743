/*
 * Runnable whose run calls runRequestCertStatus on the held settings activity.
 */
package app.account.logout

import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity

class ActivityRefreshRunnable(private val activity: GSSettingVMActivity) : Runnable {

        override fun run() {
        activity.runRequestCertStatus()
    }
}
