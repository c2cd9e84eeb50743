/*
 * Each scheduled tick re-registers a refresh callback on the agent. Results with a null id are
 * logged and dropped, and all other results go to the later-refresh callback.
 */
package app.fingerprint.collect.refresh

import m.a.risk.device.fingerprint.DeviceFingerprintLog
import app.fingerprint.sdk.DeviceFingerprintCollectAgent

/**
 * 周期性刷新任务：重新注册刷新回调，内容为null时不回调
 */
internal class RefreshTask(
    private val collector: DeviceFingerprintCollectAgent,
    private val refreshCallback: (name: String, dfpId: String) -> Unit
) : Runnable {
    override fun run() {
        collector.setRefreshCallback { type: String, dfpId: String? ->
            if (dfpId == null) {
                DeviceFingerprintLog.error("${type}刷新失败，内容为null")
                return@setRefreshCallback
            }

            // Only null is filtered, so an empty string still reaches refreshCallback.
            refreshCallback(type, dfpId)
        }
    }
}
