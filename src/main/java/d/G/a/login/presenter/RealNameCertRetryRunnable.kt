/*
 * Retries real-name certification while the activity's requestSwitchCount is below 5, and
 * increments the count after each call. At 5 or more it navigates with 3 and
 * RealNameUserCertCallbackA instead. For example, starting from 0, runs at counts 0–4 retry and
 * the sixth run navigates. The counter lives on the activity, so it is shared with
 * RealNameCertRetryRunnableB.
 */
package d.G.a.login.presenter

import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity
import com.garnevio.xiangyue.gslogincomponent.view.RealNameUserCertCallbackA

class RealNameCertRetryRunnable(private val activity: GSLoginVMActivity) : Runnable {
    override fun run() {
        if (activity.requestSwitchCount < 5) {
            GSLoginVMActivity.realNameUserCertFrom(activity)
            activity.requestSwitchCount++
        } else {
            // Navigate once 5 attempts have been made
            val navigationHelper = GSLoginVMActivity.getNavigationHelperFrom(activity)
            navigationHelper.navigate(activity, 3, RealNameUserCertCallbackA)
        }
    }
}
