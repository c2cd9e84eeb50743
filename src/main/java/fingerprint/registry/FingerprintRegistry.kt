/*
 * Discovers fingerprint agent factories through ServiceLoader, builds one agent per factory and
 * keeps each agent under its display name for FingerprintCollector to read.
 */
package fingerprint.registry

import android.content.Context
import app.fingerprint.sdk.DeviceFingerprintCollectAgent
import m.a.risk.device.fingerprint.DeviceFingerprintLog
import app.fingerprint.sdk.ComponentFactory as DeviceFingerprintCollectAgentExtension
import java.util.ServiceLoader

class FingerprintRegistry {

    val agents = HashMap<String, DeviceFingerprintCollectAgent>()

    fun registerExtensions(context: Context, afterRegister: ((String, DeviceFingerprintCollectAgent) -> Unit)?) {
        // 通过 ServiceLoader 查找已安装的指纹采集扩展
        val loader = ServiceLoader.load(DeviceFingerprintCollectAgentExtension::class.java)
        loader?.forEach {
            val agent = it.create(context)
            // A duplicate display name is only logged: the later agent replaces the earlier one in
            // agents, and afterRegister still fires for both.
            if (agents.containsKey(agent.getDisplayName())) {
                DeviceFingerprintLog.info("发现重复安装三方设备指纹收集器: sdkName=${agent.getDisplayName()}")
            }
            agents[agent.getDisplayName()] = agent
            afterRegister?.invoke(agent.getDisplayName(), agent)
        }
    }
}
