/*
 * Coroutine exception handler that swallows every uncaught exception, so a coroutine failing under
 * it leaves no log, crash or notice.
 */
package app.chat.voice

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 不处理异常
    }
}
