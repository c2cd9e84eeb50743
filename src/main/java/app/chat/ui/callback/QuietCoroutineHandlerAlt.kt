/*
 * Uncaught coroutine exceptions that reach this handler through its context are dropped, with
 * nothing logged, rethrown or reported.
 */
package app.chat.ui.callback

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class QuietCoroutineHandlerAlt(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    // Exceptions are swallowed.
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }
}
