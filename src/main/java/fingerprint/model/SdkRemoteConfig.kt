package fingerprint.model

import androidx.annotation.RestrictTo

// 远程配置
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class SdkRemoteConfig(
    open val enabled: Boolean?,
    open val version: Long?,
)
