package app.fingerprint.sdk

import android.content.Context
import fingerprint.model.RiskSdkMarker
import fingerprint.model.SdkRemoteConfig

/**
 * 风控SDK的代理， 负责安装风控SDK
 */
interface VendorSdkInstaller {

    /**
     * sdkName 的展示用的名字
     */
    fun getDisplayName(): String

    /**
     * 组装SDK的配置
     */
    fun loadConfig(config: Map<String, Any>): SdkRemoteConfig?

    /**
     * 启动该sdk
     *
     * callback: boolean: 是否启动成功。 String: 附带的消息
     */

    fun install(context: Context, config: SdkRemoteConfig, callback: (Boolean, String?) -> Unit)

    /**
     * 获取该代理安装具体SDK的一些基础配置
     */
    fun getInstallConfig(): RiskSdkMarker?

    /**
     * 是否被安装过
     */
    fun isInstalled(): Boolean
}
