package app.fingerprint.sdk

/**
 * 风控SDK的代理， 负责分发/安装/刷新风控SDK
 */
interface DeviceFingerprintCollectAgent : VendorSdkInstaller, RefreshableSdk
