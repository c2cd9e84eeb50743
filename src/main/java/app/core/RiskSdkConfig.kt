/*
 * Supplies the risk SDK environment by delegating every member to RiskEnvironmentImpl except the
 * switch URL.
 */
package app.core

import m.a.risk.RiskEnvironment
import m.a.risk.RiskEnvironmentImpl
import m.a.risk.RiskSdk
import app.serviceinfo.ServiceInfoManager

internal class RiskSdkConfig : RiskEnvironment by RiskEnvironmentImpl(RiskSdk.getInstance()) {

    override fun getSwitchUrl(): String = ServiceInfoManager.getInstance().getUrl("RISK_SDK_SWITCH")
}
