/*
 * Implements CoroutineExceptionHandler as a context element under a caller-given key, so uncaught
 * coroutine failures reaching it produce no visible effect.
 */
package app.like.me

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SilentHandlerC(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are ignored.
    }
}
