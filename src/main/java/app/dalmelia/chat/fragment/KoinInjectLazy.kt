/*
 * Supplies a JumpService on demand by resolving it from the Koin container reachable through the
 * given ComponentCallbacks. The qualifier and parameters are fixed at construction. Each invoke
 * performs a new get call, and nothing is stored here.
 */
package app.dalmelia.chat.fragment

import android.content.ComponentCallbacks
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.jump.service.JumpService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinInjectLazy(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> JumpService {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override fun invoke(): JumpService {
        val robustPatchedValue = PatchProxy.proxy(
            emptyArray<Any>(), this, changeQuickRedirect, false, 1403, emptyArray<Class<*>>(), Any::class.java)
        if (robustPatchedValue.isSupported) {
            // A patch's result replaces the Koin lookup, so it must be a JumpService or the cast
            // throws.
            return robustPatchedValue.result as JumpService
        }
        // Koin throws if no JumpService definition matches the qualifier.
        return componentCallbacks.getKoin().get<JumpService>(qualifier, parameters)
    }
}
