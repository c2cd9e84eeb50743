/*
 * Supplies a JumpService on demand by resolving it from the Koin container reached through the
 * given component callbacks.
 */
package app.dalmelia.chat.fragment

import android.content.ComponentCallbacks
import app.jump.service.JumpService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** 跳转服务的延迟注入：从 Koin 根作用域取出 [JumpService] */
internal class KoinInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> JumpService {
    /**
     * Resolves again on every call with the stored qualifier and parameters, either of which may
     * be null; this class caches nothing.
     */
    override fun invoke(): JumpService =
        callbacks.getKoin().get(JumpService::class, qualifier, parameters)
}
