/*
 * Refreshes one agent's fingerprint in two phases. First, a refresh callback is registered on the
 * agent, and the first result goes to onFirstRefreshCallback, with null turned into an empty
 * string. Only after that first result does periodic scheduling start on the given
 * ScheduledExecutorService. From then on, RefreshTask delivers later results to
 * onLatterRefreshCallback.
 */
package app.fingerprint.collect.refresh

import android.text.TextUtils
import androidx.annotation.RestrictTo
import m.a.risk.device.fingerprint.DeviceFingerprintLog
import app.fingerprint.sdk.DeviceFingerprintCollectAgent
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Results are routed by phase: the first result goes to onFirstRefreshCallback and every later one
 * to onLatterRefreshCallback.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class RefreshScheduler(
        private val onFirstRefreshCallback: (name: String, dfpId: String?) -> Unit,
        private val onLatterRefreshCallback: (name: String, dfpId: String?) -> Unit
) {

    fun startRefresh(
            deviceFingerprintCollector: DeviceFingerprintCollectAgent,
            interval: Long?,
            threadPool: ScheduledExecutorService
    ) {
        this.refreshOnce(deviceFingerprintCollector, interval, threadPool)
    }

    private fun refreshOnce(
            collector: DeviceFingerprintCollectAgent,
            refreshInterval: Long?,
            threadPool: ScheduledExecutorService
    ) {
        // 下面是更新一次指纹
        DeviceFingerprintLog.error("${collector.getDisplayName()} 开始更新设备指纹")
        // Scheduling happens inside this callback, so no periodic task exists until the agent
        // reports its first result.
        collector.setRefreshCallback { type, dfpId ->
            DeviceFingerprintLog.error("$type 完成更新${if (TextUtils.isEmpty(dfpId)) ", 内容为空!!" else ""}")

            // dfpId为空时以空字符串回调
            onFirstRefreshCallback.invoke(type, dfpId ?: "")
            schedulePeriodicRefresh(collector, refreshInterval, threadPool, onLatterRefreshCallback)
        }
    }

    /**
     * 周期性地进行刷新
     */
    private fun schedulePeriodicRefresh(
            collector: DeviceFingerprintCollectAgent,
            interval: Long?,
            threadPool: ScheduledExecutorService,
            callback: (name: String, dfpId: String) -> Unit
    ) {
        // The interval serves as both the initial delay and the period. For example, 60 runs the
        // first RefreshTask 60 s after the first result and then every 60 s.
        if (interval != null && interval > 0) {
            DeviceFingerprintLog.error("${collector.getDisplayName()}开始周期性刷新，间隔${interval}s")
            threadPool.scheduleAtFixedRate(RefreshTask(collector, callback), interval, interval, TimeUnit.SECONDS)
        } else {
            // Null, zero and negative intervals end here, so the first refresh is the only one
            // delivered.
            DeviceFingerprintLog.error("未配置正确的刷新周期，因此${collector.getDisplayName()}将不会进行周期性刷新, 目前的配置: interval=${if (interval == null) "null" else interval}")
        }
    }

}
