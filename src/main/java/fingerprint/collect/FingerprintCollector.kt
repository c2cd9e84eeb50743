/*
 * Loads device-fingerprint collection agents in two phases: the registry first discovers and
 * registers every available agent, then each registered agent is paired with its remote config and
 * installed. collect drives this flow, and collectAgent turns each agent's asynchronous install
 * result into the success or failure callback. The registry's agents map is the state the two
 * phases share, so registerExtensions must run before the loop reads agents. All three callbacks
 * are optional and are skipped when null.
 */
package fingerprint.collect

import android.content.Context
import androidx.annotation.RestrictTo
import app.fingerprint.sdk.DeviceFingerprintCollectAgent
import m.a.risk.device.fingerprint.DeviceFingerprintLog
import fingerprint.model.SdkRemoteConfig
import fingerprint.registry.FingerprintRegistry
import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class FingerprintCollector(
    private val installStrategy: FingerprintRegistry
) {
    fun collect(
        context: Context,
        remoteConfig: RiskServiceRemoteConfig,
        installAgentCallback: ((String, DeviceFingerprintCollectAgent) -> Unit)?,
        loadFingerprintSuccessCallback: ((DeviceFingerprintCollectAgent, SdkRemoteConfig, String?) -> Unit)?,
        loadFingerprintFailCallback: ((String?, String) -> Unit)?,
    ) {
        DeviceFingerprintLog.error("装载指纹信息采集插件")

        installStrategy.registerExtensions(context, installAgentCallback)

        DeviceFingerprintLog.error("拉取动态的风控配置")

        // 首先, 解析配置文件
        val sdkList = remoteConfig.data?.sdk_list
        // Without an sdk list no agent can be configured, so the whole load stops here; the
        // failure callback gets a null name because the failure belongs to no single agent.
        if (sdkList == null) {
            loadFingerprintFailCallback?.invoke(null, "风控远程配置: 动态配置解析失败, 无法加载任何sdk remoteConfig=" + remoteConfig.data?.sdk_list?.keys)
            return
        }

        // 然后, 遍历agent, 只要装载'已配置并已安装'的采集agent
        installStrategy.agents.values
            .forEach { agent ->
                val config = agent.loadConfig(sdkList)
                // An agent whose config cannot be read from sdkList is reported and skipped;
                // return@forEach moves on to the next agent instead of ending collect.
                if (config == null) {
                    loadFingerprintFailCallback?.invoke(
                        agent.getDisplayName(),
                        "无法解析远程配置, 进而无法完成加载")
                    return@forEach
                }

                DeviceFingerprintLog.error("正在加载 ${agent.getDisplayName()}")
                collectAgent(context,
                    agent, config, loadFingerprintSuccessCallback, loadFingerprintFailCallback)
            }
    }

    private fun collectAgent(
        context: Context,
        agent: DeviceFingerprintCollectAgent,
        sdkRemoteConfig: SdkRemoteConfig,
        onLoadedListener: ((DeviceFingerprintCollectAgent, SdkRemoteConfig, String?) -> Unit)?,
        onFailedListener: ((String?, String) -> Unit)?,
    ) {
        // On failure the message carries the remote enabled switch and msg, or "no msg" when msg
        // is null; on success msg is passed through unchanged and may be null.
        agent.install(context, sdkRemoteConfig) { isSuccessful, msg ->
            if (!isSuccessful) {
                onFailedListener?.invoke(
                    agent.getDisplayName(),
                    "风控远程开关=${sdkRemoteConfig.enabled}, msg = ${msg ?: "no msg"}")
                return@install
            }

            onLoadedListener?.invoke(agent, sdkRemoteConfig, msg)
        }
    }
}
