/*
 * Coroutine exception handler for the given key that swallows each exception it is handed, leaving
 * no log or rethrow.
 */
package app.chat.ui.callback

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ChatCoroutineErrorHandlerSecond(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        // 异常在此忽略
    }
}
