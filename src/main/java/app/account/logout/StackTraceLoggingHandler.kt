/*
 * Coroutine exception handler whose only action on an uncaught exception is printStackTrace. The
 * exception is not rethrown or passed on.
 */
package app.account.logout

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StackTraceLoggingHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
