/*
 * Keeps device fingerprint values, keyed by fingerprint type, in an in-memory map mirrored to
 * private SharedPreferences, and reports them as tracking events. applyConfig runs once: it checks
 * the atom context and app id, stores the environment, reloads cached values, then gives the
 * collector two callbacks that persist each value and report it as a "start" or "refresh" event.
 * getCurrentDeviceFingerprints turns the map into JSON, and events are dropped until applyConfig
 * has stored the environment.
 */
package m.devicefingerprint

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.RestrictTo
import app.atom.AtomManager
import app.fingerprint.collect.DeviceFingerprintCollector
import app.fingerprint.collect.refresh.RefreshScheduler
import tech.sdk.risk.devicefingerprint.event.FingerprintEventBuilder
import app.tracker.TrackerManager
import com.google.gson.JsonObject
import fingerprint.collect.FingerprintCollector
import fingerprint.registry.FingerprintRegistry
import m.a.risk.RiskEnvironment
import m.a.risk.component.RiskComponent
import m.a.risk.device.fingerprint.DeviceFingerprintLog
import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig
import java.util.concurrent.ConcurrentHashMap

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RiskDeviceFingerprintComponent : RiskComponent() {

    /**
     * Fingerprint type to value. It is seeded from disk during applyConfig and then overwritten by
     * collector callbacks, so a concurrent map lets readers iterate while entries are written.
     */
    private val deviceFingerprints = ConcurrentHashMap<String, String>()
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Non-null only after a successful applyConfig; it blocks repeat initialization and gates
     * every event send.
     */
    private var ikRiskConfig: RiskEnvironment? = null

    override fun applyConfig(remoteConfig: RiskServiceRemoteConfig, ikRiskConfig: RiskEnvironment) {
        // A second call after a successful init returns here without reloading the cache or
        // starting another collector.
        if (this.ikRiskConfig != null) {
            DeviceFingerprintLog.info("RiskDeviceFingerprintComponent 已初始化无需重复调用init方法")
            return
        }

        // Any failed atom check returns before state is touched, so sharedPreferences stays
        // uninitialized and the map stays empty.
        if (!hasValidAtomParams(ikRiskConfig.isDebug)) {
            return
        }

        // Set only after the atom check passes, so a failed check leaves a later init call free to
        // initialize and trackRiskEvent still waits.
        this.ikRiskConfig = ikRiskConfig

        val context = ikRiskConfig.application
        val executorService = ikRiskConfig.executor

        // Must be assigned before the disk load and before any callback runs, since both read this
        // lateinit field.
        sharedPreferences = context.getSharedPreferences(COMPONENT_NAME, Context.MODE_PRIVATE)
        loadDeviceFingerprintFromDisk()
        // Each collected fingerprint is stored and reported: initial values as "start", later updates as "refresh"
        val deviceFingerprintCollector = DeviceFingerprintCollector(FingerprintCollector(FingerprintRegistry()), RefreshScheduler(
                { fingerprintType: String, fingerprint: String? ->
                    updateDeviceFingerprint(fingerprintType, fingerprint.orEmpty())
                    // A null fingerprint is stored and reported as an empty string; the disk load
                    // and the JSON output both skip it later.
                    trackRiskEvent(mapOf(fingerprintType to fingerprint.orEmpty()), "start")
                },
                { fingerprintType: String, fingerprint: String? ->
                    updateDeviceFingerprint(fingerprintType, fingerprint.orEmpty())
                    trackRiskEvent(mapOf(fingerprintType to fingerprint.orEmpty()), "refresh")
                }

        ))
        deviceFingerprintCollector.loadVendorSdks(context, executorService, remoteConfig)
    }

    /**
     * Sends every fingerprint known so far in one event, with the caller's event type.
     */
    fun trackRiskEvent(event: String) {
        trackRiskEvent(deviceFingerprints, event)
    }

    override fun getName(): String {
        return COMPONENT_NAME
    }

    fun getCurrentDeviceFingerprints(): JsonObject {

        // Only logs; it still returns a JSON object, which holds just sdkver while the map is
        // empty.
        if (ikRiskConfig == null) {
            DeviceFingerprintLog.info("RiskDeviceFingerprintComponent 尚未初始化，无法获取到设备指纹！")
        }

        val jo = JsonObject()
        jo.addProperty("sdkver", SDK_VERSION)
        // Iterating ConcurrentHashMap keys does not throw if callbacks update the map during the
        // loop.
        val fingers = deviceFingerprints.keys()
        for (finger in fingers) {
            val deviceFingerprint = deviceFingerprints[finger]

            // For example, a type stored as "" from a null callback is left out of the result.
            if (!TextUtils.isEmpty(finger) && !TextUtils.isEmpty(deviceFingerprint)) {
                jo.addProperty(finger, deviceFingerprint)
            }
        }
        return jo

    }

    private fun loadDeviceFingerprintFromDisk() {
        val cachedFingerprints = sharedPreferences.all

        for (fingerprintType in cachedFingerprints.keys) {
            val deviceFingerprint = cachedFingerprints[fingerprintType]
            // Entries that are not non-empty Strings are ignored, so other preference types never
            // reach the map.
            if (deviceFingerprint is String && deviceFingerprint.isNotEmpty()) {
                deviceFingerprints[fingerprintType] = deviceFingerprint
            }
        }
    }

    private fun trackRiskEvent(fingerprintMap: Map<String, String>, eventType: String) {
        if (ikRiskConfig == null) {
            DeviceFingerprintLog.warn("RiskDeviceFingerprintComponent 尚未启动，暂时无法发送事件埋点！")
            return
        }

        // The app id is used as the event kind; init already required it to be non-empty.
        val kind = AtomManager.getInstance().atomModel.appId
        val event: Map<String, Any> = FingerprintEventBuilder(kind, SDK_VERSION, eventType, fingerprintMap).build()
        DeviceFingerprintLog.error("正在发送${eventType}事件埋点!: 指纹信息类别: ${(event["finger_list"] as Map<*, *>).keys}")
        TrackerManager.getInstance().trackEventWithFlag(event, "risk_finger_related", "risk", true)
    }

    @SuppressLint("CommitPrefEdits")
    private fun updateDeviceFingerprint(fingerprintType: String, deviceFingerprint: String) {
        deviceFingerprints[fingerprintType] = deviceFingerprint
        // The memory map is updated first, so readers see the new value at once, while apply()
        // writes to disk asynchronously.
        sharedPreferences.edit().putString(fingerprintType, deviceFingerprint).apply()
    }

    private fun hasValidAtomParams(debug: Boolean): Boolean {
        // Any Throwable raised while reading AtomManager counts as a failed check and returns
        // false.
        try {
            if (AtomManager.getInstance().context == null) {
                DeviceFingerprintLog.throwOrLog("请先初始化ikatom!!", debug)
                return false
            }
            if (TextUtils.isEmpty(AtomManager.getInstance().atomModel.appId)) {
                DeviceFingerprintLog.throwOrLog("发现AppID为空!", debug)
                return false
            }
        } catch (e: Throwable) {
            DeviceFingerprintLog.throwOrLog("检查AppID时出错!! 请升级ikatom基础库到支持ik_appid字段的版本(AndroidX-1.1.0以上版本)!!!", debug, e)
            return false
        }
        return true
    }

    companion object {
        const val COMPONENT_NAME = "RiskDeviceFingerprintComponent"
        /**
         * Sent as sdkver in the JSON output and passed to every event the builder creates.
         */
        const val SDK_VERSION = "and_3.0.0"
    }
}
