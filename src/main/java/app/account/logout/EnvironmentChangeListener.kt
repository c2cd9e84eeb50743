/*
 * Environment listener that ignores switch notices and calls the activity's updateEnvironmentInfo
 * once an environment is ready.
 */
package app.account.logout

import com.garnevio.xiangyue.checkUpdate.GSSettingVMActivity
import obmemex.api.EnvironmentListener
import tech.fenmeria.obmemex.environment.IKEnvironment

class EnvironmentChangeListener(private val activity: GSSettingVMActivity) : EnvironmentListener {

        override fun onEnvironmentSwitched(currentEnv: IKEnvironment, upcomingEnv: IKEnvironment) {
    }

    override fun onEnvironmentReady(currentEnv: IKEnvironment) {
        activity.updateEnvironmentInfo()
    }
}
