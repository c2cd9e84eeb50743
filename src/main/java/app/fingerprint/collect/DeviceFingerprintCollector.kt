/*
 * Loads vendor risk SDKs through the injected FingerprintCollector and decides what happens with
 * each outcome. Readiness and install failures are only logged. A successful load hands the SDK to
 * the RefreshScheduler, so fingerprint refreshing starts only for SDKs that loaded. The thread
 * pool is not used here; it is carried into the success callback for the scheduled refreshes.
 */
package app.fingerprint.collect

import android.content.Context
import androidx.annotation.RestrictTo
import fingerprint.collect.FingerprintCollector
import app.fingerprint.collect.refresh.RefreshScheduler
import m.a.risk.device.fingerprint.DeviceFingerprintLog
import java.util.concurrent.ScheduledExecutorService
import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig

/**
 * 设备指纹搜集器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class DeviceFingerprintCollector(private val loadStrategy: FingerprintCollector, private val deviceFingerprintsCollectStrategy: RefreshScheduler) {
    /**
     * The thread pool and remote config must be supplied together because the success callback
     * captures the pool and needs it later for the refresh schedule.
     */
    fun loadVendorSdks(context: Context, threadPool: ScheduledExecutorService, remoteConfig: RiskServiceRemoteConfig) {
        // sdkRemoteConfig.version is passed on as the refresh interval in seconds. For example,
        // 300 means a refresh every 300 s after the first result, while null or a value of 0 or
        // less means only the first refresh.
        loadStrategy.collect(
                context = context,
                remoteConfig = remoteConfig,
                installAgentCallback = { sdkName, _ ->
                    DeviceFingerprintLog.error("$sdkName 就绪，准备安装")
                },

                loadFingerprintSuccessCallback = { sdk, sdkRemoteConfig, msg ->
                    DeviceFingerprintLog.error("${sdk.getDisplayName()} 加载成功, switch=${sdkRemoteConfig.enabled} ,response msg : ${msg ?: "no msg"}")
                    deviceFingerprintsCollectStrategy.startRefresh(sdk, sdkRemoteConfig.version, threadPool)

                },

                loadFingerprintFailCallback = { sdkName, msg ->
                    DeviceFingerprintLog.info("${sdkName ?: "三方SDK"} 安装失败， msg = $msg")
                }
        )

    }
}
