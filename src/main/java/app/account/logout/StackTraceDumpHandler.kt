/*
 * Coroutine exception handler that prints each uncaught exception's stack trace to standard error
 * and does nothing else.
 */
package app.account.logout

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StackTraceDumpHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
