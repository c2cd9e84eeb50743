package tech.sdk.risk.devicefingerprint.event

/**
 * The tracking event of device fingerprints: the app, the SDK version, why it is sent ("start",
 * "refresh", or a user id when the user changes) and the fingerprints by their type.
 */
class FingerprintEventBuilder(
    private val appId: String?,
    private val sdkVersion: String,
    private val eventType: String,
    private val fingerprints: Map<String, String>
) {
    fun build(): Map<String, Any> = mapOf(
        "app_id" to (appId ?: ""),
        "sdkver" to sdkVersion,
        "event_type" to eventType,
        "finger_list" to HashMap(fingerprints)
    )
}
