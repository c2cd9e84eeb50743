/*
 * Coroutine exception handler, registered under the key passed in, that drops every uncaught
 * exception without logging or rethrowing it.
 */
package app.chat.ui.callback

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ChatCoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        // 异常在此忽略
    }
}
