/*
 * Coroutine exception handler that prints the stack trace of any exception it receives. It
 * registers under the CoroutineExceptionHandler key passed to its constructor. Before printing, it
 * asks PatchProxy, using the companion's changeQuickRedirect, whether to run a replacement body
 * instead.
 */
package app.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorLoggingHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // When PatchProxy reports the call as supported, the replacement has already run, so the
        // stack trace is not printed.
        if (PatchProxy.proxy(
                arrayOf<Any>(context, exception),
                this,
                changeQuickRedirect,
                false,
                11064,
                arrayOf<Class<*>>(CoroutineContext::class.java, Throwable::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        exception.printStackTrace()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
