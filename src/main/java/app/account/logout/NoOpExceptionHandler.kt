/*
 * Coroutine exception handler that swallows every uncaught exception it receives without logging
 * it. The caller passes in the context key.
 */
package app.account.logout

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NoOpExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Silently consume the exception
    }
}
