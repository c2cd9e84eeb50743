/*
 * Coroutine context element, keyed by whatever key the caller supplies, that receives uncaught
 * coroutine exceptions without logging, rethrowing or any user feedback.
 */
package app.like.me

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SilentHandlerA(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are ignored.
    }
}
