package app.fingerprint.sdk

/**
 * 具有指纹更新能力的SDK
 */
interface RefreshableSdk {
    /**
     * 刷新回调
     */
    fun setRefreshCallback(callback: (name: String, dfpId: String?) -> Unit)

    /**
     * 风控SDK代理接入的SDK的名称
     */
    fun getSdkName(): String
}
