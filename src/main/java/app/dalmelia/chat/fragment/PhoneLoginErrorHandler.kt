/*
 * Handles an error raised while a FenroNiaPhoneModel flow is collected. It logs the error, and if
 * the fragment still has a context it calls jumpService.jumpToBind without phone info. Nothing is
 * emitted to the collector here, and the collector is only handed to PatchProxy.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.log.Logger2
import kotlinx.coroutines.flow.FlowCollector
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

class PhoneLoginErrorHandler(private val fragment: ImChatFragment) :
    suspend (FlowCollector<FenroNiaPhoneModel>, Throwable) -> Unit {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override suspend fun invoke(flowCollector: FlowCollector<FenroNiaPhoneModel>, error: Throwable): Unit {
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf(flowCollector, error), this, changeQuickRedirect, false, 1385, arrayOf(
                FlowCollector::class.java ,  Throwable::class.java),Any::class.java)
        if (robustPatchedValue.isSupported) return
        // error.message may be null and is logged as is.
        Logger2.error("FenroNiaUntils", error.message)
        // When no context is available the jump is skipped, and only the log entry remains.
        val contextOrNull = fragment.contextOrNull()
        if (contextOrNull != null) {
            // The phone info argument is left to its default value.
            fragment.jumpService.jumpToBind(contextOrNull, 0, callback = EmptyAction)
        }
    }
}
