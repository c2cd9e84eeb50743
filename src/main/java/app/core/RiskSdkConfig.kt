package app.core

import m.a.risk.RiskEnvironment
import app.serviceinfo.ServiceInfoManager

internal class RiskSdkConfig : RiskEnvironment {

    /**
     * The switch URL is looked up under RISK_SDK_SWITCH on every call.
     */
    override fun getSwitchUrl(): String = ServiceInfoManager.getInstance().getUrl("RISK_SDK_SWITCH")
}
