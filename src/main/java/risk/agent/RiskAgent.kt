/*
 * Contract for a risk SDK agent: parseSwitch derives a nullable SdkSwitch from the remote config,
 * and install receives that switch.
 */
package risk.agent

import android.content.Context
import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig

interface RiskAgent {
    fun isEnabled(): Boolean
    fun getName(): String
    fun getType(): String
    fun parseSwitch(remoteConfig: RiskServiceRemoteConfig): SdkSwitch?
    fun install(context: Context, config: SdkSwitch)
}
