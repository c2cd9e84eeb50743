/*
 * Coroutine exception handler with an empty body, so any uncaught exception that reaches it is
 * discarded without logging. The caller supplies the context key.
 */
package app.account.logout

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Silently consume the exception
    }
}
