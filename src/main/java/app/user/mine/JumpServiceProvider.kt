/*
 * Zero-argument function that resolves a JumpService from the Koin container reached through the
 * given component callbacks, with an optional qualifier and parameter definition.
 */
package app.user.mine

import android.content.ComponentCallbacks
import app.jump.service.JumpService
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class JumpServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<JumpService>(0), () -> JumpService {

    // 通过 Koin 的根作用域获取 JumpService 实例
    override fun invoke(): JumpService {
        // Resolution happens again on every invoke call, and the parameters are passed straight
        // through to Koin.
        return componentCallbacks.getKoin().get(qualifier, parameters)
    }
}
